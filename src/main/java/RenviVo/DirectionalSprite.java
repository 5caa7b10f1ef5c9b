/*
 * A sprite that moves one step per call along one of 16 directions, keeping a fixed-point position
 * and deriving whole screen pixels from it. The caller sets direction (0 up, 4 right, 8 down, 12
 * left; it starts at 4) and frame, calls moveAndCheckEdge each tick to advance and learn whether
 * it has left the screen, then calls draw to show that frame from a horizontal strip.
 */
package RenviVo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectionalSprite {
  public GameCanvas2 game;
  public Image image;
  public int screenX;
  public int screenY;
  public int fixedX;
  public int fixedY;
  public int frame;
  public int direction;
  public int directions[][];


  public DirectionalSprite (Image image, int startX, int startY, int frame, GameCanvas2 g) {
    this.image = image;
    game = g;
    screenX = startX;
    screenY = startY;
    fixedX = FixedMath.fromInt(screenX);
    fixedY = FixedMath.fromInt(screenY);
    this.frame = frame;
    direction = 4;

    // Steps interpolate linearly between the axes, so each row's absolute components sum to 65536:
    // row 2 is (32768, -32768), up and right, shorter overall than an axial step.
    directions = new int [16][2];
    directions[0][0] = 0;
    directions[0][1] = -65536;
    directions[1][0] = 16384;
    directions[1][1] = -49152;
    directions[2][0] = 32768;
    directions[2][1] = -32768;
    directions[3][0] = 49152;
    directions[3][1] = -16384;
    directions[4][0] = 65536;
    directions[4][1] = 0;
    directions[5][0] = 49152;
    directions[5][1] = 16384;
    directions[6][0] = 32768;
    directions[6][1] = 32768;
    directions[7][0] = 16384;
    directions[7][1] = 49152;
    directions[8][0] = 0;
    directions[8][1] = 65536;
    directions[9][0] = -16384;
    directions[9][1] = 49152;
    directions[10][0] = -32768;
    directions[10][1] = 32768;
    directions[11][0] = -49152;
    directions[11][1] = 16384;
    directions[12][0] = -65536;
    directions[12][1] = 0;
    directions[13][0] = -49152;
    directions[13][1] = -16384;
    directions[14][0] = -32768;
    directions[14][1] = -32768;
    directions[15][0] = -16384;
    directions[15][1] = -49152;
  }

  public final int moveAndCheckEdge () {
    fixedX += directions[direction][0];
    fixedY += directions[direction][1];
    screenY = FixedMath.toInt(fixedY);
    screenX = FixedMath.toInt(fixedX);
    // This returns 1 once the sprite is more than 16 pixels past the right or bottom edge; leaving
    // by the left or top still returns 0.
    if (screenX - 16 > game.canvas.getWidth())
      return 1;
    if (screenY - 16 > game.canvas.getHeight())
      return 1;
    return 0;
  }


  public final void draw (Graphics graphics) {
    // frames are 60 pixels wide, laid out side by side in one strip
    graphics.setClip (screenX - 30, screenY - 16, 60, 32);
    // For frame 2 the strip is drawn at screenX - 150, so strip pixels 120 to 179 land in the
    // 60-pixel clip centered on screenX.
    graphics.drawImage (image, screenX - (frame * 60 + 30), screenY - 16, Graphics.TOP | Graphics.LEFT);
    // This restores the full-canvas clip so later drawing is not cut to this window.
    graphics.setClip (0, 0, game.canvas.getWidth(), game.canvas.getHeight());
  }


}

// END OF FILE
