/*
 * Starts one applet for the whole class and takes its Game by reflection. It feeds that Game
 * hand-built player and grenade events directly, then reads back colours, visibility, radius and
 * motion. The demo holds only a bare header record, so no map is ever loaded. All tests share the
 * one Game, and the player tests keep reusing id 4, so each event overwrites the last one's state.
 * The ChatBox test stands alone on its own image.
 */
package engine;

import static engine.Host.demo;
import static engine.Host.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import components.ChatBox;

import engine.Host.Capture;
import engine.Host.Rec;

import game.cstrike.Game;
import game.cstrike.Grenade;
import game.cstrike.Player;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import protocol.cstrike.GrenadeEvent;
import protocol.cstrike.PlayerEvent;

/** How the game applies events, on a game joined as Spectator.init joins it (no map loaded). */
public class GameRulesTest {

  private static Spectator s;
  private static Game game;

  @BeforeClass
  public static void startApplet() throws Exception {
    // demo writes version byte 2 and one group whose only record is the two header bytes, so
    // starting the applet applies nothing.
    s = start("demo=" + demo(2, new Rec().bytes()));
    game = Host.game(s);
  }

  @AfterClass
  public static void stopApplet() {
    s.stop();
  }

  /**
   * Flags 0x94 select, in bit order, state, team and icons, so the record carries the given state,
   * team 1 and the icons. The Player stored under that id is returned after the event has been
   * applied.
   */
  private static Player player(int id, int state, int icons) {
    game.gamePlayer(new PlayerEvent(new Rec().b(id, 0x94, state, 1, icons).chunk()));
    return (Player)game.players.get(id);
  }

  @Test
  public void playerVisibilityAndColourFollowStateAndIcons() {
    // Team 1 is the team the helper always sets; team 0's colour serves as the grey of the
    // non-living cases below.
    Color team = game.getTeamColor(1), grey = game.getTeamColor(0);
    assertEquals(team, player(4, Player.ALIVE, 0).getColor(1));
    // DYING together with DEAD still shows, even though DEAD with ALIVE hides the player below.
    assertTrue(player(4, Player.DYING | Player.DEAD, 0).isVisible());
    assertEquals(grey, player(4, Player.DYING, 0).getColor(1));
    // Each of these flags hides the player even when ALIVE is also set.
    int[] hidden = {Player.DEAD, Player.FLY, Player.DISCONNECTED, Player.SPECTATING};
    for (int i = 0; i < hidden.length; i++)
      assertFalse(player(4, Player.ALIVE | hidden[i], 0).isVisible());
    // Without ALIVE or DYING the player stays hidden.
    assertFalse(player(4, Player.ATTACKING, 0).isVisible());
    // Injured blinks by frame: grey at frame 2, team colour at frame 1.
    Player p = player(4, Player.ALIVE | Player.INJURED, 0);
    assertEquals(grey, p.getColor(2));
    assertEquals(team, p.getColor(1));
    // Defuser with bomb wins over the bomb alone and gives a fixed blue.
    assertEquals(new Color(50, 100, 250), player(4, Player.ALIVE, Player.DEFUSER | Player.BOMB).getColor(1));
    assertEquals(game.bomb.getColor(0), player(4, Player.ALIVE, Player.BOMB).getColor(1));
  }

  @Test
  public void flyingPlayerJumpsWhereOthersGlide() {
    // Flags 0x05 carry origin (x, y, angle) and state. A living player glides, so right after the
    // update its walk and look have not moved from zero.
    game.gamePlayer(new PlayerEvent(new Rec().b(5, 0x05).s(100, 200, 90).b(Player.ALIVE).chunk()));
    Player p = (Player)game.players.get(5);
    assertEquals(new Point(0, 0), p.walk.getWalk());
    assertEquals(0, p.look.getLook());
    // With FLY the same update jumps straight to (300, 400) and 180.
    game.gamePlayer(new PlayerEvent(new Rec().b(5, 0x05).s(300, 400, 180).b(Player.FLY).chunk()));
    assertEquals(new Point(300, 400), p.walk.getWalk());
    assertEquals(180, p.look.getLook());
  }

  @Test
  public void grenadeExplodesAsAGrowingDiscAndLivesForItsType() {
    // Record is type 0x27, id 7, x and y as shorts, then the flag byte and one more byte.
    game.gameGrenade(new GrenadeEvent(new Rec().b(0x27, 7).s(50, 60).b(Grenade.SPAWN | Grenade.FLY, 0).chunk()));
    Grenade gr = (Grenade)game.grenades.get(7);
    assertEquals(new Point(50, 60), gr.m_walk.getWalk());
    assertTrue(gr.isVisible());
    assertFalse(gr.isExploding());
    // Once exploding, each getRadius call grows the disc by 10 and stops at 50, giving "10 20 30
    // 40 50 50".
    game.gameGrenade(new GrenadeEvent(new Rec().b(0x27, 7).s(50, 60).b(Grenade.EXPLODING, 0).chunk()));
    StringBuffer radii = new StringBuffer();
    for (int i = 0; i < 6; i++)
      radii.append(gr.getRadius()).append(' ');
    assertEquals("10 20 30 40 50 50 ", radii.toString());
    assertTrue(gr.isVisible());
    // A SPAWN update ends the explosion.
    game.gameGrenade(new GrenadeEvent(new Rec().b(0x27, 7).s(50, 60).b(Grenade.SPAWN, 0).chunk()));
    assertFalse(gr.isExploding());
  }

  @Test
  public void chatBoxKeepsItsNewestLinesAndExpiresTheOldest() throws Exception {
    // The test checks two of the arguments: at most 2 lines are drawn, and once the 150 ms wait
    // passes the 100, the oldest of them is gone.
    ChatBox box = new ChatBox(new Font("Dialog", Font.PLAIN, 12), Color.WHITE, new Point(0, 20), Color.BLACK, 2, 100);
    box.add("one");
    box.add("two");
    box.add("three");
    BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
    Capture c = new Capture(image.getGraphics(), image);
    // Capture keeps every drawn string, one per line.
    box.draw(c, 0);
    assertEquals("two\nthree\n", c.text.toString());
    Thread.sleep(150);
    c = new Capture(image.getGraphics(), image);
    box.draw(c, 0);
    assertEquals("three\n", c.text.toString());
  }
}
