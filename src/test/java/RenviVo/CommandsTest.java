package RenviVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class CommandsTest extends Phone {

  @Test
  public void soundOnPlaysTheShotAndSwapsToSoundOffWhichTurnsItOffAgain() throws Exception {
    reachMenu();
    command("Sound: ON");
    assertEquals(1, game.soundSetting);
    assertNull(offered("Sound: ON"));
    press(Canvas.KEY_NUM5);
    waitFor(new Callable<Boolean>() {
      public Boolean call() {
        return game.state == game.STATE_GAME && game.player.state == game.player.MODE_1;
      }
    });
    press(Canvas.KEY_NUM5);
    waitFor(new Callable<Boolean>() {
      public Boolean call() {
        return game.sounds[1].played > 0;
      }
    });
    command("Sound: OFF");
    assertEquals(0, game.soundSetting);
    assertNull(offered("Sound: OFF"));
    assertNotNull(offered("Sound: ON"));
  }

  @Test
  public void exitEndsTheMidlet() throws Exception {
    command("Exit");
    waitFor(new Callable<Boolean>() {
      public Boolean call() {
        return MIDletBridge.getCurrentMIDlet() != midlet;
      }
    });
  }
}
