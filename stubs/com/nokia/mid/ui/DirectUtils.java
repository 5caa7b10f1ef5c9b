// Stand-in for the Nokia UI API's DirectUtils, which no registry serves: only what RenviVo calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {

  /** Hands back a DirectGraphics that wraps the given Graphics. */
  public static DirectGraphics getDirectGraphics(final Graphics g) {
    // Offers no drawing calls.
    return new DirectGraphics() {
      final Graphics graphics = g;
    };
  }
}
