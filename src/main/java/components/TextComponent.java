/*
 * Holds the font, colour and baseline position shared by the text components, and computes the
 * padded box around a string.
 */
package components;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public abstract class TextComponent implements SpectatorComponent
{
	private int posX, posY;
	private Font font;
	private Color color;

	protected TextComponent(Font font, Color color, Point point)
	{
		posX=point.x;
		posY=point.y;
		this.font=font;
		this.color=color;
	}
	
	protected final Font getFont()
	{
		return font;
	}

	protected final Color getColor()
	{
		return color;
	}
	
	protected final int getX()
	{
		return posX;
	}

	protected final int getY()
	{
		return posY;
	}

	final Rectangle calculateTextArea(String message, Graphics g)
	{
		FontMetrics fm=g.getFontMetrics(font);
		int asc=fm.getAscent();
		int des=fm.getDescent();
		// With descent 3, ascent 10 and a string 50 wide, the box is x minus 3, y minus 10, 56
		// wide and one font height tall.
		return new Rectangle(posX-des, posY-asc, fm.stringWidth(message)+(des<<1), fm.getHeight());
	}

}
