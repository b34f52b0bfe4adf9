package components;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

public class FadeText extends TextComponent
{
	private long messagetime;
	private String message;

	public FadeText(Font font, Color color, Point center)
	{
		super(font, color, center);
		message="";
	}

	public void setText(String msg, long time)
	{
		message=msg;
		messagetime=System.currentTimeMillis()+time;
	}

	public void draw(Graphics g, long time)
	{
		long now=System.currentTimeMillis();
		// Nothing is drawn once the display time has passed.
		if(messagetime>now)
		{
			// Remaining milliseconds divided by 10 give the alpha, capped at the colour's own
			// alpha: 1500 ms left gives 150, so the text fades out over its last 2.55 seconds at
			// most.
			int diff=(int) ((messagetime-now)/10);
			Color color=getColor();
			if(diff>=color.getAlpha())g.setColor(color);
			else
			{
				g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), diff));
			}
			Font font=getFont();
			g.setFont(font);
			FontMetrics fm=g.getFontMetrics(font);
			int textlen=fm.stringWidth(message);
			// Centres the text on the x position: for a width of 51, x minus 51 plus 25 is x minus
			// 26; the baseline is one font height above the y position.
			g.drawString(message, getX()-textlen+(textlen>>1), getY()-fm.getHeight());
		}
	}

}
