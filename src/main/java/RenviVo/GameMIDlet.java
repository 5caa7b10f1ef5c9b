package RenviVo;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet
extends MIDlet
implements CommandListener {

  /** The game canvas, the actual game is here.*/
  GameCanvas game;

  private Command stopGoCommand, exitCommand, helpCommand, aboutCommand;
  private Command soundOnCommand, soundOffCommand;

  Display display;

  /**
   * Commands are created here and added to the game canvas, with this MIDlet as its listener; the
   * sound handlers then swap Sound: ON and Sound: OFF.
   */
  public GameMIDlet() {
    // --- Commands
    exitCommand = new Command("Exit", Command.EXIT, 99);
    stopGoCommand = new Command("Stop/Go", Command.SCREEN, 1);
    soundOnCommand = new Command("Sound: ON", Command.SCREEN, 1);
    soundOffCommand = new Command("Sound: OFF", Command.SCREEN, 1);
    helpCommand = new Command("Help", Command.HELP, 2);
    aboutCommand = new Command ("About", Command.HELP, 30);

    display = Display.getDisplay(this);
    game = new GameCanvas (display);
    game.midlet = this;
    game.addCommand(stopGoCommand);
    game.addCommand(soundOnCommand);
    game.addCommand(helpCommand);
    game.addCommand(aboutCommand);
    game.addCommand(exitCommand);
    game.setCommandListener(this);
  }

  /** Switching the application on. */
  public final void startApp() {
    game.game.reset ();
    game.resume();
  }

  /**
   * Pausing the application.
   */
  public final void pauseApp() {
    game.pause();
  }

  /** Stopping the application */
  public final void destroyApp(boolean unconditional) {
    game.noop();
    this.notifyDestroyed();
  }

  /**
   * Commands.
   */
  public final void commandAction(Command c, Displayable s) {
    if (c == stopGoCommand) {
      if (game.isPaused()) {
        game.resume();
      } else {
        game.pause();
      }
    } else
    if (c == helpCommand) {
      game.pause();
    } else
    if (c == exitCommand) {
      // destroyApp already calls notifyDestroyed, so this second call repeats it.
      destroyApp(false);
      notifyDestroyed();
    } else
    if (c == aboutCommand) {
    } else
    if (c == soundOnCommand) {
      // Swaps the menu entry so only the command that flips the current sound state is offered.
      game.game.soundSetting = 1;
      game.removeCommand(soundOnCommand);
      game.addCommand(soundOffCommand);
    } else
    if (c == soundOffCommand) {
      game.game.soundSetting = 0;
      game.removeCommand(soundOffCommand);
      game.addCommand(soundOnCommand);
    }
  }

}

// END OF FILE
