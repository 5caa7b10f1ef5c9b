package RenviVo;

import javax.microedition.lcdui.Graphics;

/**
 * A ten-step explosion that shows each of the five game.explosionImages for two draws. It advances
 * only when draw is called, so its speed follows the repaint rate.
 */
public class Animation {
	
	GameCanvas2 game;
	
	int x;
	int y;
	int frame;
	boolean playing;
	
	public boolean isPlaying() {
		
		return playing;
		
	} // isPlaying
	
	
	public Animation (GameCanvas2 game)
	{
		
		x = y = 0;
		
		playing = false;	
		
		this.game = game;
		
	} // anim
	
	
	public void draw (Graphics g)
	{
		
		int index = 0;
		
		// only draw if playing
		
		if (!playing)
			return;
		
		
		// determine explosion frame
		
		switch (frame)
		{
			
		case 0:
		case 1:
			index=0;
			break;
			
		case 2:
		case 3:
			index=1;
			break;
			
		case 4:
		case 5:
			index=2;
			break;
			
		case 6:
		case 7:
			index=3;
			break;
			
		case 8:
		case 9:
			index=4;
			break;			
			
		} // switch
		
		
		g.drawImage (game.explosionImages[index], x, y,
		Graphics.HCENTER|Graphics.VCENTER);	
		
		
		// advance to next frame
		
		frame++;
		
		// After frame 9 the animation stops itself. start must be called again to replay it.
		if (frame == 10)
			playing = false;	
		
	} // draw
	
	
	public void stop ()
	{
		if (!playing)
			return;
		
	} // stop
	
	
	public void start (int px, int py)
	{
		// coordinates of position of explosion
		
		x = px;
		y = py;
		
		frame = 0;
		playing = true;
		
		
	} // start
	
	
} // Animation
