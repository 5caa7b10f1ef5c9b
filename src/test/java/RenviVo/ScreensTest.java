/*
 * Opens the hi-score, manual and credits screens from the menu by row, and checks the strings each
 * one draws before a key returns to the menu.
 */
package RenviVo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ScreensTest extends Phone {

  @Test
  public void hiScoreListsTheDefaultsBeforeAnySaveAndAnyKeyReturns() throws Exception {
    reachMenu();
    openRow(3);
    waitForState(game.STATE_HISCORE);
    // Before any save, the first ten strings drawn are the five default name and score pairs.
    assertEquals(asList("Max", "1000", "Maxima", "800", "Hans", "600", "Mary", "400", "Peter", "200"),
        frameText().subList(0, 10));
    press(Canvas.KEY_NUM0);
    waitForState(game.STATE_MENU);
  }

  @Test
  public void manualShowsSevenHelpLinesScrollsByFiveStopsAtTheLastStartAndBackReturns() throws Exception {
    // Reads the Help resource as ASCII lines split on CRLF, to compare with what the manual draws.
    InputStream in = getClass().getResourceAsStream("/BiAceS60/graphics/Help");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    for (int b; (b = in.read()) != -1;)
      bytes.write(b);
    List<String> help = asList(bytes.toString("US-ASCII").split("\r\n"));
    reachMenu();
    openRow(2);
    waitForState(game.STATE_MANUAL);
    // The manual shows seven lines at a time, and menuIndex holds the top line.
    assertEquals(help.subList(0, 7), frameText().subList(0, 7));
    press(Canvas.KEY_NUM8);
    // One press of 8 moves the top line down by five.
    assertEquals(help.subList(5, 12), frameText().subList(0, 7));
    for (int i = 0; i < 8; i++)
      press(Canvas.KEY_NUM8);
    assertEquals(41, game.menuIndex);
    assertEquals(help.subList(41, 48), frameText().subList(0, 7));
    press(-7);
    waitForState(game.STATE_MENU);
  }

  @Test
  public void creditsTurnThePageAndAnyKeyReturns() throws Exception {
    reachMenu();
    openRow(4);
    waitForState(game.STATE_CREDITS);
    assertTrue(frameText().contains("Developed By"));
    // frameText paints a fresh frame on each poll, so the wait ends once the page has turned
    // without any key.
    waitFor(() -> frameText().contains("Distributed By"));
    press(Canvas.KEY_NUM0);
    waitForState(game.STATE_MENU);
  }
}
