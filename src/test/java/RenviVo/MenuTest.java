/*
 * Drives the main menu by keys: 2 and 8 move between rows with wrap-around, and the sixth row
 * quits.
 */
package RenviVo;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest extends Phone {

  @Test
  public void rowsWrapAroundBothWays() throws Exception {
    reachMenu();
    press(Canvas.KEY_NUM2);
    // Moving up from row 0 wraps to the last row, 5.
    assertEquals(5, game.menuIndex);
    press(Canvas.KEY_NUM8);
    assertEquals(0, game.menuIndex);
  }

  @Test
  public void quitDestroysTheMidlet() throws Exception {
    reachMenu();
    openRow(5);
    waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
  }
}
