/*
 * Shows the score screen at the end of a game. It collects a player name of up to eight characters
 * and, when Ok is pressed, hands the score and name to HighScores. It then calls loadScores and
 * switches the display back to the game canvas.
 */
package RenviVo;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public class ScoreForm extends Form implements CommandListener {

	private GameCanvas canvas;
	private GameMIDlet midlet;
	private Display display;
	private int spare;
	
	private int score;
	private TextField nameField;
	private Command okCommand;
	
	private Image logoImage;
	private Image scoresImage;
	
	public ScoreForm (String title,GameCanvas gameCanvas, Display display,
	GameMIDlet midlet,int score) {
		
		super(title);
		
		this.display = display;
		this.midlet = midlet;
		this.canvas = gameCanvas;
		this.score = score;
		
		logoImage = loadImage ("/RenviVo/graphics/logohappy.png");
		scoresImage = loadImage ("/RenviVo/graphics/scores.png");
		
		nameField = new TextField ("Enter your name:","",8,TextField.ANY);
		
		append (scoresImage);
		append ("");
		append (logoImage);
		append ("Your Score is "+this.score);
		append (nameField);
		
		
		okCommand = new Command ("Ok", Command.OK,0);
		addCommand (okCommand);
		setCommandListener(this);
		
		
	} // ScoreForm
	
	
	
	// load the given image
	
	private Image loadImage (String name) {
		
		Image tmpImage = null;
		
		
		try {
		
			// Any exception leaves tmpImage null, so callers get null instead of a failure.
			tmpImage = Image.createImage (name);
		
		} catch (Exception e) {}
		
		return tmpImage;
		
	} // loadImage
	
	
	
	public void commandAction (Command command, Displayable display) {
	
		// Ok is the only command added, so any other command does nothing here.
		if (command == okCommand)
		{
			HighScores scores;
			
			// Exceptions from HighScores are ignored, so the switch back to the canvas below still
			// happens when saving fails.
			try {
			
				scores = new HighScores ();
				scores.insertScore (score,nameField.getString());
				scores.loadScores ();
			
			} catch (Exception e) {}
				
			this.display.setCurrent (canvas);
			
		} // if
	
	} // commandAction
	
	
} // ScoreForm
