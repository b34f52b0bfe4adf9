/*
 * Drives the applet end to end the way its host would. Host.start launches it on either a demo
 * file or a loopback DatagramSocket that plays the server. Host.draw and Host.await then read what
 * a frame draws, as text and as pixels. Each test owns its Spectator and optional peer, and @After
 * tears both down. Several tests lean on the applet's real timers: heartbeats at least 2.4 s
 * apart, demo groups half a second apart, and a rate refreshed each second.
 */
package engine;

import static engine.Host.await;
import static engine.Host.demo;
import static engine.Host.draw;
import static engine.Host.game;
import static engine.Host.play;
import static engine.Host.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import engine.Host.Capture;
import engine.Host.Rec;

import game.cstrike.Game;
import game.cstrike.Grenade;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

import protocol.cstrike.BombEvent;
import protocol.cstrike.DeathEvent;
import protocol.cstrike.GrenadeEvent;
import protocol.cstrike.MsgEvent;

/** One test for each job, through the applet as its host starts it. */
public class SpectatorTest {

  private Spectator s;
  private DatagramSocket peer;

  @After
  public void stop() {
    // A test may fail before s or peer is set, so both are checked for null.
    if (s != null)
      s.stop();
    if (peer != null)
      peer.close();
  }

  /**
   * Receives one datagram from the applet and checks that it is a heartbeat. It must be 8 bytes
   * long, with chunk type 0x26 at byte 2 and version 2 at byte 3. Byte 4 holds the new flag.
   */
  private DatagramPacket heartbeat() throws Exception {
    DatagramPacket hb = new DatagramPacket(new byte[64], 64);
    peer.receive(hb);
    assertEquals(8, hb.getLength());
    assertEquals(0x26, hb.getData()[2]);
    assertEquals(2, hb.getData()[3]);
    return hb;
  }

  /**
   * Sends the whole record, two header bytes included, back to the address the heartbeat came
   * from.
   */
  private void reply(DatagramPacket to, Rec rec) throws Exception {
    byte[] b = rec.bytes();
    peer.send(new DatagramPacket(b, b.length, to.getSocketAddress()));
  }

  private Spectator live() throws Exception {
    // Port 0 takes a free loopback port. The 8 s timeout makes receive fail the test instead of
    // hanging it.
    peer = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
    peer.setSoTimeout(8000);
    return start("server=127.0.0.1:" + peer.getLocalPort());
  }

  /**
   * Calls the first registered listener directly, without going through the AWT event queue.
   */
  private void key(int code) {
    s.getKeyListeners()[0].keyPressed(new KeyEvent(s, KeyEvent.KEY_PRESSED, 0, 0, code, ' '));
  }

