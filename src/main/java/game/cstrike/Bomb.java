package game.cstrike;

import components.ItemViewInfo;

import java.awt.Color;
import java.awt.Point;

/**
 * Class representation of the Bomb item.
 */
public class Bomb implements ItemViewInfo
{
	/**
	 * Index 0 is the steady colour, index 1 the blink colour.
	 */
	private static final Color bombcolor[] = {new Color(255, 150, 0), new Color(250, 0, 0)};
	
	/** Bomb x and y position in map coordinates. */
	short x = 0, y = 0;
	
	/** State of the bomb. 0 not-present, 1 taken, 2 planted. */
	byte state = 0;
	
	/**
	 * This is the cstrike Game, which gives access to map for converting coordinates.
	 */
	private Game m_game;
	/** Creating new bomb. */
	public Bomb(Game game)
	{
		m_game = game;
	}
	/** Set the position of the Bomb.
	 @param newX New Bomb x coordinate.
	 @param newY New Bomb y coordinate. */
	public void setOrigin(short newX, short newY)
	{
		x = newX;
		y = newY;
	}
	/** Set the state of the bomb. */
	public void setState(byte value)
	{
		state = value;
	}
	/** Color of the bomb in the game. */
	public Color getColor(long frame)
	{
		// In each 8-frame cycle, frames 0-4 use the first colour and 5-7 the second. A taken bomb
		// (state 1) never blinks.
		return (state == 1 || (frame & 7) < 5)?bombcolor[0]:bombcolor[1]; // blink little.
	}
	/** Get current position of bomb on screen. */
	public Point getOrigin(long frame)
	{
		return m_game.map.getOrigin(x, y);
	}
	/** Get health of the bomb. */
	public int getHealth()
	{
		return 100;
	}
	/** Color of damaged/dead/disconnected bomb. */
	public Color getDeadColor()
	{
		return null;
	}
	/** Visibility of the bomb. */
	public boolean isVisible()
	{
		// Shown when taken or planted, that is any nonzero state.
		return (state != 0)?true:false;
	}
	/** Bomb size. */
	public int getSize()
	{
		return 12;
	}
}
