package RenviVo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A single projectile. Position is kept in 16.16 fixed point (fx, fy) and copied to whole pixels
 * (screenX, screenY) each step for drawing and collision.
 */
public class Shot {
	

	Image image;
	int dx;
	int dy;
	int fx;  // fixed representation
	int fy;
	int screenX; // display
	int screenY; 
	boolean active;
	int type;
	int life;
	
	GameCanvas2 game;
	
	public Shot (int type, GameCanvas2 game)
	{
		
		image = game.planeBulletImage;
		
		
		dx = dy = 0;
		screenX = 0;
		screenY = 0;
		fx = fy = 0;
		active = false;
		
		// make a copy of the game reference for this shot
		
		this.game = game;
		
		// remember the type of shot
		
		this.type = type;						
		
	} // shot
	
	
	public void draw (Graphics g)
	{
		// draw the shot
		
		g.drawImage(image, screenX, screenY, Graphics.HCENTER|Graphics.VCENTER);
		
	} // draw
	
	
	// update the shot and remove if it hits the enemy or player
	// based on shot type
	
	public int update ()
	{
		int hit;
		
		// possibly hits the ship
		// if the ship is hit, then it explodes and the
		// shot will vanish
		
		hit = 0;
		
		// Type 2 is the only type tested against the player. Every other type, including the 0
		// that Ship.fire passes, is tested against the enemies.
		if (type == 2)
		{
			hit = checkPlayerHit ();
			if (hit == 1)
				return 1;
		}
		
		// or it possibly hits an enemy in space
		
		else
		{
			hit = checkEnemyHit ();
			if (hit == 1)
				return 1;
		}
		
		// return 1 if the shot has expired
		
		life--;
		// launch sets life to 20, so a shot that never hits is removed on its 20th update.
		if (life == 0)
			return 1;
		
		
		// update current position in fixed point coordinates
		
		fx += dx;
		fy += dy;
		
		// convert fixed point coordinates to integer coordinates for drawing
		// the integer point coordinates will also be used for
		// collision detection
		
		screenX = FixedMath.toInt (fx);
		screenY = FixedMath.toInt (fy);		
		
		// use screen wrapping
		
		if (screenX < 0)
			fx = FixedMath.fromInt (game.canvas.getWidth());
			
		else if (screenX > game.canvas.getWidth())
			fx = 0;			
			
		if (screenY < 0)
			fy = FixedMath.fromInt (game.canvas.getHeight());
			
		else if (screenY > game.canvas.getHeight())
			fy = 0;	
		
		
		return 0;
		
	} // update
	
	
	/**
	 * dx and dy are per-update steps in fixed point. Ship passes a direction component times 10,
	 * so 65536*10 moves 10 pixels per update.
	 */
	public void launch (int x, int y, int dx, int dy)
	{
		// set the new drawing position for the bullet at startup
		
		screenX = x;
		screenY = y;
		
		// set up fixed point coordinates
		
		fx = FixedMath.fromInt (screenX);
		fy = FixedMath.fromInt (screenY);
		
		// update deltas for animation
		
		this.dx = dx;
		this.dy = dy;
		
		// how long to move the shot? if it travels off-screen
		// then remove it so more shots can be fired
		
		
		life = 20;
		
		// and set active flag
		
		active = true;
		
		
	} // launch
	
	
	
	
	// check if the shot has hit the player
	
