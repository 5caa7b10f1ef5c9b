package RenviVo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The player ship. Movement is always along one of 16 headings in dirTable at the current speed,
 * and its shots live in a fixed array of MAX_SHOTS slots.
 */
public class Ship {

	public final int RISING 		= 0;
	public final int FLYING 		= 1;
	public final int EXPLODING 	= 2;
	public final int EXPLODED 	= 3;

	public final int DIR_UP = 0;
	public final int DIR_RIGHT=1;
	public final int DIR_DOWN=2;
	public final int DIR_LEFT = 3;
	
	public final int MAX_SHOTS = 32;
	
	static final int SIZE = 40;
	Image image;
	
	
	boolean hit;
	
	GameCanvas2 game; 
	
	Shot [] shots;
	int [][] dirTable;
	int fixedX;
	int fixedY;
	int screenX;
	int screenY;
	int speed;
	int aimIndex;
	int turnCooldown;
	private int spare;
	private int spare2;
	int spare3;
	int spare4;
	int lives;
	int score;
	int hitPoints;
	int state;
	int stepTimer;
	int blinkCount;
	int muzzleTimer;
	int hitTimer;
	int spare5;
	
	ExplosionAnimation explosion;
	
	
	public Ship (GameCanvas2 game) 
	{		

		image = game.redPlaneImage;

		spare3 = 0;
		spare4 = 0;
		
		screenY = 0;
		screenX = 0;
		lives = 3;
		hitPoints = 5;
		score = 0;
		spare = 0;
		
		aimIndex = 0;		
		spare2 = 0;
		turnCooldown = 0;
		state = RISING;
		stepTimer = 10;
		blinkCount = 0;
				
		// There are 16 headings clockwise from up. Each step moves 16384 (a quarter) between the
		// axes. The vectors are not normalised, so a diagonal such as (32768, -32768) is shorter
		// than an axis vector.
		dirTable = new int [16][2];
		
		// up
		
		dirTable [0][0] = 0;     		
		dirTable [0][1] = -65536;
		
		dirTable [1][0] = 16384;
		dirTable [1][1] = -49152;		
		
		dirTable [2][0] = 32768;
		dirTable [2][1] = -32768;
		
		dirTable [3][0] = 49152;
		dirTable [3][1] = -16384;		
		
		// right
		
		dirTable [4][0] = 65536;
		dirTable [4][1] = 0;
		
		dirTable [5][0] = 49152;
		dirTable [5][1] = 16384;		
		
		dirTable [6][0] = 32768;
		dirTable [6][1] = 32768;

		dirTable [7][0] = 16384;
		dirTable [7][1] = 49152;		
		
		// down
		
		dirTable [8][0] = 0;
		dirTable [8][1] = 65536;
		
		dirTable [9][0] = -16384;
		dirTable [9][1] = 49152;		
		
		dirTable [10][0] = -32768;
		dirTable [10][1] = 32768;
		
		dirTable [11][0] = -49152;
		dirTable [11][1] = 16384;		
		
		// left
		
		dirTable [12][0] = -65536;
		dirTable [12][1] = 0;
		
		dirTable [13][0] = -49152;
		dirTable [13][1] = -16384;		
		
		dirTable [14][0] = -32768;
		dirTable [14][1] = -32768;
		
		dirTable [15][0] = -16384;
		dirTable [15][1] = -49152;		
		
		// convert to fixed point for math
		
		speed = FixedMath.fromInt (5);
		
		muzzleTimer = 0;
		
		this.game = game;
		
		shots = new Shot [MAX_SHOTS];
				
	} // Ship
	
	
	
