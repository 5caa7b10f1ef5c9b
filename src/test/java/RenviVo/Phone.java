package RenviVo;

import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.After;
import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Test helper: starts GameMIDlet in MicroEmulator's Headless mode with an in-memory record store,
 * and hands keys and commands to it the way the phone's runtime does. Frames come from the
 * MIDlet's own repaint timer.
 */
public abstract class Phone {

  GameMIDlet midlet;
  GameCanvas2 game;
  DisplayAccess display;

  @Before
  public void startMidlet() throws Exception {
    final Object before = MIDletBridge.getCurrentMIDlet();
    Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "RenviVo.GameMIDlet"});
    waitFor(new Callable<Boolean>() {
      public Boolean call() {
        return MIDletBridge.getCurrentMIDlet() != before && MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet
            && MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() != null;
      }
    });
    midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
    game = midlet.game.game;
    display = MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  @After
  public void stopTimer() {
    midlet.game.timer.cancel();
  }

  /** Holds a key for a couple of frames, releases it, then lets a few frames pass. */
  void press(int keyCode) throws InterruptedException {
    display.keyPressed(keyCode);
    Thread.sleep(120);
    display.keyReleased(keyCode);
    Thread.sleep(180);
  }

  /** Delivers the current screen's command with this label, as the runtime does. */
  void command(String label) {
    display.commandAction(offered(label), display.getCurrent());
  }

  /** The command with this label on the current screen, or null. */
  Command offered(String label) {
    Vector commands = display.getCurrentUI().getCommandsUI();
    for (int i = 0; i < commands.size(); i++) {
      Command c = ((CommandUI) commands.elementAt(i)).getCommand();
      if (c.getLabel().equals(label))
        return c;
    }
    return null;
  }

  /** Waits until the game is in the given screen state. */
  void waitForState(final int state) throws Exception {
    waitFor(new Callable<Boolean>() {
      public Boolean call() {
        return game.state == state;
      }
    });
  }

  static void waitFor(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    while (!condition.call()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
  }

  /** From the logo through the title to the main menu. */
  void reachMenu() throws Exception {
    press(Canvas.KEY_NUM5);
    waitFor(new Callable<Boolean>() {
      public Boolean call() {
        return game.logoStage == 1;
      }
    });
    press(Canvas.KEY_NUM5);
    waitForState(game.STATE_MENU);
  }
}
