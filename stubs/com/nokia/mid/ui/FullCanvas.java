// Stand-in for the Nokia UI API's FullCanvas, which no registry serves: only what RenviVo calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/** A canvas that takes the whole screen, so the soft keys reach keyPressed as -6 and -7. */
public abstract class FullCanvas extends Canvas {

  protected FullCanvas() {
    setFullScreenMode(true);
  }
}