	public void reset ()
	{	
		turnCooldown = 0;
		hitPoints = 5;
		state = RISING;
		stepTimer= 10;
		blinkCount= 0;
		speed = FixedMath.fromInt (5);
		aimIndex = 0;		
		// The ship restarts three quarters across and seven eighths down the screen.
		fixedX = FixedMath.fromInt ((game.canvas.getWidth()/4)*3);
		fixedY = FixedMath.fromInt ((game.canvas.getHeight()/8)*7);
		
	} // reset
	
	
	public void dispose () {
		
		shots[0] = null;
		shots[1] = null;
		
		shots = null;
		
	} // dispose
	
	
	public void  update (GameCanvas2 input)
	{	
		
		// turnCooldown limits how often the ship can turn. It goes below 0 after the frames
		// set by the turn code below.
		spare5 = 0;
		
		// update the turn prescaler
		
		turnCooldown--;
		
		// periodically idle the player ship
		
		if (!hit)
			idle ();
		
		// if the ship is dying
		
		if (state == EXPLODING)
		{
			// wait for explosion
			
			if (explosion.advanceFrame () == 1)
			{	
				state = EXPLODED;
				explosion = null;	
			}
		
		} // if
		
		// wait for rise animation to finish
		
		else if (state == RISING)
		{
			// The rise takes 4 rounds of 10 updates. blinkCount also chooses the rising-strip
			// frame in draw.
			stepTimer--;
			if (stepTimer == 0)
			{
				blinkCount++;
				if (blinkCount == 4)
				{
					state = FLYING;
					blinkCount = 0;
				}
				else
					stepTimer = 10;
				
			} // if
			
		} // if
		
		else
		{
			// if the player is pressing fire and the muzzle
			// timer is ready
			
			if ( (input.isKeyDown (Canvas.KEY_NUM5) || input.isKeyDown (Canvas.FIRE)) && muzzleTimer == 0)
			{
				// wait for next fire
				
				muzzleTimer = 5;
				
				// queue a sound and fire
				
				game.pendingSound = 1;
				fire ();
				
			}
			
			// With muzzleTimer set to 5, shots are at least five updates apart while fire is held.
			if (muzzleTimer != 0)
				muzzleTimer--;
			
			// Speed changes by 8192 (1/8 pixel) per update and stays roughly between 2 and 6
			// pixels per update.
			if ( (input.isKeyDown (Canvas.KEY_NUM8) || input.isKeyDown (Canvas.DOWN)) && speed > FixedMath.fromInt (2))
			   speed -= 8192;
			
			if ( (input.isKeyDown (Canvas.KEY_NUM2) || input.isKeyDown (Canvas.UP)) && speed < FixedMath.fromInt (6))
			   speed += 8192;
			
			// keypad support -- adjust delay for difficulty
					
			if (turnCooldown < 0 && ( input.isKeyDown (Canvas.KEY_NUM6) || 
					input.isKeyDown (Canvas.RIGHT)) )
			{
				// The turn delay shrinks by one for every 3 waves and is clamped at 0. For
				// example, difficulty 1 at waveCounter 6 gives 5-2 = 3.
				turnCooldown = (game.difficulty == 0 ? 3:5) - game.waveCounter/3;
				if (turnCooldown < 0)
					turnCooldown = 0;
				
				aimIndex++;
				
				if (aimIndex > 15)
					aimIndex = 0;			   
			}
					
			if (turnCooldown < 0 && ( input.isKeyDown (Canvas.KEY_NUM4) || 
					input.isKeyDown (Canvas.LEFT)) )
			{				
				turnCooldown = (game.difficulty == 0 ? 3:5) - game.waveCounter/3;
				if (turnCooldown < 0)
					turnCooldown = 0;
				
				aimIndex--;			
				if (aimIndex < 0)
					aimIndex = 15;
			}					
			
		}
		// mul(speed, direction) gives the step in fixed point. At speed 5 heading up, that is 0 in
		// x and -5 pixels in y.
		fixedX += FixedMath.mul (speed, dirTable [aimIndex][0]);
		fixedY += FixedMath.mul (speed, dirTable [aimIndex][1]);	
		screenX = FixedMath.toInt (fixedX);
		screenY = FixedMath.toInt (fixedY);	
		
		// use screen wrapping (166 and 208 in fixed point)
				
		if (screenX < 0)
			fixedX = 10878976;
				
		else if (screenX > 166)
			fixedX = 0;			
				
		if (screenY < 0)
			fixedY = 13631488;
				
		else if (screenY > 208)
			fixedY = 0;	
		
		removeDeadShots ();
		
	} // update
	
	
	public void removeDeadShots ()
	{

		// traverse the list of shots and remove any that
		// have expired
		
		for (int i=0; i < MAX_SHOTS; i++)
			if (shots[i] != null)
				if (shots[i].update () == 1)
				{
					// remove the shot to make room for more
					shots[i] = null;
				}
		
	} // removeDeadShots
	
	
	public void idle ()
	{
		
	} // idle

	
	
