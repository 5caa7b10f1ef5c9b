/*
 * Checks start-up: the game opens on the logo at stage 0, keys lead through the title to the menu
 * at row 0, and pausing then starting again returns to the logo.
 */
package RenviVo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends Phone {

  @Test
  public void aKeyLeavesTheLogoForTheTitleAndASecondOneOpensTheMenu() throws Exception {
    assertEquals(game.STATE_LOGO, game.state);
    assertEquals(0, game.logoStage);
    reachMenu();
    assertEquals(0, game.menuIndex);
  }

  @Test
  public void pauseThenStartBeginsAgainAtTheLogo() throws Exception {
    reachMenu();
    // Both lifecycle calls run in one event-thread job, with no frame between them.
    betweenFrames(() -> {
      midlet.pauseApp();
      midlet.startApp();
    });
    assertEquals(game.STATE_LOGO, game.state);
    assertEquals(0, game.logoStage);
  }
}
