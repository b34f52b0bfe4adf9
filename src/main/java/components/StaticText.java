/*
 * Draws a fixed string at its baseline position; an empty string draws nothing.
 */
package components;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;

public class StaticText extends TextComponent
{
	String text;

	public StaticText(Font font, Color color, Point point)
	{
		super(font, color, point);
		text="";
	}

	/**
	 * Passing an empty string hides the text without removing the component.
	 */
	public void setText(String msg)
	{
		text=msg;
	}
	
	public boolean isEmpty()
	{
		if(text.length()==0)return true;
		else return false;
	}

	public void draw(Graphics g, long time)
	{
		if(!isEmpty())
		{
			g.setFont(getFont());
			g.setColor(getColor());
			g.drawString(text, getX(), getY());
		}
	}

}
