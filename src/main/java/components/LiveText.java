/*
 * Draws text fetched from a provider on every frame over a filled, outlined background box.
 */
package components;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class LiveText extends TextComponent
{

	private LiveTextInfo ltp;
	private Color bgColor;

	public LiveText(Font font, Color color, Color background, Point point)
	{
		super(font, color, point);
		bgColor=background;
	}

	public void draw(Graphics g, long time)
	{
		// With no provider set, or a null text from it, nothing is drawn.
		if(ltp==null)return;
		String text=ltp.getLiveTextData();
		if(text==null)return;
		// The box is recomputed each frame because the text can change between frames.
		Rectangle area=calculateTextArea(text, g);
		g.setColor(bgColor);
		g.fillRect(area.x, area.y, area.width, area.height);
		g.setColor(Color.BLACK);
		g.drawRect(area.x, area.y, area.width, area.height);
		g.setColor(getColor());
		g.setFont(getFont());
		g.drawString(text, getX(), getY());
	}

	public void setLiveTextProvider(LiveTextInfo provider)
	{
		ltp=provider;
	}

	public LiveTextInfo getLiveTextProvider()
	{
		return ltp;
	}

}
