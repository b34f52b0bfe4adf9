package game.cstrike;

import components.LiveTextInfo;
import components.cstrike.PlayerViewInfo;

import game.Look;

import java.awt.Color;
import java.awt.Point;

/**
 * Class represents single player in game.
 */
public class Player extends game.Player implements LiveTextInfo, PlayerViewInfo
{
	/** Attacking state. */
	public final static byte ATTACKING			= 1;   /* 0x01 */
	/** This player is injured. */
	public final static byte INJURED			= 2;   /* 0x02 */
	/** Live player. */
	public final static byte ALIVE				= 4;   /* 0x04 */
	/** Dead player state. */
	public final static byte DEAD				= 8;   /* 0x08 */
	/** Player who died now. */
	public final static byte DYING				= 16;  /* 0x10 */
	/** Player is not in the game. */
	public final static byte FLY					= 32;  /* 0x20 */
	/** Player is disconnected from the server. */
	public final static byte DISCONNECTED		= 64; /* 0x40 */
	/** Player is spectated. */
	public final static byte SPECTATING			= -128;  /* 0x80 */
	
	/**
	 * Icon bits, tested with isIcon against icons, separate from the state bits above.
	 */
	public final static byte BOMB				 	= 1;
	public final static byte BUYZONE					= 2;
	public final static byte FLASHLIGHT			= 4;
	public final static byte DEFUSER				= 8;
	
	/** Colors of particular player states. */
	private static final Color radColor = new Color(0, 250, 0, 40);
	/**
	 * Colour for a player carrying a defuser.
	 */
	private static final Color defColor = new Color(50, 100, 250); 

	private int kills, deaths;
	
	private byte state;
	
	private int icons;

	public void setIcons(int value)
	{
		icons = value;
	}
	
	public boolean isIcon(int mask)
	{
		return (icons & mask) != 0;
	}
	
	public void setState(byte value)
	{
		state = value;
	}
	
	public void setDeaths(int v)
	{
		deaths = v;
	}
	
	public void setKills(int v)
	{
		kills = v;
	}
	
	public int getDeaths()
	{
		return deaths;
	}
	
	public int getKills()
	{
		return kills;
	}
		
	/**
	 * Same object as game, typed as the cstrike Game so map, bomb and weapon names are reachable.
	 */
	private Game csGame;
	
	/** Frames in which the look and the walk were last advanced. */
	private long angleframe;
	/**
	 * Walk and look advance only when the frame number changes, so several queries in one frame
	 * don't move the player twice.
	 */
	private long moveframe;
	
	/** TODO: Is this necessary anywhere? */
	protected boolean hasbomb;
	
    /**
     * Constructor for new player.
     * @param g Game class.
     */
	public Player(Game g)
	{
	    super(g);
	    csGame = g;
	}
	
	//------ GameLiveTextProvider --------
	/** Text interface which is showed when this object is picked by mouse click. */
	public String getLiveTextData()
	{
		// Returns null unless alive and not dying, which leaves the info line empty.
		if (isState(ALIVE) && !isState(DYING))
			return (new StringBuffer("Name: ")).append(getName()).append(", Health: ").append(getHealth())
			.append(", Weapon: ").append(csGame.getWeaponName(getWeapon())).toString();
		else return null;
	}
	
	/** Text do be shown. */
	public String getText()
	{
		return null;
	}

	//------- interface PlayerViewInfo -------
	public int getAngle(long frame)
	{
		if (frame != angleframe)
			look.doMove();
		angleframe = frame;
		// The map's rotation is applied, then the result is normalized back to 0..359.
		return Look.normalize((short)csGame.map.getAngle(look.getLook()));
	}

	public Point getOrigin(long frame)
	{
		if (frame != moveframe)
			walk.doMove();
		moveframe = frame;
		Point pos = walk.getWalk();
		return csGame.map.getOrigin(pos.x, pos.y);
	}

	/**
	 * True if any of the given bits is set, so isState(A | B) means A or B.
	 */
	public boolean isState(int flags)
	{
		return (state & flags) != 0;
	}
	
	public Color getColor(long frame)
	{
		// Priority order: dying, then injured blinking on even frames, then defuser, then bomb
		// carrier, then team colour.
		if (isState(DYING) && !isState(FLY))
		{
			return csGame.getTeamColor(0);
		}
		else if (isState(INJURED) && (frame % 2) == 0)
			// this color should go right from the map configuration
		    // should be togling depend on the number of the frames from start.
		{
		  	return csGame.getTeamColor(0);
		}
		else if (isIcon(DEFUSER))
		{
			return defColor;
		}
		else if (isIcon(BOMB))
		{
			// Frame 0 falls in the first part of the bomb's blink cycle, so a carrier always gets
			// the steady bomb colour.
			return csGame.bomb.getColor(0L);
		}
		else
		{
			return csGame.getTeamColor(getTeam());
		}
	}
	
	public Color getLookColor(long frame)
	{
	    return radColor;
	}
	public boolean isVisible()
	{
		// DYING overrides the others, so a player who just died is still drawn. Otherwise the
		// player must be ALIVE with none of the excluding bits set.
		if (isState(DYING)) return true;
		else if (isState(DEAD) || isState(FLY) || isState(DISCONNECTED) || isState(SPECTATING) || !isState(ALIVE))
			return false;
		else return true;
	}
	
	public Color getDeadColor()
	{
		return csGame.getTeamColor(0);
	}
	
	public Color getTeamColor()
	{
		return csGame.getTeamColor(getTeam());
	}
	
	public int getSize()
	{
		return 16;
	}
	
}
