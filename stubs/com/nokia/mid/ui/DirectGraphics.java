// Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: RenviVo calls nothing on it.
package com.nokia.mid.ui;

/**
 * Declares no methods, unlike Nokia's DirectGraphics.
 */
public interface DirectGraphics {
}
