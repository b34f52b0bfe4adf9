/*
 * Renders a two-team scoreboard only while made visible. Each draw rebuilds the per-team lists
 * from the shared player vector, sorted by most kills and then fewest deaths. It sizes a
 * background box centred on the position from the row count, then writes each team's header line
 * and its player rows.
 */
package components.cstrike;

import components.TextComponent;

import game.cstrike.Game;
import game.cstrike.Player;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public class ScoreBox extends TextComponent {

  private boolean m_visible;
  private Vector  m_players;
  private Color   m_bgColor;
  private Game    m_game;
  /**
   * Index 0 holds team 1 and index 1 holds team 2; both lists are rebuilt on every draw.
   */
  private Vector  m_teams[];

  public ScoreBox(Font font, Color color, Point position, Color bgcolor, Vector players, Game game) {
    super(font, color, position);
    m_players = players;
    m_visible = false;
    m_bgColor = bgcolor;
    m_game = game;
    m_teams = new Vector[2];
    m_teams[0] = new Vector();
    m_teams[1] = new Vector();
  }

  public void setVisible(boolean v) {
    m_visible = v;
  }

  public boolean isVisible() {
    return m_visible;
  }
  
  /**
   * Returns the rows needed: four fixed rows (two headers, two gaps) plus one for each player on
   * team 1 or 2. Players with any other team number are skipped and not counted.
   */
  private int calculateTeams() {
  	int i, count = 4, team, index;
  	Player pl, tpl;
  	m_teams[0].clear();
  	m_teams[1].clear();
  	for (i = 0; i < m_players.size(); i++) {
  		pl = (Player) m_players.get(i);
  		team = pl.getTeam() - 1;
  		if (team < 0 || team >= 2)
  			continue;
  		for (index = 0; index < m_teams[team].size(); index++) {
  			tpl = (Player) m_teams[team].get(index);
  			// Insertion sort: a new player goes before the first entry with fewer kills, or with
  			// equal kills and more deaths, so players tied on both keep their arrival order.
  			if (tpl.getKills() < pl.getKills() || (tpl.getKills() == pl.getKills() && tpl.getDeaths() > pl.getDeaths()))
  				break;
  		}
  		m_teams[team].add(index, pl);
  		count++;
  	}

  	return count;
  }

  public void draw(Graphics g, long time) {
    if (!isVisible())
      return;
      
    FontMetrics fm = g.getFontMetrics(getFont());
    int height = fm.getHeight();
    int asc = fm.getAscent();
    int des = fm.getDescent();
    int i, j, row, team, lineX;
    Player pl;
    Color teamColor;
    String teamName;
    
   	int ncount = calculateTeams();
    int boxheight = height * ncount;

    g.setColor(m_bgColor);
    // The box is 460 wide, starts 230 left of x and is centred vertically; e.g. 10 rows of height
    // 16 give a 160-high box from y-asc-80.
    g.fillRect(getX() - des - 230 , getY() - asc - (boxheight>>1), 460, boxheight);
    g.setColor(Color.BLACK);
    g.drawRect(getX() - des - 230 , getY() - asc - (boxheight>>1), 460, boxheight);

    g.setFont(getFont());
    
    for (j = 0, row = 0; j < 2; j++) {
      team = j + 1;
      teamColor = m_game.getTeamColor(team);
      g.setColor(teamColor);
      teamName = m_game.getTeamName(team);
      // row++ after the header moves to the first player row, so the Kills and Deaths labels use
      // row-1 to share the header line.
      g.drawString(teamName+" ("+m_teams[j].size()+")", getX()-180, getY() + row++ * height - (boxheight>>1));
      g.drawString("Kills", getX()+70, getY() + (row-1) * height - (boxheight>>1));
      g.drawString("Deaths", getX()+140, getY() + (row-1) * height - (boxheight>>1));
      lineX = getX()-des-230;
      g.drawLine(lineX+4, getY() + (row-1) * height - (boxheight>>1)+des, lineX+456, getY() + (row-1) * height - (boxheight>>1)+des);
			for (i = 0; i < m_teams[j].size(); i++) {
				pl = (Player)m_teams[j].get(i);
				// Players ALIVE and not DYING get the team colour; all others get the default text
				// colour.
				if (pl.isState(Player.ALIVE) && !pl.isState(Player.DYING))
					g.setColor(teamColor);
				else
					g.setColor(getColor());
				g.drawString(pl.getName(), getX() - 230, getY() + row * height - (boxheight>>1));
				g.drawString(""+pl.getKills(), getX() + 80, getY() + row * height - (boxheight>>1));
				g.drawString(""+pl.getDeaths(), getX() + 160, getY() + row++ * height - (boxheight>>1));
			}
			row++;
    }
  }

}
