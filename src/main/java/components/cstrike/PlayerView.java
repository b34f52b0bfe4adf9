/*
 * Draws a player item. Unless the player is dying, it draws a 90-degree view cone in the look
 * colour at the player's angle and, while attacking, a pulsing ring. Then come the base item, a
 * ring when selected, and the name centred below.
 */
package components.cstrike;

import components.ItemView;

import game.cstrike.Player;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class PlayerView extends ItemView {

  boolean selected;
  PlayerViewInfo player;
  private int pulse;

  private static final Color selectColor = new Color(50, 250, 50, 220);
  private static final Color infoColor = new Color(50, 250, 50, 220);

  public PlayerView(PlayerViewInfo info) {
    super(info);
    player = info;
  }

  public void setSelected(boolean _selected) {
    selected = _selected;
  }
  
  public Rectangle getBounds() {
    // Bounds use the origin at time 0, not the drawing time, as a 24-pixel square around it.
    Point origin = player.getOrigin(0);
    return new Rectangle(origin.x-12, origin.y-12, 24, 24);
  }

  public void draw(Graphics g, long time) {
    if (!player.isVisible())
      return;
    Point origin = player.getOrigin(time);
    if (!player.isState(Player.DYING)) {
      g.setColor(player.getLookColor(time));
      g.fillArc(origin.x-45, origin.y-45, 90, 90, player.getAngle(time), 90);
      if (player.isState(Player.ATTACKING)) {
      	g.setColor(player.getTeamColor());
        // pulse steps by one on each attacking frame and stays in 20..49; e.g. 49 becomes
        // (50%30)+20 = 40.
        pulse=(++pulse%30)+20;
        int half = pulse>>1;
        g.drawOval(origin.x-half, origin.y-half, pulse, pulse);
      }
    }
    super.draw(g, time);
    if (selected) {
      g.setColor(player.getTeamColor());
      g.drawOval(origin.x-12, origin.y-12, 24, 24);
    }
    String txt=player.getName();
    FontMetrics fm = g.getFontMetrics();
    int len=fm.stringWidth(txt);
    g.setColor(infoColor);
    // origin.x-len+len/2 puts the text's midpoint at origin.x, rounding left for odd widths.
    g.drawString(txt, origin.x-len+(len>>1), origin.y+24);
  }

}
