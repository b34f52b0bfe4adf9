/*
 * Turns protocol events into updates of shared player, grenade and bomb objects, and builds the
 * views and overlays that draw them. The constructor makes 32 players with parallel player views,
 * one bomb, 32 grenades, the text overlays, the map, the score box and the key and mouse
 * listeners. Each GameProtocol callback looks up its target by the index the event carries and
 * only stores new values. The overlays read those values back through their providers when they
 * draw. Team arrays use index 0 for unassigned and 1 and 2 for the two playing teams.
 */
package game.cstrike;

import components.ChatBox;
import components.FadeText;
import components.GameView;
import components.ItemView;
import components.LiveText;
import components.LiveTextInfo;
import components.MapView;
import components.StaticText;
import components.cstrike.GrenadeView;
import components.cstrike.PlayerView;
import components.cstrike.ScoreBox;

import engine.Spectator;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import protocol.cstrike.BombEvent;
import protocol.cstrike.ChatEvent;
import protocol.cstrike.DeathEvent;
import protocol.cstrike.GameProtocol;
import protocol.cstrike.GrenadeEvent;
import protocol.cstrike.MapEvent;
import protocol.cstrike.MsgEvent;
import protocol.cstrike.PlayerEvent;
import protocol.cstrike.RoundTimeEvent;
import protocol.cstrike.ScoreEvent;

public class Game extends game.Game implements GameProtocol
{

	/** View of the game. TODO: This should be abstracted for all games */
	public GameView view;

	/** Text out box for chat messages. */
	ChatBox chatbox;
    
	/** Text out box for kill server info */
	private ChatBox deathmsg;
	
	/** Single line fade info. */
	private FadeText eventinfo;
	
	/** Display interesting information about current score. */
	private LiveText scoreinfo;
	
	/** Display live information about round time on the server. */
	private LiveText timeinfo;
	
	/** Display live information about current player. */
	LiveText playerinfo;
	
	/* To show errors and other low-level infos. */
	private StaticText error;

	/**
	 * Turns map coordinates into screen points for players, grenades and the bomb; they reach it
	 * through this public field.
	 */
	public MapView map;

	/**
	 * Holds 32 grenades, indexed directly by the index of a grenade event.
	 */
	public Vector grenades;

	/**
	 * Runs parallel to players: the view at index i draws the player at index i, which the mouse
	 * handler and gamePlayer rely on.
	 */
	Vector playersView;
	
	public Bomb bomb;

	/**
	 * Has three slots to match the team indexes; gameScore only writes 1 and 2, so slot 0 stays 0.
	 */
	private int[] teamScore = new int[3];

	/**
	 * A negative value makes the timer provider return null instead of text.
	 */
	private short gameTime = 0;

	/**
	 * Index of the player last reached by click-cycling; it starts at 0.
	 */
	int observed;
	
	ScoreBox scorebox;

	/**
	 * Index 0 is also the colour Player uses for dying, injured-blink and dead players.
	 */
	private final static Color teamColor[] = 
			{new Color(200, 200, 200), new Color(255, 50, 50), new Color(50, 150, 255)};

	private final static String teamName[] = {"Unassigned", "Terrorist", "Counter-Terrorist"};

	/**
	 * Has 31 names; getWeaponName falls back to index 0 for anything out of range.
	 */
	private final static String weapons[] = {"unknown","p228","shield","scout","hegrenade","xm1014","c4","mac10",
						"aug","smokegrenade","elite","fiveseven","ump45","sg550","galil","famas","usp","glock18",
						"awp","mp5navy","m249","m3","m4a1","tmp","g3sg1","flashbang","deagle","sg552","ak47",
						"knife","p90"};

