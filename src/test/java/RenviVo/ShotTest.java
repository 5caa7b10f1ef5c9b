/*
 * Runs a shot's lifetime and the kill reward inside one event-thread job of a live round, so no
 * frame moves anything between these updates.
 */
package RenviVo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Shots in a running round, between two of its frames. */
public class ShotTest extends Phone {

  @Test
  public void aShotExpiresOnItsTwentiethUpdateAndEveryFourthKillPaysAHundredAndALife() throws Exception {
    startRound();
    betweenFrames(() -> {
      Shot shot = new Shot(0, game);
      shot.launch(30, 30, 0, 0);
      for (int i = 1; i < 20; i++)
        assertEquals(0, shot.update());
      // update returns 1 once the shot is finished, which here is its twentieth call.
      assertEquals(1, shot.update());

      game.waveCounter = 0;
      game.player.score = 0;
      game.player.lives = 3;
      ChaserEnemy enemy = game.enemies[0];
      for (int kill = 1; kill <= 4; kill++) {
        enemy.state = ChaserEnemy.CHASE;
        // With hitPoints at 0, one hit makes the enemy explode.
        enemy.hitPoints = 0;
        enemy.drawX = 30;
        enemy.drawY = 30;
        shot = new Shot(0, game);
        shot.launch(30, 30, 0, 0);
        assertEquals(1, shot.update());
        assertEquals(ChaserEnemy.EXPLODING, enemy.state);
        // Each of the first three kills pays 25. The fourth, counted from waveCounter 0, adds 110
        // and one life: 75 + 110 = 185.
        assertEquals(kill < 4 ? 25 * kill : 3 * 25 + 110, game.player.score);
        assertEquals(kill < 4 ? 3 : 4, game.player.lives);
      }
    });
  }
}
