/*
 * Draws an item as a filled circle centred on its origin, shading lost health as a pie slice and
 * outlining it in black.
 */
package components;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class ItemView implements SpectatorComponent
{

	protected ItemViewInfo item;	

	public ItemView(ItemViewInfo info)
	{
		item=info;
	}
	
	public void draw(Graphics g, long time)
	{
		if(!item.isVisible())return;
		Point origin=item.getOrigin(time);
		int sizeBig=item.getSize();
		// Half the diameter shifts the bounding box so the origin is the circle's centre.
		int sizeSmall=sizeBig>>1;
		int x=origin.x-sizeSmall;
		int y=origin.y-sizeSmall;
		g.setColor(item.getColor(time));
		g.fillOval(x,y,sizeBig,sizeBig);
		int health=item.getHealth();
		// At health 75 the ratio is 0.25 and the angle 90, so the slice runs from 3 o'clock
		// counter-clockwise to 12 o'clock; health 0 or below covers the whole circle.
		if(health<100)
		{
			double ratio=(100-health)/(double)100;
			int angle=(int)(360*ratio);
			g.setColor(item.getDeadColor());
			g.fillArc(x,y,sizeBig,sizeBig,90-angle,angle);
		}
		g.setColor(Color.BLACK);
		g.drawOval(x,y,sizeBig,sizeBig);
	}

}