  private void click(int x, int y) {
    s.getMouseListeners()[0].mousePressed(new MouseEvent(s, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
  }

  /** Waits until the picture shows the colour at (x, y). */
  private void awaitPixel(Color color, int x, int y) throws Exception {
    int rgb = 0;
    // Redraws up to 40 times, 50 ms apart (about two seconds), and stops as soon as the pixel
    // matches.
    for (int i = 0; i < 40 && rgb != color.getRGB(); i++, Thread.sleep(50))
      rgb = draw(s).image.getRGB(x, y);
    // Compared as hex so that a failure shows readable ARGB values.
    assertEquals(Integer.toHexString(color.getRGB()), Integer.toHexString(rgb));
  }

  @Test
  public void startTakesScaleBgcolorAndResampleOnlyTogether() throws Exception {
    // All three parameters are valid, so the scale, bgcolor and resample settings take effect.
    // Before any second of data has been counted, the rate reads "???B/s".
    s = start(512, 384, "demo=" + demo(2, new Rec().bytes()), "bgcolor=102030", "resample=4", "scale=50");
    assertEquals(512, s.getScaledWidth());
    assertEquals(384, s.getScaledHeight());
    assertEquals(new Color(0x102030), s.getBackground());
    assertTrue(draw(s).text.indexOf("???B/s") >= 0);
    s.stop();
    // One bad value (resample=x) drops the whole set: the width falls back to 1024 and the
    // background to 3c3c3c.
    s = start("demo=" + demo(2, new Rec().bytes()), "bgcolor=102030", "resample=x", "scale=50");
    assertEquals(1024, s.getScaledWidth());
    assertEquals(new Color(0x3c3c3c), s.getBackground());
  }

  @Test
  public void demoPlaysGroupsHalfASecondApartUntilItsEnd() throws Exception {
    long begin = System.currentTimeMillis();
    // The second packet holds two chunks, then an unknown one that drops the rest of the packet.
    s = start("demo=" + demo(2, new Rec().b(0x24, 1, 1).bytes(),
        new Rec().b(0x24, 3, 5).b(0x29).s(125).b(0x30).b(0x24, 9, 9).bytes()));
    await(s, "End of demo...");
    // Two groups half a second apart, followed by the end of the demo, take at least one second.
    assertTrue(System.currentTimeMillis() - begin >= 1000);
    // A score of 3:5 rather than 9:9 shows that the chunk after the unknown one was never applied.
    assertEquals(3, game(s).getTeamScore(1));
    assertEquals(5, game(s).getTeamScore(2));
    assertEquals(125, game(s).getGameTime());
  }

  @Test
  public void demoOfAnotherVersionOrMissingIsRefused() throws Exception {
    // This file holds just the version byte 1.
    s = start("demo=" + demo(1));
    await(s, "ERROR: This applet can't read that demo, my version is 2 and demo is 1");
    s.stop();
    // No such file was written to the temporary base folder.
    s = start("demo=missing.dem");
    await(s, "ERROR: Demo not found...");
  }

  /**
   * The timeout bounds the wait for silence, which takes several heartbeats.
   */
  @Test(timeout = 40000)
  public void liveFeedSendsHeartbeatsAppliesDatagramsAndNoticesSilence() throws Exception {
    s = live();
    await(s, "Waiting for response from 127.0.0.1:" + peer.getLocalPort() + "...");
    StringBuffer flags = new StringBuffer();
    long last = 0;
    // Each reply brings map m1 and a 3:5 score. The first heartbeat passes the gap check
    // trivially, because last starts at 0.
    for (int i = 0; i < 4; i++) {
      DatagramPacket hb = heartbeat();
      assertTrue(System.currentTimeMillis() - last >= 2400);
      last = System.currentTimeMillis();
      flags.append(hb.getData()[4]);
      reply(hb, new Rec().map("m1").b(0x24, 3, 5));
    }
    // The new flag is set on the first three heartbeats and cleared by the fourth.
    assertEquals("1110", flags.toString());
    await(s, "Terrorist 3 : 5");
    // No more replies: five silent seconds mark the server off-line and renew the new flag.
    while (heartbeat().getData()[4] == 0)
      ;
    await(s, "ERROR: Server at 127.0.0.1:" + peer.getLocalPort() + " seems to be off-line...");
  }

  @Test
  public void liveFeedStopsOnServerOfAnotherVersionOrImproperParameter() throws Exception {
    s = live();
    // The reply is a heartbeat chunk that names version 3.
    reply(heartbeat(), new Rec().b(0x26, 3, 0, 0));
    await(s, "ERROR: This applet differs in version with server, my is 2 and server's is 3");
    s.stop();
    // The server address has no port.
    s = start("server=127.0.0.1");
    await(s, "ERROR: Applet parameters are improper");
  }

  @Test
  public void rateShowsBytesReceivedEachSecond() throws Exception {
    s = live();
    // The reply is five bytes: two header bytes and three score bytes.
    reply(heartbeat(), new Rec().b(0x24, 3, 5));
    await(s, "5B/s");
    // With no further data, a later second counts zero bytes.
    await(s, "0B/s");
  }

  @Test
  public void mapPlacesEverythingAndTurnsGreenIntoBackground() throws Exception {
    // Going by the map record, (800, 400) is drawn at 512+100, 384-50 = (612, 334). Point (100,
    // 700) lies on the green overview, which is drawn in the background colour.
    s = play("A", new Rec().player(0, 800, 400, 4, 1, "A"));
    awaitPixel(s.getBackground(), 100, 700);
    assertEquals(new Point(612, 334), game(s).map.getOrigin(800, 400));
    // Cached by name: no second load.
    game(s).map.setMap("m1", 2.0, 0, 80, 40);
    assertTrue(game(s).map.isMapAvailable());
    assertEquals(new Point(322, 304), game(s).map.getOrigin(400, 800));
    // Back to the cached map after a smaller one: placed by its own size.
    game(s).map.setMap("m2", 1.0, 1, 0, 0);
    awaitPixel(Color.BLACK, 10, 10);
    // Placement matches the earlier m1 result, not m2's size.
    game(s).map.setMap("m1", 2.0, 0, 80, 40);
    assertEquals(new Point(322, 304), game(s).map.getOrigin(400, 800));
    // When the overview is unavailable, a message is drawn instead, and player names are not.
    game(s).map.setMap("nomap", 1.0, 1, 0, 0);
    Capture c = await(s, "Sorry, but the overview for nomap is unavailable...");
    assertFalse(c.text.indexOf("A\n") >= 0);
  }

  @Test
  public void playersWalkToTheirPlaceAndOnlyLivingOnesShow() throws Exception {
    // B has state 8 rather than 4 (alive), so it never shows. A on team 1 is drawn red once it has
    // walked to (612, 334).
    s = play("A", new Rec().player(0, 800, 400, 4, 1, "A").player(1, 0, 0, 8, 2, "B"));
    awaitPixel(new Color(255, 50, 50), 612, 334);
    assertFalse(draw(s).text.indexOf("B\n") >= 0);
  }

  @Test
  public void grenadeSpawnsExplodesAndVanishes() throws Exception {
    // Grenade 3 at (80, 80) with flags 9 and one more byte 1.
    s = play("A", new Rec().player(0, 0, 0, 4, 1, "A").b(0x27, 3).s(80, 80).b(9, 1));
    Grenade gr = (Grenade)game(s).grenades.get(3);
    assertTrue(gr.isVisible());
    // Flags 5 start the explosion. After 2.2 s the grenade is no longer visible.
    game(s).gameGrenade(new GrenadeEvent(new Rec().b(0x27, 3).s(80, 80).b(5, 1).chunk()));
    assertTrue(gr.isExploding());
    Thread.sleep(2200);
    assertFalse(gr.isVisible());
  }

  @Test
  public void bombShowsWhenTakenAndBlinksWhenPlanted() throws Exception {
    // Bomb state 2 shows it, and its colour differs between frames 0 and 5. State 1 keeps the
    // colour steady. State 0 hides the bomb.
    s = play("A", new Rec().player(0, 0, 0, 4, 1, "A").b(0x28).s(0, 0).b(2));
    assertTrue(game(s).bomb.isVisible());
    assertNotEquals(game(s).bomb.getColor(0), game(s).bomb.getColor(5));
    game(s).gameBomb(new BombEvent(new Rec().b(0x28).s(0, 0).b(1).chunk()));
    assertEquals(game(s).bomb.getColor(0), game(s).bomb.getColor(5));
    game(s).gameBomb(new BombEvent(new Rec().b(0x28).s(0, 0).b(0).chunk()));
    assertFalse(game(s).bomb.isVisible());
  }

  @Test
  public void scoreLineAndRoundClock() throws Exception {
    // 125 seconds is shown as 2:05 (2·60 + 5).
    s = play("Terrorist 3 : 5 Counter-Terrorist", new Rec().b(0x24, 3, 5).b(0x29).s(125));
    await(s, "2:05");
  }

  @Test
  public void chatShowsTagNameAndTextAndEnterHidesIt() throws Exception {
    // Chat status 1 is the "(T) " tag, from player 0 (A). Enter hides the chat.
    s = play("(T)  A :  hi", new Rec().player(0, 0, 0, 4, 1, "A").b(0x23, 1, 0).str("hi"));
    key(KeyEvent.VK_ENTER);
    assertFalse(draw(s).text.indexOf("hi") >= 0);
  }

  @Test
  public void deathMessagesNameKillerVictimAndWeapon() throws Exception {
    // The death record is killer 0, victim 1, headshot flag 1, then the weapon name.
    s = play("A headshoted B with ak47", new Rec().player(0, 0, 0, 4, 1, "A").player(1, 0, 0, 4, 2, "B")
        .b(0x21, 0, 1, 1).str("ak47"));
    Game game = game(s);
    // These four follow the first message. The assertion only requires that the four expected
    // lines appear consecutively: a swapped killer, then a killer equal to the victim, which is
    // reported as suicide.
    game.gameDeath(new DeathEvent(new Rec().b(0x21, 1, 0, 0).str("awp").chunk()));
    game.gameDeath(new DeathEvent(new Rec().b(0x21, 1, 1, 0).str("awp").chunk()));
    game.gameDeath(new DeathEvent(new Rec().b(0x21, 0xFF, 0, 0).str("awp").chunk()));
    game.gameDeath(new DeathEvent(new Rec().b(0x21, 0, 0xFF, 0).str("awp").chunk()));
    String text = draw(s).text.toString();
    assertTrue(text, text.indexOf("A headshoted B with ak47\nB killed A with awp\nB made suicide\nA made suicide\n") >= 0);
  }

  @Test
  public void gameMessagesFadeInTheMiddle() throws Exception {
    s = play("Bomb has been planted!", new Rec().b(0x22, 2, 0, 0));
    // Message code 9 takes the place of the planted message, so that text is no longer drawn.
    game(s).gameMsg(new MsgEvent(new Rec().b(0x22, 9, 0, 0).chunk()));
    assertFalse(draw(s).text.indexOf("Bomb has been planted!") >= 0);
  }

  @Test
  public void scoreboardSortsByKillsThenFewerDeaths() throws Exception {
    // Flags 0x3C carry state, kills and deaths, team and name. C (5 kills, 1 death) sorts before B
    // (5, 3), which sorts before A (2, 1). D is the only player on team 2.
    s = play("A", new Rec().b(0, 0x3C, 4, 2, 1, 1).str("A").b(1, 0x3C, 4, 5, 3, 1).str("B")
        .b(2, 0x3C, 4, 5, 1, 1).str("C").b(3, 0x3C, 4, 0, 0, 2).str("D"));
    // Space shows the scoreboard, and a second press hides it.
    key(KeyEvent.VK_SPACE);
    String text = draw(s).text.toString();
    assertTrue(text, text.indexOf("Terrorist (3)\nKills\nDeaths\nC\n5\n1\nB\n5\n3\nA\n2\n1\n"
        + "Counter-Terrorist (1)\nKills\nDeaths\nD\n") >= 0);
    key(KeyEvent.VK_SPACE);
    assertFalse(draw(s).text.indexOf("Terrorist (3)") >= 0);
  }

  @Test
  public void clickPicksThePlayerUnderItAtHalfScale() throws Exception {
    // C at (800, 400) lands at (612, 334) on the full 1024×768 picture. The click at (306, 167) is
    // that point at half scale.
    s = start(512, 384, "demo=" + demo(2, new Rec().map("m1").player(1, -800, 0, 4, 1, "B")
        .player(2, 800, 400, 4, 2, "C").bytes()), "bgcolor=3c3c3c", "resample=4", "scale=50");
    await(s, "C");
    awaitPixel(game(s).getTeamColor(2), 612, 334);
    click(306, 167);
    await(s, "Name: C, Health: 100, Weapon: ak47");
    // A click elsewhere goes on to the next visible player.
    click(10, 10);
    await(s, "Name: B, Health: 100, Weapon: ak47");
  }

  @Test
  public void blankCoversThePictureAtHalfScale() throws Exception {
    s = start(512, 384, "demo=" + demo(2, new Rec().bytes()), "bgcolor=3c3c3c", "resample=4", "scale=50");
    // At half scale the background still covers far corners of the full-size picture, such as
    // (1000, 700). 0xFF is the alpha byte.
    assertEquals(0xFF3C3C3C, draw(s).image.getRGB(1000, 700));
  }

  @Test
  public void stopEndsFeedRateAndDrawing() throws Exception {
    // Threads are snapshotted before the applet starts, so that only threads it starts, with
    // default "Thread-" names, are counted.
    Set before = new HashSet(Thread.getAllStackTraces().keySet());
    s = live();
    Set started = new HashSet();
    for (Thread t : Thread.getAllStackTraces().keySet())
      if (!before.contains(t) && t.getName().startsWith("Thread-"))
        started.add(t);
    // At least three new threads are expected: feed, rate and drawing.
    assertTrue(started.size() >= 3);
    s.stop();
    for (Object t : started) {
      ((Thread)t).join(2500);
      assertFalse(((Thread)t).isAlive());
    }
  }
}
