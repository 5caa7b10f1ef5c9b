/*
 * A projectile that starts inactive at the origin with zero life. The caller sets its position,
 * velocity and life and marks it alive; each update then moves it by its velocity and counts life
 * down, and draw centers its image on the position only while it is alive.
 */
package RenviVo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bullet {
  int x, y;
  int velX, velY;
  int life;
  int kind;
  boolean alive;
  Image image;

  static final int SMALL = 0;
  static final int MEDIUM = 1;
  static final int LARGE = 2;
  static final int HUGE = 4;

  public Bullet (int kind, GameCanvas2 game) {
    this.kind = kind;
    switch (kind) {
      case SMALL:
        image = game.pointsImages[0];
        break;
      case MEDIUM:
        image = game.pointsImages[1];
        break;
      case LARGE:
        image = game.pointsImages[2];
        break;
      case HUGE:
        image = game.pointsImages[3];
        break;
    }
    x = y = velX = velY = 0;
    alive = false;
    life = 0;
  }

  public final void setLife (int l) {
    life = l;
  }


  public final boolean isAlive () { return alive; }


  public final void setAlive (boolean a) {
    alive = a;
  }


  public final void setPosition (int x0, int y0) {
    x = x0;
    y = y0;
  }


  public final void setVelocity (int velX0, int velY0) {
    velX = velX0;
    velY = velY0;
  }


  public final void update (GameCanvas2 game) {
    if (!alive)
      return;
    x += velX;
    y += velY;
    life--;
    // It dies on the update that takes life from 1 to 0, so a life of 3 gives three moves; only
    // exactly zero ends it, so a life set at or below zero leaves it alive.
    if (life == 0)
      alive = false;
  }


  final public void draw (Graphics graphics, GameCanvas2 game) {
    if (!alive)
      return;
    graphics.drawImage(game.pointsImages[kind], x, y, Graphics.HCENTER | Graphics.VCENTER);
  }

}

// END OF FILE
