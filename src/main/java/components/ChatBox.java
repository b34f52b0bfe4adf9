/*
 * Shows a bounded, self-expiring stack of chat lines on a filled, outlined box. add appends a
 * line, dropping the oldest once the row limit is reached, and starts an expiry timer if none is
 * running. Each draw removes at most one oldest line per elapsed delay, even while hidden, and
 * then paints the box sized to the widest line and the row count.
 */
package components;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public class ChatBox extends TextComponent
{
	private Vector chatText;
	private Color bgColor;
	private int rowsNum;
	/**
	 * Absolute time in milliseconds at which the oldest line is next removed.
	 */
	private long chatTime;
	/**
	 * Widest line width seen since the box was last empty; it grows but is never reduced while
	 * lines remain.
	 */
	private int currentWidth;
	private boolean calculateWidth;
	private long delay;
	private boolean m_visible;

	public ChatBox(Font font, Color color, Point pos, Color background, int rows, long delay)
	{
		super(font,color,pos);
		chatText= new Vector(rows);
		bgColor=background;
		this.delay=delay;
		rowsNum=rows;
		calculateWidth=false;
		m_visible=true;
	}

	public boolean isVisible()
	{
		return m_visible;
	}

	public void setVisible(boolean visible)
	{
		m_visible=visible;
	}

	public final Color getBackground()
	{
		return bgColor;
	}

	public void add(String msg)
	{
		// With rows of 3 and three lines held, the first line is dropped before the fourth is
		// appended.
		if(chatText.size()>=rowsNum)chatText.remove(0);
		chatText.add(msg);
		long now=System.currentTimeMillis();
		// A timer still running is kept, so a new line does not postpone removal of the oldest
		// one.
		if(chatTime<now)chatTime=now+delay;
		calculateWidth=true;
	}

	public void draw(Graphics g, long time)
	{
		if(chatText.isEmpty())
		{
			currentWidth=0;
			return;
		}
		long now=System.currentTimeMillis();
		// Expiry runs before the visibility check, so lines keep aging while the box is hidden.
		if(chatTime<now)
		{
			chatText.remove(0);
			chatTime=now+delay;
			if(chatText.isEmpty())return;
		}
		if(!isVisible())return;
		// Widths are measured only after add, since measuring needs the Graphics passed to draw.
		if(calculateWidth)
		{
			calculateWidth=false;
			for(int a=0; a<chatText.size(); a++)
			{
				int w=calculateTextArea((String) chatText.get(a), g).width;
				if(w>currentWidth)currentWidth=w;
			}
		}
		FontMetrics fm=g.getFontMetrics(getFont());
		int height=fm.getHeight();
		int asc=fm.getAscent();
		int des=fm.getDescent();
		int boxheight=height*chatText.size();
		g.setColor(bgColor);
		// The box starts one descent left of the text and one ascent above the first baseline,
		// matching calculateTextArea.
		g.fillRect(getX()-des, getY()-asc, currentWidth, boxheight);
		g.setColor(Color.BLACK);
		g.drawRect(getX()-des, getY()-asc, currentWidth, boxheight);
		g.setColor(getColor());
		g.setFont(getFont());
		// Each row's baseline sits one font height below the previous one.
		for(int a=0; a<chatText.size(); a++)g.drawString((String) chatText.get(a), getX(), getY()+a*height);
	}

}
