/*
 * Draws a grenade item: while it is exploding, a filled circle in the grenade colour centred on
 * its origin at the given time, then the base item drawing on top.
 */
package components.cstrike;

import components.ItemView;

import java.awt.Graphics;
import java.awt.Point;

public class GrenadeView extends ItemView {

  GrenadeViewInfo grenade;
  int explosion;

  public GrenadeView(GrenadeViewInfo info) {
    super(info);
    grenade = info;
    explosion = 40;
  }

  public void draw(Graphics g, long time) {
    if (!grenade.isVisible())
       return;
    Point origin = grenade.getOrigin(time);
    if (grenade.isExploding()) {
        g.setColor(grenade.getGrenadeColor());
        int radius = grenade.getRadius();
        // getRadius is used as the oval's full width, so halving it centres the circle; 40 spans
        // origin.x-20 to origin.x+20.
        int half = radius>>1;
        g.fillOval(origin.x-half, origin.y-half, radius, radius);
    }
    super.draw(g, time);
  }


}
