/*
 * A TimerTask that asks the given canvas to repaint each time the timer fires.
 */
package RenviVo;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

public class RepaintTask
extends TimerTask {

  Canvas canvas;

  public RepaintTask (Canvas c) {
    canvas = c;
  }

  public final void run() {
    canvas.repaint();
  }

}

// END OF FILE
