package RenviVo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ChaserEnemy {
  public static final int PATROL = 0;
  public static final int CHASE = 1;
  public static final int EXPLODING = 2;
  public static final int DEAD = 3;
  public static final int DELAY = 40;
  public int[][] dirTable;
  public Image sprite;
  public boolean active = true;
  public int posX;
  public int posY;
  public int drawX;
  public int drawY;
  public int dir;
  public int stepX;
  public int stepY;
  public int turnTimer;
  public int hitPoints;
  public int targetDir;
  public int state;
  public int stepCounter;
  public int waitCounter;
  public ExplosionAnimation effect;
  public int shootCooldown;
  public GameCanvas2 game;

  /**
   * Starts in PATROL with no position set; reset places it.
   */
  public ChaserEnemy (GameCanvas2 game) {
    this.game = game;
    sprite = game.yellowPlaneImage;
    turnTimer = 0;
    hitPoints = 1;
    state = PATROL;
    stepCounter = 10;
    waitCounter = 0;
    shootCooldown = 10;
    // Same 16-heading fixed-point table as DirectionalSprite: clockwise from up, 65536 = 1.0.
    dirTable = new int[16][2];
    dirTable[0][0] = 0;
    dirTable[0][1] = -65536;
    dirTable[1][0] = 16384;
    dirTable[1][1] = -49152;
    dirTable[2][0] = 32768;
    dirTable[2][1] = -32768;
    dirTable[3][0] = 49152;
    dirTable[3][1] = -16384;
    dirTable[4][0] = 65536;
    dirTable[4][1] = 0;
    dirTable[5][0] = 49152;
    dirTable[5][1] = 16384;
    dirTable[6][0] = 32768;
    dirTable[6][1] = 32768;
    dirTable[7][0] = 16384;
    dirTable[7][1] = 49152;
    dirTable[8][0] = 0;
    dirTable[8][1] = 65536;
    dirTable[9][0] = -16384;
    dirTable[9][1] = 49152;
    dirTable[10][0] = -32768;
    dirTable[10][1] = 32768;
    dirTable[11][0] = -49152;
    dirTable[11][1] = 16384;
    dirTable[12][0] = -65536;
    dirTable[12][1] = 0;
    dirTable[13][0] = -49152;
    dirTable[13][1] = -16384;
    dirTable[14][0] = -32768;
    dirTable[14][1] = -32768;
    dirTable[15][0] = -16384;
    dirTable[15][1] = -49152;
  }

  public final void update () {
    if (!active)
      return;
    // The explosion runs until its animation ends, then the enemy is DEAD and no longer drawn.
    if (state == EXPLODING) {
      if (effect.advanceFrame() == 1) {
        state = DEAD;
        effect = null;
      }
    }
    if (state == PATROL) {
      // Patrol climbs straight up at 5 units per update: heading 8 is down, so subtracting it
      // moves up.
      posX -= dirTable[8][0] * 5;
      posY -= dirTable[8][1] * 5;
      drawX = FixedMath.toInt(posX);
      drawY = FixedMath.toInt(posY);
      stepCounter--;
      // Four patrol legs of 10 updates each, 40 in total, then the chase starts; waitCounter also
      // picks the rising frame drawn.
      if (stepCounter == 0) {
        waitCounter++;
        if (waitCounter == 4) {
          state = CHASE;
          waitCounter = 0;
        } else
          stepCounter = 10;
      }
    } else
    if (state == CHASE) {
      // Steer toward the player, turning one step at a time;
      // when already facing the target, fire now and then.

      // check where to go
      int offsX = posX - game.player.fixedX;
      int offsY = posY - game.player.fixedY;
      drawX = FixedMath.toInt(posX);
      drawY = FixedMath.toInt(posY);
      int desX, desY;
      // The unit vector from player to enemy, times 4, gives des components in about -4..4; it
      // points away from the player, so each branch heads the opposite way. If the enemy sits
      // exactly on the player, distance is 0 and the divide is by zero.
      int distance = FixedMath.sqrt(FixedMath.mul(offsX, offsX) + FixedMath.mul(offsY, offsY));
      desX = FixedMath.toInt(4 * FixedMath.div(offsX, distance));
      desY = FixedMath.toInt(4 * FixedMath.div(offsY, distance));

      // look at coordinates and find what direction we need
      // to approach the player using if-tests
      if (desX > -2 && desX < 2 && desY < -2) {  // head down
        targetDir = 8;
        stepX = 0;
        stepY = 2;
      } else if (desX >= 2 && desY < -2) {  // head down and to the left
        targetDir = 10;
        stepX = -1;
        stepY = 1;
      } else if (desX >= 2 && desY >= -2 && desY < 2) {  // head left
        targetDir = 12;
        stepX = -2;
        stepY = 0;
      } else if (desX >= 2 && desY >= 2) {  // head up and to the left
        targetDir = 14;
        stepX = -1;
        stepY = -1;
      } else if (desX > -2 && desX < 2 && desY >= 2) {  // head up
        targetDir = 0;
        stepX = 0;
        stepY = -2;
      } else if (desX <= -2 && desY >= 2) {  // head up and to the right
        targetDir = 2;
        stepX = 1;
        stepY = -1;
      } else if (desX <= -2 && desY >= -2 && desY < 2) {  // head right
        targetDir = 4;
        stepX = 2;
        stepY = 0;
      } else if (desX <= -2 && desY < -2) {  // head down and to the right
        targetDir = 6;
        stepX = 1;
        stepY = 1;
      }

      // let's get moving but only if the player is still
      // within the approach angle

      boolean advance = (stepX * desX + stepY * desY <= 0);
      if (advance) {

        // advance
        posX += dirTable[dir][0] * 5;
        posY += dirTable[dir][1] * 5;

        // turn?
        turnTimer--;
          // Turns at most one heading step per turnTimer period. The period shortens as
          // waveCounter grows: 5 updates at wave 0, 0 from wave 10 on.
          if (dir != targetDir && turnTimer < 0) {
            // find closest side (port or starboard)
            int portSteps = 0;
            int d1 = dir;
            int d2 = targetDir;
            turnTimer = 5 - (game.waveCounter / 2);
            if (turnTimer < 0) turnTimer = 0;
            // Counts steps from targetDir back to dir, and then forward, to pick the shorter way
            // around the 16 headings.
            while (d1 != d2) {
              d2--;
              if (d2 < 0)
                d2 = 15;
              portSteps++;
            }
            int starboardSteps = 0;
            d1 = dir;
            d2 = targetDir;
            while (d1 != d2) {
              d2++;
              if (d2 == 16)
                d2 = 0;
              starboardSteps++;
            }
            // turn one step toward that side
            if (portSteps < starboardSteps) {
              dir++;
              if (dir > 15) dir = 0;
            } else {
              dir--;
              if (dir < 0) dir = 15;
            }
          } else if (targetDir == dir) {
            // Fires about once in fireOdds updates when facing the target. fireOdds is 10 at
            // wave 0 and floors at 1 from wave 27, where it fires on every such update.
            int fireOdds = shootCooldown - (game.waveCounter / 3);
            if (fireOdds < 1) fireOdds = 1;
            if (Math.abs(game.random.nextInt()) % fireOdds == 0) {
              // it's time to shoot
              // search empty slot in array
              for (int slot = 0; slot < 16; slot++) {
                if (game.bullets[slot] == null) {
                  // found a free one, store the new bullet
                  // in that slot
                  game.pendingSound = 1;
                  game.bullets[slot] = new Shot(Bullet.LARGE, game);
                  game.bullets[slot].launch(drawX, drawY, dirTable[dir][0] * 10, dirTable[dir][1] * 10);
                  break;
                }
              }
            }
          }
      }

    }

    // wrap around if off playfield border
    if (FixedMath.toInt(posX) < 0) {
      posX = 10878976;  // == 166 map units
    } else
    if (FixedMath.toInt(posX) > 166) {
      posX = 0;
    }

    if (FixedMath.toInt(posY) < 0) {
      posY = 13631488;  // == 208 map units
    } else
    if (FixedMath.toInt(posY) > 208) {
      posY = 0;
    }

  }


  public final void reset () {
    active = true;
    turnTimer = 0;
    hitPoints = 10;
    state = PATROL;
    stepCounter = 10;
    waitCounter = 0;
    shootCooldown = 10;
    // Starts at a quarter of the screen width and 7/8 of its height. Height is divided by 8 first,
    // so integer truncation applies.
    posX = FixedMath.fromInt(game.canvas.getWidth() / 4);
    posY = FixedMath.fromInt(game.canvas.getHeight() / 8 * 7);
  }


  final void draw(Graphics graphics) {
    if (!active)
      return;
    if (state == PATROL) {
      // render filmstrip, frame n
      graphics.setClip (drawX - 20, drawY - 20, 40, 40);
      // Patrol frames are 40 pixels wide, chosen by waitCounter; chase frames are chosen by dir,
      // 0..15.
      graphics.drawImage(game.yellowPlaneRisingImage, drawX - 40 * waitCounter - 20, drawY - 20, Graphics.TOP | Graphics.LEFT);
      graphics.setClip (0, 0, game.canvas.getWidth(), game.canvas.getHeight());
    } else
    if (state == CHASE) {
      graphics.setClip (drawX - 20, drawY - 20, 40, 40);
      graphics.drawImage(sprite, drawX - 40 * dir - 20, drawY - 20, Graphics.TOP | Graphics.LEFT);
      graphics.setClip (0, 0, game.canvas.getWidth(), game.canvas.getHeight());
    } else
    if (state == EXPLODING) {
      effect.draw(graphics);
    }
  }


}

// END OF FILE
