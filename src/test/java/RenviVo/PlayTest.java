/*
 * Plays rounds through the headless phone. Between frames, shootDownShip sets the ship's lives,
 * score and hit points and puts a shot on it, so the next frame takes a life or ends the game. The
 * tests cover scoring a kill, losing a life, the game over that leads to the name form and
 * hi-score table, and going straight back to the menu when the score is too low.
 */
package RenviVo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class PlayTest extends Phone {

  /** Between two frames, leaves the ship on its last hit point with a shot on it. */
  void shootDownShip(final int lives, final int score) throws Exception {
    // All changes run in one event-thread job, so no frame sees them half made.
    betweenFrames(() -> {
      game.player.lives = lives;
      game.player.score = score;
      game.player.hitPoints = 0;
      game.bullets[0] = new Shot(Bullet.LARGE, game);
      // The shot starts where the ship is drawn, so it hits on the next frame.
      game.bullets[0].launch(game.player.screenX, game.player.screenY, 0, 0);
    });
  }

  @Test
  public void aShotThatMeetsAChasingEnemyScoresTenAndBackReturnsToTheMenu() throws Exception {
    startRound();
    betweenFrames(() -> {
      ChaserEnemy enemy = game.enemies[0];
      enemy.state = ChaserEnemy.CHASE;
      enemy.posX = game.player.fixedX;
      enemy.posY = game.player.fixedY - FixedMath.fromInt(10);
      // The fire key is pressed inside the same job, so the first frame that sees it already has a
      // chasing enemy 10 units above the ship.
      midlet.game.keyPressed(Canvas.KEY_NUM5);
    });
    waitFor(() -> game.player.score != 0);
    // The key was pressed directly rather than through press, so it is released here by hand.
    display.keyReleased(Canvas.KEY_NUM5);
    assertEquals(10, game.player.score);
    // Soft key -7 acts as Back during a round.
    press(-7);
    waitForState(game.STATE_MENU);
  }

  @Test
  public void aShipBelowZeroHitPointsExplodesLosesALifeAndTheNextOneRises() throws Exception {
    startRound();
    shootDownShip(3, 0);
    waitFor(() -> game.player.state == game.player.EXPLODING);
    assertEquals(2, game.player.lives);
    waitFor(() -> game.player.state == game.player.RISING);
    // The next ship starts again with 5 hit points.
    assertEquals(5, game.player.hitPoints);
    assertEquals(game.STATE_GAME, game.state);
  }

  @Test
  public void theLastLifeLostWithAHighScoreShowsTheScoreThenTheNameFormWhichSavesIt() throws Exception {
    startRound();
    shootDownShip(0, 500);
    // 500 is above the lowest saved score, 200, so the score screen is followed by the name form.
    waitForState(game.STATE_SCORE);
    assertTrue(frameText().contains("SCORE - 500"));
    waitFor(() -> display.getCurrent() instanceof ScoreForm);
    // While the form is shown, game.state is already back at the menu.
    assertEquals(game.STATE_MENU, game.state);
    ((TextField) ((ScoreForm) display.getCurrent()).get(4)).setString("Ace");
    command("Ok");
    waitFor(() -> display.getCurrent() == midlet.game);
    openRow(3);
    waitForState(game.STATE_HISCORE);
    // 500 comes in fourth, and the old fifth entry, at 200, drops out.
    assertEquals(asList("Max", "1000", "Maxima", "800", "Hans", "600", "Ace", "500", "Mary", "400"),
        frameText().subList(0, 10));
  }

  @Test
  public void theLastLifeLostWithAScoreNotAboveTheLowestGoesStraightBackToTheMenu() throws Exception {
    startRound();
    // 200 only equals the lowest score, so it does not qualify.
    shootDownShip(0, 200);
    waitForState(game.STATE_SCORE);
    waitForState(game.STATE_MENU);
    // No form was shown, so the canvas is still the current screen.
    assertSame(midlet.game, display.getCurrent());
  }
}
