/*
 * Checks the commands on the game screen through the headless phone: "Sound: ON" and "Sound: OFF"
 * each set soundSetting and swap which of the two labels is offered, and "Exit" ends the MIDlet.
 */
package RenviVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class CommandsTest extends Phone {

  @Test
  public void soundOnPlaysTheShotAndSwapsToSoundOffWhichTurnsItOffAgain() throws Exception {
    command("Sound: ON");
    assertEquals(1, game.soundSetting);
    assertNull(offered("Sound: ON"));
    assertNotNull(offered("Sound: OFF"));
    startRound();
    press(Canvas.KEY_NUM5);
    // Sound.play only counts its calls, so played > 0 shows that firing in a round with sound on
    // reached sounds[1].
    waitFor(() -> game.sounds[1].played > 0);
    command("Sound: OFF");
    assertEquals(0, game.soundSetting);
    assertNull(offered("Sound: OFF"));
    assertNotNull(offered("Sound: ON"));
  }

  @Test
  public void exitEndsTheMidlet() throws Exception {
    command("Exit");
    waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
  }
}
