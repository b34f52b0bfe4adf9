/*
 * Supplies PlayerView with team and look colours, facing angle, state tests, name and text for one
 * player.
 */
package components.cstrike;

import components.ItemViewInfo;

import java.awt.Color;

public interface PlayerViewInfo extends ItemViewInfo {

  public Color getTeamColor();
  public Color getLookColor(long time);
  public int getAngle(long time);
  public boolean isState(int state);
  public String getText();
  public String getName();

}