	public Game(Spectator spect, StaticText err)
	{
		error = err;
		
		view = new GameView();
		
		playersView = new Vector();
		grenades = new Vector(32);

		// Exactly 32 players are made, and the mouse loop and the event ids assume that count.
		for (int i = 0; i < 32; i++)
		{
			Player p = new Player(this);
			players.add(p);
			PlayerView pw = new PlayerView(p);
			playersView.add(pw);
			view.add(pw);
		}
		bomb = new Bomb(this);
		view.add(new ItemView(bomb));
		
		for (int i = 0; i < 32; i++)
		{
			Grenade gr = new Grenade(this);
			grenades.add(gr);
			view.add(new GrenadeView(gr));
		}
		// Centred on the unscaled picture: with an original size of 1024x768 the anchor is
		// (512,384).
		eventinfo = new FadeText(new Font("Dialog", Font.BOLD, 25),
				new Color(250, 250, 250, 200),
				new Point(spect.getOrgWidth() >> 1, spect.getOrgHeight() >> 1));
		view.attach(eventinfo);

		deathmsg = new ChatBox(new Font("Dialog", Font.BOLD, 12), new Color(250, 100, 0),
				new Point(20, 55), new Color(60, 80, 90, 150), 5, 3500L);
		view.attach(deathmsg);

		chatbox = new ChatBox(new Font("Dialog", Font.BOLD, 12), new Color(200, 200, 200),
				new Point(100, 690), new Color(60, 80, 90, 150), 4, 4000L);
		view.attach(chatbox);

		scoreinfo = new LiveText(new Font("Dialog", Font.BOLD, 16), new Color(255, 255, 255),
				new Color(60, 80, 90, 150), new Point(700, 30));
		view.attach(scoreinfo);
		
		scoreinfo.setLiveTextProvider(new LiveTextInfo()
		{
			public String getLiveTextData()
			{
				// Produces, for example, "Terrorist 3 : 5 Counter-Terrorist".
				return (new StringBuffer(getTeamName(1))).append(" ").append(getTeamScore(1))
				.append(" : ").append(getTeamScore(2)).append(" ").append(getTeamName(2)).toString();
			}
		}
				);
		
		timeinfo = new LiveText(new Font("Dialog", Font.BOLD, 16), new Color(250, 100, 0),
				new Color(60, 80, 90, 150), new Point(620, 30));
		view.attach(timeinfo);
		
		timeinfo.setLiveTextProvider(new LiveTextInfo()
		{
			public String getLiveTextData()
			{
				// A round time of 125 seconds gives min 2 and sec 5, printed as "2:05" because of
				// the zero padding.
				if (gameTime < 0) return null;
				int min = gameTime / 60;
				int sec = gameTime % 60;
				return (new StringBuffer()).append(min).append(":").append((sec < 10)?"0":"").append(sec).toString();
			}
		}
				);
		
		playerinfo = new LiveText(new Font("Dialog", Font.BOLD, 16), new Color(200, 200, 200),
				new Color(60, 80, 90, 150), new Point(20, 30));
		view.attach(playerinfo);
		
		map = new MapView(spect, error);
		
		view.set(map);  // set map at the bottom.
		
		scorebox = new ScoreBox(new Font("Dialog", Font.BOLD, 16), new Color(200, 200, 200), new Point(spect.getOrgWidth() >> 1, spect.getOrgHeight() >> 1),
				new Color(60, 80, 90, 150), players, this);
		view.attach(scorebox);
		
		// Space toggles the score box and Enter toggles the chat box; other keys are ignored.
		spect.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent ke)
			{
				if (ke.getKeyCode() == KeyEvent.VK_SPACE)
				{
					scorebox.setVisible(!scorebox.isVisible());
				}
				else if (ke.getKeyCode() == KeyEvent.VK_ENTER)
				{
					chatbox.setVisible(!chatbox.isVisible());
				}
			}
		}
		);

		spect.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				Point pt = e.getPoint();
				// The click is in on-screen pixels; the views are placed in the unscaled picture.
				pt.setLocation(pt.x * spect.getOrgWidth() / spect.getScaledWidth(), pt.y * spect.getOrgHeight() / spect.getScaledHeight());
				boolean notfound = true;
				// Selects the first visible player whose bounds contain the point and deselects
				// every other view, so at most one player is selected.
				for(int i = 0; i < 32; i++)
				{
					PlayerView pl = (PlayerView)playersView.get(i);
					if (	notfound && pl.getBounds().contains(pt)
							&& ((Player)players.get(i)).isVisible())
					{
						pl.setSelected(true);
						playerinfo.setLiveTextProvider((Player)players.get(i));
						notfound = false;
					}
					else
					{
						pl.setSelected(false);
					}
				}
				// Nothing clicked: cycle to the next visible player.
				if (notfound)
				{
					// The cycle starts after observed and wraps with the modulo, so with 32
					// players index 31 is followed by 0. The start index itself is never tested:
					// if no other player is visible, found becomes false and nothing is selected.
					int looped = observed;
					boolean found = true;
					do
					{
						observed = (observed + 1)%players.size();
						if (looped == observed)
						{
							found = false;
							break;
						}
					}
					while (!((Player)players.get(observed)).isVisible());
					if (found)
					{
						playerinfo.setLiveTextProvider((Player)players.get(observed));
						((PlayerView)playersView.get(observed)).setSelected(true);
					}
				}
			}
		}
		);
	}
	/** Get name of the specified weapon. */
	public String getWeaponName(int i)
	{
		// Only ids 1 to 30 get a name; 0, negative values and values above 30 all give "unknown".
		if ((i <= 30) && (i >= 1)) return weapons[i];
		else return weapons[0];
	}
	public String getTeamName(int i)
	{
		return teamName[i];
	}
	/** Get available number of teams in game. */
	public int getTeamNum()
	{
		// Counts only the two playing teams, not the unassigned slot 0.
		return 2;
	}
	/** Get score of specified team. */
	public int getTeamScore(int i)
	{
		return teamScore[i];
	}
	/** Get the time of round for cstrike game. */
	public int getGameTime()
	{
		return gameTime;
	}
	/** Get team color of the specified team. */
	public Color getTeamColor(int i)
	{
		return teamColor[i];
	}
	
	//------ interface GameProtocol ------
	public void gamePlayer(PlayerEvent event)
	{
		// The event id is used directly as the index into players and playersView, so it has to be
		// in 0..31.
		int id = event.getPlayerID();
		Player player = (Player)players.get(id);
		// state changed
		if (event.isSet(PlayerEvent.STATE))
		{
			// The state is stored before the visibility test, so a player who just became
			// invisible loses the info text and the selection.
			player.setState(event.getState());
			if (!player.isVisible() && playerinfo.getLiveTextProvider() == player)
			{
				playerinfo.setLiveTextProvider(null);
				PlayerView pw = (PlayerView) playersView.get(id);
				pw.setSelected(false);
			}
		}
		// health changed
		if (event.isSet(PlayerEvent.HEALTH))
			player.setHealth(event.getHealth());
		// position changed
		if (event.isSet(PlayerEvent.ORIGIN))
		{
			// A player in the FLY state jumps instantly to the new angle and position; otherwise
			// both are spread over the following frames.
			player.setLookDir(event.getAngle(), player.isState(Player.FLY));
			player.setMoveDest(new Point(event.getX(), event.getY()), player.isState(Player.FLY));
		}
		// name changed
		if (event.isSet(PlayerEvent.NAME))
			player.setName(event.getName());
		// team changed
		if (event.isSet(PlayerEvent.TEAM))
			player.setTeam(event.getTeam());
		// score changed
		if (event.isSet(PlayerEvent.KILLS))
		{
			// Deaths and kills are both updated under the single KILLS flag.
			player.setDeaths(event.getDeaths());
			player.setKills(event.getKills());
		}
		// weapon changed
		if (event.isSet(PlayerEvent.WEAPON))
		{
			player.setWeapon(event.getWeapon());
		}
		// icons changed
		if (event.isSet(PlayerEvent.ICONS))
		{
			player.setIcons(event.getIcons());
		}
	}
	
	public void gameChat(ChatEvent event)
	{
		// TODO: Allow game to format chat event with states.
		int playerId = event.getPlayer();
		Player player = (Player)players.get(playerId);
		// The chat line reads as the status, a space, the name, " :  " and the text.
		chatbox.add((new StringBuffer()).append(event.getStatus()).append(" ").append(player.getName()).append(" :  ").
		        append(event.getText()).toString());
	}
	
	public void gameMap(MapEvent event)
	{
		map.setMap(event.getMapName(), event.getZoom(), event.getRotation(), event.getX(), event.getY());
	}
	
	public void gameScore(ScoreEvent event)
	{
		teamScore[1] = event.getScore(1);
		teamScore[2] = event.getScore(2);
	}
	
	public void gameDeath(DeathEvent event)
	{
		int victim = event.getVictim();
		// A negative victim id is ignored. A negative killer, or a killer equal to the victim, is
		// reported as a suicide.
		if (victim > -1)
		{
			Player pvict = (Player)players.get(victim); 
			int killer = event.getKiller();
			if (killer > -1 && killer != victim)
			{
				Player pkill = (Player)players.get(killer);
				deathmsg.add((new StringBuffer()).append(pkill.getName()).append(
						event.isHeadshot()?" headshoted ":" killed ").append(pvict.getName())
						.append(" with ").append(event.getWeapon()).toString());
			}
			else
				deathmsg.add((new StringBuffer()).append(pvict.getName()).append(" made suicide").toString());
		}
	}
	
	public void gameMsg(MsgEvent event)
	{
		// The message fades after 5000 ms.
		eventinfo.setText(event.getTextMsg(), 5000L);
	}
	
	public void gameGrenade(GrenadeEvent event)
	{
		Grenade gr = (Grenade)grenades.get(event.getIndex());
		byte state = event.getState();
		// The FLY bit makes the grenade jump instantly. The type is set before the state because
		// setState picks the spawn timer by m_type.
		gr.setMoveDest(new Point(event.getX(), event.getY()), (state & Grenade.FLY) != 0);
		gr.setType(event.getType());
		gr.setState(state);
	}

	public void gameBomb(BombEvent event)
	{
		bomb.setOrigin(event.getX(), event.getY());
		// The bomb only stores these values; its view reads them when it draws.
		bomb.setState(event.getState());
	}

	public void gameRoundTime(RoundTimeEvent event)
	{
		// The new value feeds the round timer text at the next redraw.
		gameTime = event.getTime();
	} 
	
}
