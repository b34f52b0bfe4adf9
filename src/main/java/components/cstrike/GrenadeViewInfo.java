/*
 * Adds explosion state, colour and circle size to the item view data that GrenadeView reads.
 */
package components.cstrike;

import components.ItemViewInfo;

import java.awt.Color;

public interface GrenadeViewInfo extends ItemViewInfo {

  public Color getGrenadeColor();
  public boolean isExploding();
  public int getRadius();

}