	public void  draw (Graphics g)
	{
		
		if (game.difficultyState == 1)
		{
		}
		
		for (int i=0; i < MAX_SHOTS; i++)
			if (shots[i] != null)
				shots[i].draw (g);
		
		// while hit, the ship blinks
		
		if (hit)
		{
			// hitTimer is decremented every draw, so bit 1 makes the ship show for two frames and
			// hide for two.
			if ((hitTimer & 2) == 2)
			{
				// clip to the current frame of the strip
				
				g.setClip (screenX - SIZE/2,
				screenY - SIZE/2, SIZE, SIZE);
				// The image is a horizontal strip of 40-pixel frames, one per heading. Shifting
				// left by SIZE*aimIndex under a 40x40 clip shows just that frame.
				g.drawImage (image,
				screenX - (SIZE)*(aimIndex) - SIZE/2,
				screenY - SIZE/2,
				Graphics.TOP|Graphics.LEFT);
				
				// restore clip region to max size
				
				g.setClip (0, 0, game.canvas.getWidth(), game.canvas.getHeight());
			}
		}
		
		else if (!hit)
		{
			// if the ship is rising out of the chute
			
			if (state == RISING)
			{
				g.setClip (screenX - SIZE/2,
				screenY - SIZE/2, SIZE, SIZE);
				g.drawImage (game.redPlaneRisingImage, screenX - (SIZE)*(blinkCount) - SIZE/2, screenY - 20, Graphics.TOP|Graphics.LEFT);
				
				// restore clip region to max size
				
				g.setClip (0, 0, game.canvas.getWidth(), game.canvas.getHeight());
			}
			
			else if (state == FLYING)
			{
				
				// clip to the current frame of the strip
				
				g.setClip (screenX - SIZE/2,
				screenY - SIZE/2, SIZE, SIZE);
				g.drawImage (image, screenX - (SIZE)*(aimIndex) - SIZE/2, screenY - 20, Graphics.TOP|Graphics.LEFT);
				
				// restore clip region to max size
				
				g.setClip (0, 0, game.canvas.getWidth(), game.canvas.getHeight());
				
			} // else
			
			else if (state ==EXPLODING)
				explosion.draw (g);
			
		} // if
		
		hitTimer--;
		if (hitTimer==0)
			hit = false;

	} // draw
	
	
	
	public void fire ()
	{
		int i;
		
		// The shot goes into the first empty slot. When all 32 are in use, fire does nothing.
		for (i=0; i < MAX_SHOTS; i++)
		{
			if (shots[i] ==  null)
			{
				// Bullet.SMALL is passed as the shot type, so these shots are tested against
				// enemies.
				shots [i] = new Shot (Bullet.SMALL,game);
				shots[i].launch (screenX, screenY,
				dirTable [aimIndex][0]*10, dirTable [aimIndex][1]*10);
				spare2 = 1;
				break;
				
			} // if
			
		} // for
		
	} // fire 
	
	
	public void setLives (int lives) {
		
		this.lives = lives;
		
	} // setLives
	
	
	public int getLives () {
		
		return this.lives;
		
	} // getLives
	
	
	public int getScore () {
		
		return this.score;
		
	} // getScore
	
	
	public void setScore (int score) {
		
		this.score = score;
		
	} // setScore
	
	
} // Ship
