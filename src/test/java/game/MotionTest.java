/*
 * Steps Walk and Look by hand through doMove, with no applet. It checks the positions partway
 * through a glide and at its end, that turns take the short way round 360, and that a jump lands
 * at once.
 */
package game;

import static org.junit.Assert.assertEquals;

import java.awt.Point;

import org.junit.Test;

/** Walk and Look: the smooth moves between updates. */
public class MotionTest {

  /**
   * Jumps to from, glides toward to, then takes 12 steps, which is enough to finish any turn.
   */
  private static short turn(Look look, int from, int to) {
    look.setLook((short)from, true);
    look.setLook((short)to, false);
    for (int i = 0; i < 12; i++)
      look.doMove();
    return look.getLook();
  }

  @Test
  public void walkGlidesAlongItsLongerAxisInSixFrames() {
    Walk walk = new Walk();
    // The longer axis x is 60, covered in six steps of 10, and y follows in proportion. So three
    // steps give (30, 15), and further steps stay at the target.
    walk.setWalk(new Point(60, 30), false);
    for (int i = 0; i < 3; i++)
      walk.doMove();
    assertEquals(new Point(30, 15), walk.getWalk());
    for (int i = 0; i < 4; i++)
      walk.doMove();
    assertEquals(new Point(60, 30), walk.getWalk());
    // From (60, 30) the longer axis is now y (60). Three steps of 10 in y give (65, 0).
    walk.setWalk(new Point(70, -30), false);
    for (int i = 0; i < 3; i++)
      walk.doMove();
    assertEquals(new Point(65, 0), walk.getWalk());
    walk.setWalk(new Point(5, 5), true);
    walk.doMove();
    assertEquals(new Point(5, 5), walk.getWalk());
  }

  @Test
  public void lookTurnsTheShortWayAndEndsOnItsAngle() {
    Look look = new Look();
    // A turn of 179 from 0 moves 29 on its first step.
    look.setLook((short)179, false);
    look.doMove();
    assertEquals(29, look.getLook());
    assertEquals(179, turn(look, 0, 179));
    // -100 ends at 260, wrapped into 0–359.
    assertEquals(260, turn(look, 0, -100));
    assertEquals(4, turn(look, 0, 4));
    // From 350 to 10 the short way is +20 through 360, so the first step reaches 353.
    look.setLook((short)350, true);
    look.setLook((short)10, false);
    look.doMove();
    assertEquals(353, look.getLook());
    assertEquals(10, turn(look, 350, 10));
    // A jump to 400 wraps to 40.
    look.setLook((short)400, true);
    assertEquals(40, look.getLook());
  }
}
