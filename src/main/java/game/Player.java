package game;

import java.awt.Point;

/**
 * Representation of the player in the game.
 * TODO: Maybe this class could be completely abstract?
 */
public class Player
{
	/**
	 * Vector position of the player in current frame.
	 */
	public Walk walk;
	/**
	 * Viewing direction of the player.
	 */
	public Look look;

	/** Reference to the game. */
	protected Game game;

	/** Current health of the player. */
	protected int health;

	/** Current team of the player. */
	protected int team;

	/** Current name of the player. */
	protected String name;

	/** Current text of the player. TODO: Sholdn't be here anywhere?*/
	protected String text;

	/** Current weapon of the player. */
	protected int weapon;
		
	/**
	* Creates new player.
	*/
	public Player(Game g)
	{
	    // Walk and Look are created here so subclasses can call them on any frame without a null
	    // check.
	    game = g;
	    walk = new Walk(); 
		look = new Look();
		name = "Player";
		// Index 0 is the "unknown" entry for getWeaponName.
		weapon = 0;	// unknown
	}
	/** Set new player name.
	 @param s New name. */
	public void setName(String s)
	{
		name = s;
	}
	/** Get current player name. */
	public String getName()
	{
		return name;
	}
	/**
	 * Set the player looking dir.
	 * @param dir Looking dir.
	 * @param instant When instant is true the new looking dir have place imediatly,
	 * else we go smoothly to assigned dir.
	*/
	public void setLookDir(int dir, boolean instant)
	{
		// The int is cast to short; negative values are fine because setLook normalizes them.
		look.setLook((short)dir, instant);
	}
	/** Set the team of the player. */
	public void setTeam(int i)
	{
		team = i;   
	}
	/** Set player text to 's' value. */
	public void setText(String s)
	{
		text = s;
	}
	/** Get the current team for player. */
	public int getTeam()
	{
		return team;
	}
	/** Set position of the player.
	 @param pt New position. 
	 @param instant When 'instant' is true assigned position will be used directly else we will
	 go smoothly from old one to the newly assigned.
	 */
	public void setMoveDest(Point pt, boolean instant)
	{
		// In non-instant mode setWalk translates the Point it receives, so the caller's Point is
		// changed. Pass a fresh one.
		walk.setWalk(pt, instant);
	}
	/** Set current health to 'h' value. */
	public void setHealth(int h)
	{
		health = h;
	}
	/** Get current health for player. */
	public int getHealth()
	{
		return health;
	}
	/** Set current weapon to 'w' value. */
	public void setWeapon(int w)
	{
		weapon = w;
	}
	/** Get current weapon for player. */
	public int getWeapon()
	{
		return weapon;
	}
}
