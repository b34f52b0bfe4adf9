package game;

import java.awt.Color;
import java.util.Vector;

/**
 * Abstract class wchich represents basic game elements. Contains basic virtuals.
 */
public abstract class Game
{
	
	
    /** Vector wchich stores players of the game.
     * TODO: Isn't better to have array allocated for maximum numberr of players of the game?*/
	public Vector players = new Vector();
	/** Get the name of specified team. */
	public abstract String getTeamName(int i);
	/** Number of teams used in game. */
	public abstract int getTeamNum();
	/** Get the score of specified team. */
	public abstract int getTeamScore(int i);
	/** Get the color of specified team, color is used to paint players. */
	public abstract Color getTeamColor(int i);
	/** Current time of the game. */
	public abstract int getGameTime();
	/** Get the name of specified weapon. */
	public abstract String getWeaponName(int i);
}
