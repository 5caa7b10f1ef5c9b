/*
 * A six-frame explosion drawn from a strip of 32-pixel frames, which its owner advances once per
 * tick until it reports completion.
 */
package RenviVo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ExplosionAnimation {

  public Image image;
  public int x, y;
  public int frame;
  public int ticksLeft;
  public GameCanvas2 game;

  public ExplosionAnimation (Image img, int xPos, int yPos, GameCanvas2 game) {
    image = img;
    this.game = game;
    x = xPos;
    y = yPos;
    frame = 0;
    ticksLeft = 10;
  }

  public final int advanceFrame () {
    ticksLeft--;
    if (ticksLeft == 0) {
      frame++;
      // Each frame lasts 10 calls, so the 60th call, which would start a seventh frame, returns 1
      // and leaves ticksLeft at 0.
      if (frame == 6)
        return 1;  // return 1: this anim is over
      ticksLeft = 10;
    }
    return 0;
  }


  public final void draw (Graphics graphics) {
    graphics.setClip (x - 16, y - 16, 32, 32);
    graphics.drawImage (image, (x - (frame * 32 + 16)), y - 16, Graphics.TOP | Graphics.LEFT);
    graphics.setClip (0, 0, game.canvas.getWidth(), game.canvas.getHeight());
  }

}

// END OF FILE
