/*
 * Paints one frame: the map first, then, only while a map is available, the dynamic components and
 * after them the attached components, so those attached sit on top. set must be called before
 * draw, which uses the map unconditionally.
 */
package components;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class GameView
{

	protected MapView map;
	protected Vector staticStuff, dynamicStuff;

	public GameView()
	{
		staticStuff=new Vector();
		dynamicStuff=new Vector();
	}

	public void set(MapView m)
	{
		map=m;
	}

	public Vector getDynamicStuff()
	{
		// Returns the live list itself, so changes made by the caller affect what is drawn.
		return dynamicStuff;
	}

	public void add(SpectatorComponent comp)
	{
		dynamicStuff.add(comp);
	}
	
	public void remove(SpectatorComponent comp)
	{
		dynamicStuff.remove(comp);
	}

	public void attach(SpectatorComponent comp)
	{
		staticStuff.add(comp);
	}

	public void detach(SpectatorComponent comp)
	{
		staticStuff.remove(comp);
	}
	
	public void draw(Graphics g, long time)
	{
		map.draw(g, time);
		if(map.isMapAvailable())
		{
			for(Enumeration i=dynamicStuff.elements(); i.hasMoreElements();)
			{
				((SpectatorComponent) i.nextElement()).draw(g, time);
			}
			for(Enumeration i=staticStuff.elements(); i.hasMoreElements();)
			{
				((SpectatorComponent) i.nextElement()).draw(g, time);
			}
		}
	}
}
