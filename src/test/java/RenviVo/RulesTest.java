/*
 * Tests game rules on a GameCanvas2 built outside the phone's runtime: fixed-point arithmetic, how
 * a chaser turns, the ship's speed limits, turning and screen wrap, key states across frames, and
 * one state change per frame. In these tests a call to paint(null) in STATE_NONE stands for the
 * end of one frame.
 */
package RenviVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The rules under the jobs that run without the phone's runtime. */
public class RulesTest {

  /**
   * JUnit creates a new instance for each test method, so each test gets a fresh canvas.
   */
  GameCanvas2 game = new GameCanvas2();

  @Test
  public void fixedPointMulDivSqrtAndToIntOfNegatives() {
    assertEquals(FixedMath.fromInt(5), FixedMath.mul(FixedMath.fromInt(5), FixedMath.ONE));
    // -2 times one half is -1, so mul keeps the sign.
    assertEquals(-FixedMath.ONE, FixedMath.mul(FixedMath.fromInt(-2), FixedMath.ONE / 2));
    assertEquals(FixedMath.ONE / 2, FixedMath.div(FixedMath.fromInt(2), FixedMath.fromInt(4)));
    assertThrows(ArithmeticException.class, () -> FixedMath.div(FixedMath.ONE, 0));
    // sqrt only has to come within 2 raw units of 3.
    assertEquals(FixedMath.fromInt(3), FixedMath.sqrt(FixedMath.fromInt(9)), 2);
    // toInt rounds -0.5 down to -1, toward negative infinity rather than toward zero.
    assertEquals(-1, FixedMath.toInt(-FixedMath.ONE / 2));
    assertEquals(-2, FixedMath.toInt(FixedMath.fromInt(-2)));
  }

  @Test
  public void aChasingEnemyTurnsTheShorterWayRoundTheSixteenHeadings() {
    game.player = new Ship(game);
    game.player.fixedX = FixedMath.fromInt(100);
    game.player.fixedY = FixedMath.fromInt(50);
    // The player straight above: the enemy wants heading 0.
    int[][] turns = {{2, 1}, {14, 15}, {15, 0}};
    for (int[] turn : turns) {
      ChaserEnemy enemy = new ChaserEnemy(game);
      enemy.state = ChaserEnemy.CHASE;
      enemy.posX = FixedMath.fromInt(100);
      enemy.posY = FixedMath.fromInt(100);
      enemy.dir = turn[0];
      enemy.update();
      assertEquals(turn[1], enemy.dir);
    }
  }

  @Test
  public void shipSpeedStaysBetweenTwoAndSixTurningWrapsAndSoDoesTheScreen() {
    Ship ship = new Ship(game);
    ship.state = ship.FLYING;
    game.pressKey(Canvas.UP);
    for (int i = 0; i < 20; i++)
      ship.update(game);
    // Twenty frames of UP cap the speed at 6.
    assertEquals(FixedMath.fromInt(6), ship.speed);
    game.clearKeys();
    game.pressKey(Canvas.DOWN);
    for (int i = 0; i < 40; i++)
      ship.update(game);
    // Forty frames of DOWN bring it down to its floor of 2.
    assertEquals(FixedMath.fromInt(2), ship.speed);

    game.clearKeys();
    game.pressKey(Canvas.RIGHT);
    ship.aimIndex = 15;
    // turnCooldown is cleared so the turn happens on this update.
    ship.turnCooldown = 0;
    ship.update(game);
    // Turning right from 15 wraps to 0, and turning left from 0 then wraps back to 15.
    assertEquals(0, ship.aimIndex);
    game.clearKeys();
    game.pressKey(Canvas.LEFT);
    ship.turnCooldown = 0;
    ship.update(game);
    assertEquals(15, ship.aimIndex);

    game.clearKeys();
    ship.aimIndex = 0;
    ship.fixedX = FixedMath.fromInt(167);
    ship.fixedY = FixedMath.fromInt(1);
    // With heading 0 the ship moves up, so from y 1 it leaves the top and comes back at 208, while
    // x 167 comes back as 0.
    ship.update(game);
    assertEquals(0, ship.fixedX);
    assertEquals(FixedMath.fromInt(208), ship.fixedY);
  }

  @Test
  public void aReleasedKeyIsSeenForOneFrameOnlyWhileAHeldKeyStaysDown() {
    game.state = game.STATE_NONE;
    game.pressKey(Canvas.KEY_NUM5);
    game.paint(null);
    // After the frame ends, the pressed key counts as held down.
    assertTrue(game.isKeyDown(Canvas.KEY_NUM5));
    game.releaseKey(Canvas.KEY_NUM5);
    assertFalse(game.isKeyDown(Canvas.KEY_NUM5));
    // Releasing clears the key at once, but the release is still reported, and ANY_KEY matches it,
    // until the next frame.
    assertTrue(game.wasKeyReleased(game.ANY_KEY));
    game.paint(null);
    // One frame later the release is no longer seen.
    assertFalse(game.wasKeyReleased(Canvas.KEY_NUM5));
  }

  @Test
  public void setStateChangesTheStateOnlyOncePerFrame() {
    game.state = game.STATE_NONE;
    game.setState(game.STATE_INFO);
    game.setState(game.STATE_IDLE);
    // The second setState in the same frame is ignored.
    assertEquals(game.STATE_INFO, game.state);
    game.paint(null);
    game.setState(game.STATE_IDLE);
    // After the frame, a new state is accepted.
    assertEquals(game.STATE_IDLE, game.state);
  }
}
