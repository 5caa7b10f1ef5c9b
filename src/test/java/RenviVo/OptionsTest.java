/*
 * Walks the options screens by key: menu row 1 opens options, whose rows open the sound and level
 * screens, and picking a level sets difficulty and returns to the menu.
 */
package RenviVo;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class OptionsTest extends Phone {

  @Test
  public void optionsRowLeadsToOptionsWhoseSoundAndLevelRowsOpenTheirScreens() throws Exception {
    reachMenu();
    openRow(1);
    waitForState(game.STATE_OPTIONS);
    openRow(1);
    waitForState(game.STATE_SOUND);
    // Key 0 leads from the sound screen back to options, where 5 on the top row opens the level
    // screen.
    press(Canvas.KEY_NUM0);
    waitForState(game.STATE_OPTIONS);
    press(Canvas.KEY_NUM5);
    waitForState(game.STATE_DIFFICULTY);
  }

  @Test
  public void levelHardGivesDifficultyOneAndEasyZero() throws Exception {
    reachMenu();
    openRow(1);
    // Options row 0 is the level screen; its row 2 gives difficulty 1 and its row 0 gives 0.
    openRow(0);
    openRow(2);
    waitForState(game.STATE_MENU);
    assertEquals(1, game.difficulty);
    openRow(1);
    openRow(0);
    openRow(0);
    waitForState(game.STATE_MENU);
    assertEquals(0, game.difficulty);
  }
}
