package RenviVo;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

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
    // Kept so the wait below can tell the new MIDlet from one a previous test left current.
    final Object before = MIDletBridge.getCurrentMIDlet();
    // Record stores live in memory here, not on disk.
    Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "RenviVo.GameMIDlet"});
    // Also waits for a screen to be shown, because the display fields read below come from it.
    waitFor(() -> MIDletBridge.getCurrentMIDlet() != before && MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet
        && MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() != null);
    midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
    game = midlet.game.game;
    display = MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  @After
  public void stopTimer() {
    // Without this, the repaint timer keeps running into later tests.
    midlet.game.timer.cancel();
  }

  /** Holds a key for a couple of frames, releases it, then lets a few frames pass. */
  void press(int keyCode) throws InterruptedException {
    display.keyPressed(keyCode);
    // 120 ms spans a couple of frames, so the game sees the key as held and not only released.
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
      // Labels must match exactly. If two commands share a label, the first one wins.
      if (c.getLabel().equals(label))
        return c;
    }
    return null;
  }

  /** Runs r on the runtime's event thread, between two frames, and waits for it. */
  void betweenFrames(final Runnable r) throws Exception {
    // One-slot array so the lambda can set it. Null means not run yet; a Throwable means r failed.
    final Object[] done = {null};
    display.getDisplay().callSerially(() -> {
      try {
        r.run();
        done[0] = "ran";
      } catch (Throwable t) {
        done[0] = t;
      }
    });
    waitFor(() -> done[0] != null);
    // Rethrows on the test thread, because a failure on the event thread would otherwise go
    // unseen.
    if (done[0] instanceof Throwable)
      throw new AssertionError(done[0]);
  }

  /** Paints one more frame of the canvas and returns the strings it drew. */
  List<String> frameText() throws Exception {
    final List<String> texts = new ArrayList<String>();
    // Painting on the event thread keeps this frame from racing the timer's own frames.
    betweenFrames(() -> midlet.game.paint(new TextGraphics(texts)));
    return texts;
  }

  /** A Graphics that only notes the strings drawn on it. */
  static class TextGraphics extends Graphics {
    List<String> texts;

    TextGraphics(List<String> texts) {
      this.texts = texts;
    }

    public void drawString(String s, int x, int y, int anchor) {
      texts.add(s);
    }

    /**
     * Every call but drawString does nothing, and the clip reads as empty.
     */
    public int getClipX() { return 0; }
    public int getClipY() { return 0; }
    public int getClipWidth() { return 0; }
    public int getClipHeight() { return 0; }
    public void setClip(int x, int y, int width, int height) {}
    public void setColor(int rgb) {}
    public void setFont(Font font) {}
    public void fillRect(int x, int y, int width, int height) {}
    public void drawImage(Image image, int x, int y, int anchor) {}
  }

  void waitForState(final int state) throws Exception {
    waitFor(() -> game.state == state);
  }

  static void waitFor(Callable<Boolean> condition) throws Exception {
    // Gives up after ten seconds, polling every 20 ms.
    long end = System.currentTimeMillis() + 10000;
    while (!condition.call()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
  }

  /** From the logo through the title to the main menu. */
  void reachMenu() throws Exception {
    press(Canvas.KEY_NUM5);
    // logoStage 1 is the title. A second key then opens the menu.
    waitFor(() -> game.logoStage == 1);
    press(Canvas.KEY_NUM5);
    waitForState(game.STATE_MENU);
  }

  /** From the main menu, down to a row and select it. */
  void openRow(int row) throws Exception {
    // Rows are counted from the top, so the cursor must start on row 0.
    for (int i = 0; i < row; i++)
      press(Canvas.KEY_NUM8);
    press(Canvas.KEY_NUM5);
  }

  /** From the main menu's Play row to a ship that has risen out of the chute. */
  void startRound() throws Exception {
    reachMenu();
    press(Canvas.KEY_NUM5);
    // player is null until the round builds it, so it is checked before its state is read.
    waitFor(() -> game.player != null && game.state == game.STATE_GAME && game.player.state == game.player.FLYING);
  }
}
