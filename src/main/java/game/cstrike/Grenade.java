package game.cstrike;

import components.cstrike.GrenadeViewInfo;

import game.Walk;

import java.awt.Color;
import java.awt.Point;

/**
 * Class representation of grenade item.
 */
public class Grenade implements GrenadeViewInfo
{
	/**
	 * Lifetime in milliseconds per type, added to the current time on SPAWN. Every array here is
	 * indexed by m_type, so the type must be 0..2.
	 */
	final static long[] m_times = {21700, 2200, 2200};
	final static Color[] m_grenColor = {new Color(100, 200, 100), new Color(200, 200, 200), new Color(200, 100, 100)};
	final static Color[] m_grenExplosionColor = {new Color(255, 255, 255, 150), new Color(255, 255, 255, 100), new Color(255, 50, 0, 100)};
	/**
	 * Bit flags tested against the state byte.
	 */
	public final static int VISIBLE = 1, FLY = 2, EXPLODING = 4, SPAWN = 8;
	public Walk m_walk;
	private long m_moveframe;
	private Game m_game;
	private byte m_state;
	private byte m_type = 0;
	private long m_time;
	private boolean m_explode;
	private int m_radius;
	public Grenade(Game game)
	{
		m_game = game;
		m_time = 0L;
		m_walk = new Walk();
	}
	/** Set grenade type. */
	public void setType(byte value)
	{
		m_type = value;
	}
	/** Get color of the grenade. */
	public Color getColor(long frame)
	{
		return m_grenColor[m_type];
	}
	/** Get current grenade health. */
	public int getHealth()
	{
		return 100;
	}
	/** Set the grenade destination. */
	public void setMoveDest(Point dest, boolean instant)
	{
		m_walk.setWalk(dest, instant);
	}
	/** Get current position of the grenade. */
	public Point getOrigin(long frame)
	{
		// The walk advances at most once per frame number, however often the view asks for the
		// position in that frame.
		if (frame != m_moveframe)
			m_walk.doMove();
		m_moveframe = frame;
		Point pos = m_walk.getWalk();
		return m_game.map.getOrigin(pos.x, pos.y);
	}
	/** Get color for dead/damaged/disconnected grenade. */
	public Color getDeadColor()
	{
		return m_grenColor[m_type];
	}
	/** Set grenade state. */
	public void setState(byte value)
	{
		m_state = value;
		if ((m_state & SPAWN) != 0)
		{
			// SPAWN restarts the timer and clears any earlier explosion.
			m_time = System.currentTimeMillis()+ m_times[m_type];
			m_radius = 0;
			m_explode = false;
		}
		if ((m_state & EXPLODING) != 0)
		{
			// getRadius shrinks this by 10 per call, so the drawn ring grows 10, 20, 30, 40, 50.
			m_radius = 50; // radius max
			m_explode = true;
		}
	}
	/** Get current visibility of the grenade. */
	public boolean isVisible()
	{
		// Hidden once no explosion radius is left and the timer has run out or was never set.
		// m_time is reset so it stays hidden until the next SPAWN.
		if (m_radius == 0 && (m_time == 0L
				|| System.currentTimeMillis() >= m_time))
		{
			m_time = 0L;
			return false;
		}
		return true;
	}
	/** Get grenade size. */
	public int getSize()
	{
		return 12;
	}
	/** Get current color for exploding grenade. */
	public Color getGrenadeColor()
	{
		return m_grenExplosionColor[m_type];
	}
	/** Get the the fact of exlosion of the grenade. */
	public boolean isExploding()
	{
		return m_explode;
	}
	/** Get current radius of the grenade exlosion. */
	public int getRadius()
	{
		// Every call consumes 10. After five calls it stays at 50.
		if (m_radius > 0)
				m_radius -= 10;
		return (50 - m_radius);
	}
	
}