	public int checkPlayerHit ()
	{
		int minx, maxx, miny, maxy, mincx, maxcx, mincy, maxcy;
			
		// don't bother checking if ship is dying or dead
		
		if (game.player.hit || game.player.state != game.player.FLYING)
			return 0;
		
		// find bounds of shot bitmap
		
		minx = screenX - image.getWidth()/2;
		maxx = screenX + image.getWidth()/2;
		miny = screenY - image.getHeight()/2;
		maxy = screenY + image.getHeight()/2;
		
		// find bounds of the player ship and do a simple
		// bounding collision test
		
		mincx = game.player.screenX - game.player.SIZE/2;
		maxcx = game.player.screenX + game.player.SIZE/2;
		mincy = game.player.screenY - game.player.SIZE/2;
		maxcy = game.player.screenY + game.player.SIZE/2;
			
		// The boxes overlap unless one lies entirely to one side of the other. Touching edges
		// count as a hit.
		if (maxx < mincx || minx > maxcx || maxy < mincy || miny > maxcy)
		return 0; 
			
		else
		{
			// place an explosion at the shot position
			
			game.spawnExplosion (screenX, screenY);
			
			// The player dies only when hitPoints goes below 0. From the reset value of 5, that is
			// the sixth hit.
			game.player.hitPoints--;
			
			// if the player is killed, then place an explosion
			// over the ship and remove the ship from the screen
			// until a new one becomes available
			
			if (game.player.hitPoints < 0 && game.player.state == game.player.FLYING)
			{
				game.player.state = game.player.EXPLODING;
				
				// place the explosion animation
				
				game.player.explosion = new ExplosionAnimation 
				(game.chuteImage,game.player.screenX, game.player.screenY,game);
					
				
				// remove a player from the beginning number of players
				
				game.player.setLives(game.player.getLives()-1);
				
				// Lives also go below 0 before the game ends. With 3 lives the player gets 4
				// ships.
				if (game.player.getLives() < 0)
				{
					// start the game over timer for the player on another round
					
					game.setIntroTimer (5);
					game.setCountdown(60);
					game.setState(game.STATE_SCORE);
					
				} // if player has lost last life
				
				} // if player should die from taking a hit
			
			// exit and remove ship from screen
			
			return 1;
			
		} // else ship has died
		 	
	} // checkPlayerhit
	
	
	
	// check collsion with enemy in space
	
	public int checkEnemyHit ()
	{
		// Tests this shot against the first four slots of game.enemies and stops at the first one
		// it hits. It returns 1 so the caller drops the shot.
		int minx, maxx, miny, maxy, mincx, maxcx, mincy, maxcy;
		ChaserEnemy enemy;
			
		// find bounds of shot bitmap
		
		minx = screenX - image.getWidth()/2;
		maxx = screenX + image.getWidth()/2;
		miny = screenY - image.getHeight()/2;
		maxy = screenY + image.getHeight()/2;
		
		// compare shot bounds with each enemy in space
		
		for (int i=0; i < 4; i++)
		{
			// convenience handle
			
			enemy = game.enemies [i];	
			
			// don't bother checking if not active or if dying
					
			if (!enemy.active || enemy.state != ChaserEnemy.CHASE)
				continue;
				
			// find bounds of enemy
					
			mincx = enemy.drawX - 20;
			maxcx = enemy.drawX + 20;
			mincy = enemy.drawY - 20;
			maxcy = enemy.drawY + 20;
			
			// check if bounds overlap
					
			if (maxx < mincx || minx > maxcx || maxy < mincy || miny > maxcy)
				continue; 
					
			else
			{
				// add explosion to hit position 
				
				game.spawnExplosion (screenX, screenY);
				
				// add score bonus for hitting the enemy
			
				game.player.setScore (game.player.getScore () + 10);
				game.spawnPoints (Bullet.SMALL, screenX, screenY, 0, -2);
				
				// if enemy is hit, then it is killed
						
				enemy.hitPoints--;
						
					
				// As with the player, an enemy dies only once its hitPoints drop below 0.
				if (enemy.hitPoints < 0 && enemy.state == ChaserEnemy.CHASE)
				{
					// Math.abs keeps the remainder non-negative if waveCounter is negative. Every
					// fourth kill (remainder 3) pays 100 and an extra life instead of 15.
					if (Math.abs (game.waveCounter) % 4 == 3)
					{
						game.player.setScore (game.player.getScore () + 100);    
						game.spawnPoints (Bullet.LARGE, screenX, screenY, 0, -2);
						
						// bonus life
						
						game.player.lives++;
						
					}
							
					else
					{
						game.player.setScore (game.player.getScore () + 15);    
						game.spawnPoints (Bullet.MEDIUM, screenX, screenY, 0, -2);
					}
							
					enemy.state = ChaserEnemy.EXPLODING;
							
					// place explosion over the enemy that was hit
							
					enemy.effect = new ExplosionAnimation (game.chuteImage,
					enemy.drawX,enemy.drawY,game);
							
					// increase number of waves of enemies
							
					game.waveCounter++;   
			 				
				} // if enemy hit and should be killed
				
				// shot will be removed from the screen
				
				return 1;
	
			} // check collision
			
		} // for
			
		return 0;
		
				
	} // checkEnemyhit
	
	
} // Shot
