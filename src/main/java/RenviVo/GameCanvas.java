package RenviVo;

import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas. It clears the clip area, hands drawing to GameCanvas2, and converts key
 * events into game key codes.
 */
public class GameCanvas extends FullCanvas {
	
    public GameCanvas2 game;

	Display display;
	java.util.Timer timer;
	
	public RepaintTask repaintTask;
	
	GameMIDlet midlet;
	
	int canvasWidth;
	int canvasHeight;
	
	boolean paused;
	
	String label = null;
	
    public GameCanvas (Display display)  {
    	
    	this.display = display;

    	// set up game level instance
    	
    	game = new GameCanvas2 ();

    	// copy reference of game canvas to game level instance for external access
    	
    	game.canvas = this;
    	
    	// implement timer -- run every 60 ms
    	
    	timer = new Timer();
    	
    	// reset the game state and go to the logo
    	
        game.reset();
        
    	repaintTask = new RepaintTask (this);
    	// RepaintTask runs immediately and then every 60 ms, about 16 frames a second.
    	timer.schedule(repaintTask, 0, 60);
 
    	canvasWidth = this.getWidth();
        canvasHeight = this.getHeight();        
        
        paused = true;

    } // GameCanvas
    
    
    
    protected final void paint (Graphics g) {
    	
    	// clear the screen
    	
	   	int x, y, width, height;
	    
	    x = g.getClipX();
	    y = g.getClipY();
	    width = g.getClipWidth();
	    height = g.getClipHeight();	    
	    
	    // Only the clip area is filled black before the game draws, so areas outside a partial
	    // repaint are left as they are.
	    g.setColor (0);
	    g.fillRect (x, y, width, height);

	    // paint the game
	    
    	game.paint (g);
  
    } // paint
    
    
    
    public final void keyPressed(int key)
    {
    	// soft keys
    	
    	if (key == -7)
    	{
    		game.pressKey(GameCanvas2.KEY_BACK);
    		return;    	
    	}
    	
    	else if (key == -6)
    	{
    		game.pressKey(Canvas.FIRE);
    		return;     	    		
    	}
    	
    	// A key with a game action is sent as that action, so arrow keys and the keypad map to UP,
    	// DOWN and the others. Only positive raw codes are passed through otherwise.
    	if (getGameAction(key) != 0)
    	{
    		game.pressKey (getGameAction(key));
    	}
    	
    	// anything else pressed?
    	
    	else if (key > 0)
    	{
    		game.pressKey (key);
    	}
    	
    } // keyPressed
    
    
    
    public final void keyReleased(int key)
    {
    	// soft keys
    	
    	if (key == -7)
    	{
    		game.releaseKey(GameCanvas2.KEY_BACK);
    		return;    	
    	}
    	
    	else if (key == -6)
    	{
    		game.releaseKey(Canvas.FIRE);
    		return;    	    		
    	}
    	
    	if (getGameAction (key) != 0)
    	{
    		game.releaseKey (getGameAction(key));
    	}
    	
    	// anything else pressed?
    	
    	else if (key > 0)
    	{
    		game.releaseKey (key);
    	}
    	
    } // keyReleased
  
    
    public final void noop () {}
    
    
    public final boolean isPaused () {
    	
    	return paused;
    	
    } // isPaused
    
    
    public final void pause() {
    	
        paused = true;
        
        // redraw the screen

        repaint(); 
        
    } // pause
    
    
    public final void resume () {
    	
    	if (paused) {
        
    		paused = false;
    		display.setCurrent(this);
    		
    	} // if
    	
    } // resume
    
    
} // GameCanvas
