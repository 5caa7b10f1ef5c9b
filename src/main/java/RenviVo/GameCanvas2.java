/*
 * Runs a frame-driven screen state machine for a small plane shooter drawn on a MIDP canvas.
 * setState runs an exit handler for the current screen and then an enter handler for the new one,
 * and paint, called with each frame's Graphics, dispatches to the current screen's paint method.
 * pressKey and releaseKey record key codes in keyStates, and the screens read them through
 * isKeyDown and wasKeyReleased; release marks are cleared at the end of every paint, so a release
 * is seen for one frame. Menus load their images on entry and null them on exit, while the game
 * screens share one set of play images, pools of explosions, floating points, bullets and clouds,
 * and a player Ship. reset has to run, and canvas has to be set, before the first paint, because
 * every screen reads its size and the MIDlet from canvas.
 */
package RenviVo;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every sprite and pool entry is built with a reference to this object, and the screens call into
 * them once per frame from paint.
 */
public class GameCanvas2 {
    
	/**
	 * Indexed by key code 0..127: 1 means held, -1 means released since the last paint, 0 means
	 * idle. A code outside that range throws ArrayIndexOutOfBoundsException in pressKey and
	 * releaseKey.
	 */
	private int[] keyStates; 				// Current state of all keys
	private int[] keyFlags; 				// unused
	/**
	 * Used directly as an index into keyStates, so it has to stay below 128.
	 */
	static final int KEY_BACK = 120; // key code for back key
	/**
	 * Screen states 0 to 15: setState and paint switch on these values.
	 */
	final int STATE_LOGO 		= 0;
	final int STATE_MENU 		= 1;
	final int STATE_SPARE_2 	= 2; // unused
	final int STATE_OPTIONS 	= 3;
	final int STATE_INFO 		= 4;
	final int STATE_GAME 		= 5;
	final int STATE_SPARE_6 	= 6; // unused
	final int STATE_RESTART 	= 7;
	final int STATE_SCORE       = 8;
	final int STATE_HISCORE     = 9;
	final int STATE_MANUAL      = 10;
    final int STATE_CREDITS     = 11;
    final int STATE_IDLE        = 12;
	final int STATE_DIFFICULTY  = 13;
	final int STATE_SOUND       = 14; // Sound specific menu
	final int STATE_LOADING     = 15; // Loading assets screen
	/**
	 * Held by state only before the first setState, so that first change runs no exit handler.
	 */
	final int STATE_NONE = -1;
	/**
	 * Sentinel for isKeyDown and wasKeyReleased. It is tested before any array access, so it never
	 * indexes keyStates.
	 */
	final int ANY_KEY = 999;
	final int STATE_CLEAR       = 41;
	/**
	 * This second group reuses values of the screen states above; setState and paint do not switch
	 * on any of these names.
	 */
	final int STATE_GAME_LOOP 	= 0;
	final int STATE_SPARE_1 	= 1; // unused
	final int STATE_SPARE_3 	= 3; // unused
	final int STATE_SPARE_4     = 4;
	final int STATE_COUNTDOWN 	= 5;
	final int STATE_BLANK 		= 2;
	final int STATE_CREDITS_LOAD= 6;
	final int STATE_CREDITS_PAINT=8;
	final int STATE_GAMEOVER    = 16;
    final int STATE_PAUSE       = 4;
    /**
     * Only while this is true does runGameFrame end a game after three minutes, counted from
     * gameStartMillis.
     */
    boolean gameOverFlag = false;
    /**
     * animFrame is a frame or page counter shared by the loading and credits screens, and each of
     * them resets it on entry.
     */
    int state, animFrame; // Current state
    int logoStage;        // 0 = company logo, 1 = title screen
    /**
     * exiting keeps setState from starting a second exit handler while one runs. transitioning is
     * set by a state change and cleared at the start of each paint, so only the first setState in
     * a frame changes the state.
     */
    boolean entered, transitioning, exiting; // Current state entered flag
	boolean running; 		// Returned by paint() to keep the game running
	boolean inputEnabled;
	boolean canDraw=true;
    boolean debugToggle;
    
    long elapsedNanos;
    long lastFrameMillis;
    int previousState; // previous state for transitioning
    int gameRound;
    int[] levelFlags;
    int waveCounter;
	static final int STATE_MAX = 4;
    
	protected Graphics graphics;
	protected DirectGraphics directGraphics;
	protected Font font;
	/**
	 * Supplies the screen size, the MIDlet and the Display to every screen; it has to be assigned
	 * before paint runs.
	 */
	protected GameCanvas canvas;
	Ship player;
	/**
	 * Fixed-size pools. The frame code loops over 8 explosions, 4 enemies, 16 bullet slots and 4
	 * cloud slots, so these lengths and the loop bounds must change together.
	 */
	Animation[] explosions = new Animation[8];
	ChaserEnemy[] enemies = new ChaserEnemy[4];
	Shot[] bullets = new Shot[16];
	DirectionalSprite[] clouds = new DirectionalSprite[4];
	Image planeBulletImage;
	Image chuteImage;
    /**
     * Reused by the logo, game, game-over and credits screens; each one restamps it on entry.
     */
    long stateStartMillis;                      // stores time state entered
	long planeSpawnMillis;
    /**
     * 1 while the intro banner shows; runGameFrame sets it to 0 when countdown runs out.
     */
    long introTimer;                            // timer for intro dialog
    /**
     * Counts frames, not milliseconds: the intro banner, the countdown screen and the restart
     * screen each decrement it once per frame.
     */
    long countdown;                             // countdown timer
	long gameStartMillis;
    /**
     * Index into sounds for updateSounds to play, or -1 for none. A newer request overwrites one
     * that has not played yet.
     */
    int pendingSound;
    
    // Various Images
    Image backdropImage=null;
    Image backdropAltImage;
    Image gameTextImage;
    Image redPlaneRisingImage, yellowPlaneRisingImage, redPlaneImage, yellowPlaneImage,cloudImage,scoreImage;
	Image[] pointsImages = new Image[4];
    Image[] explosionImages = new Image[6];
    Image[] logoImages = new Image[2];
    Image[] pickupImages = new Image[6];
    Image healthBarImage;
    
    Image scrollImage;		// Scroll bar graphics for the manual.
    Image titleImage;		// Used as a generic image for many different menus.
    Image headingImage;		// The heading of each menu screen.
    Image incomingImage;	// Used as a generic image for many different menus.
    Image logoImage;		// Used as a generic image for many different menus.
    Image selectIconImage;	// Used as a generic image for many different menus.
    Image creditsImage;
	int unusedCounter = 0;
    
    /**
     * Filled in loadPlayAssets only on a new game and set back to null in releasePlayAssets.
     */
    Bullet[] floatingPoints = new Bullet[8];
    /**
     * loadSounds fills slots 0 to 4; updateSounds, allSoundsReady and stopAllSounds use only those
     * five.
     */
    Sound[] sounds = new Sound[6];
	int menuIndex; 			// Used for the menu selection and is set back to 0 in every "load assets" section.
	int soundSetting;		// Sounds are played only when this is 1
	int difficulty; 		// 0 = easy, 1 = medium or hard
	int difficultyState;
    /**
     * Set by Play in the main menu. loadPlayAssets reloads the play images and rebuilds the pools
     * only while it is true, then clears it.
     */
    boolean newGameFlag;
	boolean waitingKeys;
    /**
     * Seeded with 0 in the constructor, so cloud placement follows the same sequence on every run.
     */
    Random random;

    /**
     * Sizes the key arrays and seeds random. reset still has to run before the first paint to pick
     * the font and open the logo screen.
     */
    public GameCanvas2() {
        keyStates = new int[128];
        keyFlags = new int[32];
		waitingKeys = false;
		canDraw = true;
		random = new Random(0);
		levelFlags = new int[2];
    }

	// Invalidates all the key locations
    public final void clearKeys() {
        // Every slot, held keys included, goes back to idle, so a key held across a screen change
        // reads as idle until its next press or release event.
        for (int i = 0; i < 128; i++) {
            keyStates[i] = 0;
        }
    }

	// Sets key press
    public final void pressKey(int keyIndex) {
        // A press overwrites a release mark not yet cleared, so a press, release and press within
        // one frame reads as held.
        keyStates[keyIndex] = 1;
    }

	// Sets key release
    public final void releaseKey(int keyIndex) {
        keyStates[keyIndex] = -1;
    }

	// Tests key location
    public final boolean isKeyDown(int keyIndex) {
		// ANY_KEY checks each code 0..127 by calling this method for it and returns on the first
		// held key; the inner calls never pass ANY_KEY, so the recursion is one level deep.
		if (keyIndex == ANY_KEY) {
	        for (int i = 0; i < 128; i++) {
				if (isKeyDown(i)) {
					return true;
				}
			}
			return false;
    	}
        if (keyStates[keyIndex] == 1) {
            return true;
        }
        return false;
    }

	// Tests key release
	public final boolean wasKeyReleased(int keyIndex) {
		// Same scan as isKeyDown, but looking for a -1 release mark on any code.
		if (keyIndex == ANY_KEY) {
	        for (int i = 0; i < 128; i++) {
				if (wasKeyReleased(i)) {
					return true;
				}
			}
			return false;
    	}
		if (keyStates[keyIndex] == -1) {
			return true;
		}
		return false;
	}

	/**
	* Initialises the core state and goes to the logo
	*/
	public final void reset() {
        // STATE_NONE makes the goToLogo call below skip the exit step, since no screen is open
        // yet.
        state = STATE_NONE; // Current state
		exiting = false;
		transitioning = false;
		running = true;
		elapsedNanos = 50;
		// -1 means no sound is queued.
		pendingSound = -1;
		inputEnabled=false;
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// Difficulty and sound go back to easy and off (soundSetting 0) on every reset.
		difficulty = 0;
		difficultyState = 0;
		soundSetting = 0;
		goToLogo();
    }

	// Goto start game at the logo
	public final void goToLogo() {
		setState(STATE_LOGO);
    }

	// Clears the keys released during the last frame
	private final int releasePressedKeys() {
        // Runs once at the end of each paint, after the screen has read its input, so a -1 release
        // mark lasts for one frame; held keys (1) are left as they are.
        for (int i = 0; i < 128; i++) {
            if (keyStates[i] == -1) {
                keyStates[i] = 0;
            }
        }
		return(1);
    }

	/**
	* Set the screen state
	*/
    public final void setState(int newState) {
        // The exit handler runs only when a screen is open and no exit is already in progress;
        // exiting stays true until the enter step below finishes.
        if (state != STATE_NONE && exiting == false) {
			exiting = true;
            // EXIT Current State.
            switch (state) {
                // Leaving the logo screen loads the sound clips, so the sounds array is filled
                // only after the first screen change.
                case STATE_LOGO:loadSounds();break;
                case STATE_MENU:releaseMainMenu();break;
                case STATE_SPARE_2:exitSpare();break;
                case STATE_OPTIONS:releaseOptionsImages();break;
				case STATE_INFO:exitInfo();break;
				case STATE_GAME:exitGame();break;
				case STATE_SPARE_6:exitCountdown();break;
				// Leaving the restart screen runs startNextLevel, which adds a life and sets up a
				// round before the game screen's enter handler runs.
				case STATE_RESTART:startNextLevel();break;
                // Leaving the game-over screen frees the play images and pools, so the next game
                // has to rebuild them through newGameFlag.
                case STATE_SCORE:releasePlayAssets();break; 
				case STATE_HISCORE:freeHiScoreImages();break;
				case STATE_MANUAL:freeManualImages();break;
                case STATE_CREDITS:freeCreditsImages();break;
                case STATE_IDLE:exitIdle();break;
				case STATE_DIFFICULTY:releaseDifficultyImages();break;
				case STATE_SOUND:releaseSoundImages();break;
				case STATE_LOADING: releaseLoading(); break;
            }
        }
        // paint clears transitioning before dispatching and the first change here sets it, which
        // limits the state to one change per frame.
        if (transitioning == false){
			previousState = state;
            state = newState;
			// entered is cleared on every change before the enter handler runs.
			entered=false;
			transitioning = true;
			// ENTER New State.
            switch (newState) {
                case STATE_LOGO: enterLogo(); break;
                case STATE_MENU:loadMainMenuImages();break;
                case STATE_OPTIONS:enterOptions();break;
				case STATE_INFO:enterInfo(); break;
				case STATE_GAME:loadPlayAssets();break;
				case STATE_SPARE_6: enterCountdown();break;
				case STATE_RESTART:restartRound();break;
				case STATE_SCORE:enterGameOver();break; 
				case STATE_HISCORE:loadHiScoreImages();break;
				case STATE_MANUAL:loadManualScrollImages();break;
                case STATE_CREDITS:loadCreditsImages();break;
                case STATE_IDLE: enterIdle();break;
				case STATE_DIFFICULTY:loadDifficultyImages();break;
				case STATE_SOUND: loadSoundImages(); break;
				case STATE_LOADING: enterLoading(); break;
            }
	        exiting = false;
        }
    }

	/** 
	* Paints the current state
	*/
	public final boolean paint(Graphics g) {
		// When more than 2000 ms have passed since lastFrameMillis, it is moved to the current
		// time.
		if(System.currentTimeMillis()-lastFrameMillis>2000){
			lastFrameMillis=System.currentTimeMillis();
		}
		graphics = g;
		// graphics and directGraphics are rebuilt from each frame's Graphics, so neither is meant
		// for use outside a paint call.
		directGraphics=DirectUtils.getDirectGraphics(g);
		transitioning = false; // Allow one state change per frame.
        switch (state) {
            case STATE_LOGO: paintLogo(); break;
            case STATE_MENU: paintMainMenu(); break;
            case STATE_SPARE_2: paintSpare(); break;
			case STATE_OPTIONS: paintOptions(); break;
            case STATE_INFO: paintInfo(); break;
            case STATE_GAME: runGameFrame(); break;
			// State 6 paints the countdown frame and state 7 the restart frame; both decrement
			// countdown and then enter the game screen.
			case STATE_SPARE_6: tickGameFrame(); break;
			case STATE_RESTART: paintCountdownFrame(); break;
   			case STATE_SCORE: paintGameOverFrame(); break;
			case STATE_HISCORE: paintHiScore();break;
			case STATE_MANUAL: paintManual();break;
            case STATE_CREDITS: paintCredits(); break;
            case STATE_IDLE: paintIdle(); break;
			case STATE_DIFFICULTY: paintDifficulty(); break;
			case STATE_SOUND: paintSound(); break;
			case STATE_LOADING: paintLoading(); break;
        }
        // Sound and key cleanup follow the screen's paint, so a sound queued this frame gets its
        // first chance to play now, and the screen has already seen this frame's releases before
        // they are cleared.
        updateSounds();
		releasePressedKeys();
        return running;
    }

// LOGO SCREENS ------------------------------------------------------------
	
	public final void enterLogo(){
		// Stage 0 shows the logo image, and the time stamp starts the 2000 ms wait in paintLogo.
		// If the image fails to load, the catch leaves backdropImage as it was.
		clearKeys();
		logoStage = 0;
		try {
            backdropImage = Image.createImage("/RenviVo/graphics/maxlogo.png");
        } catch (IOException e) {}
		stateStartMillis = System.currentTimeMillis();
	}

	public final void paintLogo() {
		graphics.drawImage(backdropImage, 0, 0, Graphics.TOP|Graphics.LEFT);
		if (logoStage == 1){
			// The prompt is drawn four times in black, offset one pixel diagonally each way, to
			// form an outline, and then once in the middle.
			Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
			graphics.setFont(f);
			graphics.setColor(0, 0, 0);
			graphics.drawString("Press Any Key", canvas.getWidth() / 2 - f.stringWidth("Press Any Key") / 2 - 1, 180 - f.getHeight() / 2 - 1, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Press Any Key", canvas.getWidth() / 2 - f.stringWidth("Press Any Key") / 2 - 1, 180 - f.getHeight() / 2 + 1, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Press Any Key", canvas.getWidth() / 2 - f.stringWidth("Press Any Key") / 2 + 1, 180 - f.getHeight() / 2 - 1, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Press Any Key", canvas.getWidth() / 2 - f.stringWidth("Press Any Key") / 2 + 1, 180 - f.getHeight() / 2 + 1, Graphics.TOP | Graphics.LEFT);
			// All three channels take currentTimeMillis % 255, so the middle text is a grey from 0
			// to 254 that cycles every 255 ms.
			graphics.setColor((int) (System.currentTimeMillis() % 255),(int) (System.currentTimeMillis() % 255),(int) (System.currentTimeMillis() % 255));
			graphics.drawString("Press Any Key", canvas.getWidth() / 2 - f.stringWidth("Press Any Key") / 2, 180 - f.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
		}
		// In stage 1 any key release leaves for the main menu, and leaving runs loadSounds.
		if(logoStage == 1 && wasKeyReleased(ANY_KEY)){
			setState(STATE_MENU);
		}else if(logoStage != 1 && (System.currentTimeMillis() - stateStartMillis) > 2000 || wasKeyReleased(ANY_KEY)){
			try {
            backdropImage = Image.createImage("/RenviVo/graphics/titlescreen.png");
			} catch (IOException e) {}
			logoStage = 1;

		}
	}
	
	public final void loadSounds(){
		try {
            // The five clips share one 8192-byte buffer. A single read call puts at most that many
            // bytes of each file into it, over the previous clip's bytes.
            byte[] data = new byte[8192];
            InputStream stream = this.getClass().getResourceAsStream("/RenviVo/audio/explode.wav");
            stream.read(data, 0, data.length);
			// Each Sound is built from the buffer, and init is then called with the same data and
			// format.
			sounds[0] = new Sound(data, Sound.FORMAT_WAV);
            sounds[0].init(data, Sound.FORMAT_WAV);
            stream.close();
			stream = null;

            stream = this.getClass().getResourceAsStream("/RenviVo/audio/padfire.wav");
            stream.read(data, 0, data.length);
            sounds[1] = new Sound(data, Sound.FORMAT_WAV);
            sounds[1].init(data, Sound.FORMAT_WAV);
            stream.close();
			stream = null;

            stream = this.getClass().getResourceAsStream("/RenviVo/audio/click.wav");
            stream.read(data, 0, data.length);
            sounds[2] = new Sound(data, Sound.FORMAT_WAV);
            sounds[2].init(data, Sound.FORMAT_WAV);
            stream.close();
			stream = null;

            stream = this.getClass().getResourceAsStream("/RenviVo/audio/hail.wav");
            stream.read(data, 0, data.length);
            sounds[3] = new Sound(data, Sound.FORMAT_WAV);
            sounds[3].init(data, Sound.FORMAT_WAV);
            stream.close();
			stream = null;

            stream = this.getClass().getResourceAsStream("/RenviVo/audio/laser.wav");
            stream.read(data, 0, data.length);
            sounds[4] = new Sound(data, Sound.FORMAT_WAV);
            sounds[4].init(data, Sound.FORMAT_WAV);
            stream.close();
			stream = null;
        } catch (IOException e) {
		}
		// Drops the logo or title image, which no later screen uses.
		backdropImage = null;
	}
	
	public final void exitGame(){
		
	}
	
	public final void paintSpare(){
		
	}
	
	public final void exitSpare(){
		
	}
	
	
// LOADING PAGE -------------------------------------------------------------------------

	public final void enterLoading(){
		// The loading image stays shown for three frames while paintLoading counts animFrame from
		// 0.
		clearKeys();
		try {
			backdropImage = Image.createImage("/RenviVo/graphics/loading.png");
		} catch (IOException e) {}
		animFrame = 0;
	}
	
	public final void paintLoading(){
		graphics.drawImage(backdropImage, 0, 0, Graphics.TOP|Graphics.LEFT);
		// The loading image is painted for three frames (animFrame 0, 1, 2) before setState is
		// asked for the game state.
		if(animFrame == 2){
			setState(STATE_GAME);
		}
		animFrame++;
	}
	
	
// MISC ---------------------------------------------------------------------------------

	public final void releaseLoading(){
		// Runs before the game screen's enter handler, so the loading image is dropped before the
		// play images are loaded, and the VM is asked to collect.
		backdropImage = null;
		backdropAltImage = null;
		System.gc();
	}
	
// DIFFICULTY MENU ----------------------------------------------------------
	
	public final void loadDifficultyImages(){
		// The options, sound and difficulty screens load the same five images; each one releases
		// them on exit, and the next one loads them again.
		clearKeys();
		try {
			titleImage = Image.createImage("/RenviVo/graphics/maxartists.png");
			headingImage = Image.createImage("/RenviVo/graphics/options.png");
			incomingImage = Image.createImage("/RenviVo/graphics/incoming.png");
			logoImage = Image.createImage("/RenviVo/graphics/logothinking.png");
			selectIconImage = Image.createImage("/RenviVo/graphics/selecticon.png");
			} catch (IOException e) {}
		// The cursor starts on Easy every time, not on the stored difficulty.
		menuIndex = 0;
	}
	
	public final void paintDifficulty(){
		Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		graphics.setFont(f);
		graphics.setColor(255,255,255);
		graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		graphics.drawImage(logoImage,108,0,Graphics.TOP|Graphics.LEFT);
		graphics.drawImage(headingImage,6,6,Graphics.TOP|Graphics.LEFT);
		graphics.drawImage(titleImage,10,180,Graphics.TOP|Graphics.LEFT);
		graphics.drawImage(incomingImage,8,32,Graphics.TOP|Graphics.LEFT);
		// The cursor is drawn 17 px per row from y 58, four pixels above each label: row 2 gives
		// 58 + 34 = 92, against the Hard label at 96.
		graphics.drawImage(selectIconImage,14,58+menuIndex*17, Graphics.TOP|Graphics.LEFT);

		graphics.setColor(0,0,0);
		graphics.drawString("Easy", 35, 62, Graphics.TOP|Graphics.LEFT);
		graphics.drawString("Medium", 35, 79, Graphics.TOP|Graphics.LEFT);
		graphics.drawString("Hard", 35, 96, Graphics.TOP|Graphics.LEFT);

		// DOWN and KEY_NUM8 move down and UP and KEY_NUM2 move up. The selection wraps at
		// both ends.
		if(wasKeyReleased(Canvas.DOWN) || wasKeyReleased(Canvas.KEY_NUM8)){menuIndex++; 
		if(menuIndex > 2){menuIndex=0;}
		}
		if(wasKeyReleased(Canvas.UP) || wasKeyReleased(Canvas.KEY_NUM2)){menuIndex--; 
		if(menuIndex < 0){menuIndex=2;}
		}

		// KEY_NUM5 or FIRE confirms the choice. Both Medium and Hard store difficulty 1.
		if(wasKeyReleased(Canvas.KEY_NUM5) || wasKeyReleased(Canvas.FIRE)){
			if(menuIndex == 0){
				difficulty=0; // Easy
			}else if(menuIndex == 1){
				difficulty=1; // Medium

			}else if(menuIndex == 2){
				difficulty=1; // Hard
			}
			setState(STATE_MENU);
		}
		// The back key returns to the main menu without changing difficulty.
		if(wasKeyReleased(KEY_BACK)){
			setState(STATE_MENU);
		}
	}			
	
	public final void releaseDifficultyImages(){
		titleImage = null;
		headingImage = null;
		incomingImage = null;
		logoImage = null;
		selectIconImage = null;
	}
// SOUND MENU --------------------------------------------------------------------------------------------
	public final void loadSoundImages(){
		clearKeys();
		try {
			titleImage = Image.createImage("/RenviVo/graphics/maxartists.png");
			headingImage = Image.createImage("/RenviVo/graphics/options.png");
			incomingImage = Image.createImage("/RenviVo/graphics/incoming.png");
			logoImage = Image.createImage("/RenviVo/graphics/logothinking.png");
			selectIconImage = Image.createImage("/RenviVo/graphics/selecticon.png");
			} catch (IOException e) {}
		menuIndex = 0;
	}
	
	/**
	 * Shows a fixed message only. Any key release returns to the options screen, whose enter
	 * handler puts the cursor back on Level.
	 */
	public final void paintSound(){
		Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		graphics.setFont(f);
		graphics.setColor(255,255,255);
		graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		graphics.drawImage(logoImage,108,0,Graphics.TOP|Graphics.LEFT);
		graphics.drawImage(headingImage,6,6,Graphics.TOP|Graphics.LEFT);
		graphics.drawImage(titleImage,10,180,Graphics.TOP|Graphics.LEFT);
		graphics.drawImage(incomingImage,8,32,Graphics.TOP|Graphics.LEFT);
		graphics.setColor(0,0,0);
        // Texts are centred by subtracting half their width from the canvas centre; this message
        // sits at half the canvas height.
        graphics.drawString("No Sound Options Available", canvas.getWidth() / 2 - f.stringWidth("No Sound Options Available") / 2, canvas.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
		graphics.drawString("Press Any Key", canvas.getWidth() / 2 - f.stringWidth("Press Any Key") / 2, 170, Graphics.TOP | Graphics.LEFT);
		if(wasKeyReleased(ANY_KEY)){
			setState(STATE_OPTIONS);
		}
	}			
	
	public final void releaseSoundImages(){
		titleImage = null;
		headingImage = null;
		incomingImage = null;
		logoImage = null;
		selectIconImage = null;
	}

// OPTIONS MENU ------------------------------------------------------------------------------------------

	public final void enterOptions(){
		clearKeys();
		try {
			titleImage = Image.createImage("/RenviVo/graphics/maxartists.png");
			headingImage = Image.createImage("/RenviVo/graphics/options.png");
			incomingImage = Image.createImage("/RenviVo/graphics/incoming.png");
			logoImage = Image.createImage("/RenviVo/graphics/logothinking.png");
			selectIconImage = Image.createImage("/RenviVo/graphics/selecticon.png");
			} catch (IOException e) {}
		menuIndex = 0;
	}
	
	public final void paintOptions(){
		Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		graphics.setFont(f);
		graphics.setColor(255,255,255);
		graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		graphics.drawImage(logoImage,108,0,Graphics.TOP|Graphics.LEFT);
		graphics.drawImage(headingImage,6,6,Graphics.TOP|Graphics.LEFT);
		graphics.drawImage(titleImage,10,180,Graphics.TOP|Graphics.LEFT);
		graphics.drawImage(incomingImage,8,32,Graphics.TOP|Graphics.LEFT);
		graphics.drawImage(selectIconImage,14,58+menuIndex*17, Graphics.TOP|Graphics.LEFT);

		graphics.setColor(0,0,0);
		graphics.drawString("Level", 35, 62, Graphics.TOP|Graphics.LEFT);
		graphics.drawString("Sound", 35, 79, Graphics.TOP|Graphics.LEFT);
		graphics.drawString("Back", 35, 96, Graphics.TOP|Graphics.LEFT);

		if(wasKeyReleased(Canvas.DOWN) || wasKeyReleased(Canvas.KEY_NUM8)){menuIndex++; 
		if(menuIndex > 2){menuIndex=0;}
		}
		if(wasKeyReleased(Canvas.UP) || wasKeyReleased(Canvas.KEY_NUM2)){menuIndex--; 
		if(menuIndex < 0){menuIndex=2;}
		}

		// Confirm leads to the difficulty screen, the sound screen or the main menu. The three
		// tests are separate ifs, but menuIndex does not change between them, so only one matches.
		if(wasKeyReleased(Canvas.KEY_NUM5) || wasKeyReleased(Canvas.FIRE)){
			if(menuIndex == 0){
				setState(STATE_DIFFICULTY);
			}
			if(menuIndex == 1){
				setState(STATE_SOUND); // Sound menu
			}
			if(menuIndex == 2){
				setState(STATE_MENU);
			}
		}
		// The back key leaves for the main menu from any row.
		if(wasKeyReleased(KEY_BACK)){
			setState(STATE_MENU);
		}
	}			
	
	public final void releaseOptionsImages(){
		titleImage = null;
		headingImage = null;
		incomingImage = null;
		logoImage = null;
		selectIconImage = null;
	}
	
	/**
	 * Only clears keys; the info screen's paint and exit handlers do nothing.
	 */
	public final void enterInfo(){
		clearKeys();
	}
	
	public final void paintInfo(){
		
	}
	
	public final void exitInfo(){
		
	}

// MAIN MENU ----------------------------------------------------------
	
	public final void loadMainMenuImages(){
		// Same layout as the option screens, but with the main heading and a different logo image.
		clearKeys();
		try {
			titleImage = Image.createImage("/RenviVo/graphics/maxartists.png");
			headingImage = Image.createImage("/RenviVo/graphics/main.png");
			incomingImage = Image.createImage("/RenviVo/graphics/incoming.png");
			logoImage = Image.createImage("/RenviVo/graphics/logoarcade.png");
			selectIconImage = Image.createImage("/RenviVo/graphics/selecticon.png");
			} catch (IOException e) {}
		menuIndex = 0;
	}
	
	public final void paintMainMenu(){
		Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		graphics.setFont(f);
		graphics.setColor(255,255,255);
		graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		graphics.drawImage(logoImage,108,0,Graphics.TOP|Graphics.LEFT);
		graphics.drawImage(headingImage,6,6,Graphics.TOP|Graphics.LEFT);
		graphics.drawImage(titleImage,10,180,Graphics.TOP|Graphics.LEFT);
		graphics.drawImage(incomingImage,8,32,Graphics.TOP|Graphics.LEFT);
		graphics.drawImage(selectIconImage,14,58+menuIndex*17, Graphics.TOP|Graphics.LEFT);

		graphics.setColor(0,0,0);
		graphics.drawString("Play", 35, 62, Graphics.TOP|Graphics.LEFT);
		graphics.drawString("Options", 35, 79, Graphics.TOP|Graphics.LEFT);
		graphics.drawString("Manual", 35, 96, Graphics.TOP|Graphics.LEFT);
		graphics.drawString("Hi-Score", 35, 113, Graphics.TOP|Graphics.LEFT);
		graphics.drawString("Credits", 35, 130, Graphics.TOP|Graphics.LEFT);
		// Six rows, 17 px apart from y 62, match menuIndex 0 to 5.
		graphics.drawString("Quit", 35, 147, Graphics.TOP|Graphics.LEFT);

		// Wraps between 0 and 5: DOWN on Quit moves to Play and UP on Play moves to Quit.
		if(wasKeyReleased(Canvas.DOWN) || wasKeyReleased(Canvas.KEY_NUM8)){menuIndex++; 
		if(menuIndex > 5){menuIndex=0;}
		}
		if(wasKeyReleased(Canvas.UP) || wasKeyReleased(Canvas.KEY_NUM2)){menuIndex--; 
		if(menuIndex < 0){menuIndex=5;}
		}

		if(wasKeyReleased(Canvas.KEY_NUM5) || wasKeyReleased(Canvas.FIRE)){
			switch(menuIndex){
				// Play goes through the loading screen and sets newGameFlag, so the game screen's
				// enter handler rebuilds its images and pools.
				case 0: 
					newGameFlag=true;
					setState(STATE_LOADING);
				break;
				case 1: 
					setState(STATE_OPTIONS);	
				break;
				case 2: 
					setState(STATE_MANUAL);		
				break;
				case 3: 
					setState(STATE_HISCORE);
				break;
				case 4: 
					setState(STATE_CREDITS);
				break;
				case 5:  
					// Quit goes through the MIDlet's destroyApp, and the state does not
					// change.
					canvas.midlet.destroyApp(false);
				break;
			}
		}
	}			
	
	public final void releaseMainMenu(){
		titleImage = null;
		headingImage = null;
		incomingImage = null;
		logoImage = null;
		selectIconImage = null;
	}

// GAME ------------------------------------------------------------------------------

	public final void startGame(){		
		// Starts a round: the wave counter goes to 0, a new player and four new enemies are built,
		// and every enemy but the first is marked DEAD. Positions are then set and the intro
		// banner is armed.
		waveCounter = 0;
		player = new Ship(this);
		for (int i = 0; i < 4; i++) {
			enemies[i] = new ChaserEnemy(this);
			enemies[i].state=ChaserEnemy.DEAD;
		}
		enemies[0].state=ChaserEnemy.PATROL; // bring the first plane onscreen
		// FixedMath.fromInt turns pixels into the fixed-point positions the sprites use. On a 176
		// by 208 canvas the enemy starts at 44, 182 and the player at 132, 182.
		enemies[0].posX = FixedMath.fromInt(canvas.getWidth() / 4);
		enemies[0].posY = FixedMath.fromInt(canvas.getHeight() / 8 * 7);
		
		player.fixedX = FixedMath.fromInt(canvas.getWidth() / 4 * 3);		
		player.fixedY = FixedMath.fromInt(canvas.getHeight() / 8 * 7);
		// introTimer 1 with countdown 40 keeps the intro banner up for 41 frames of runGameFrame,
		// because the test compares the value before it is decremented.
		introTimer = 1;
		countdown = 40;
		stateStartMillis = System.currentTimeMillis();
	}

	/**
	 * Enter handler for the game screen. On a new game it loads every play image and fills the
	 * explosion and floating-point pools; on every entry it restamps both timers, places two
	 * clouds at random and calls startGame, so the player and enemies are rebuilt each time the
	 * game screen is entered.
	 */
	public final void loadPlayAssets(){
		clearKeys();
		debugToggle = false;
		
		if(newGameFlag){
			newGameFlag = false;
			
			try {
				// Background Images

				backdropImage = Image.createImage("/RenviVo/graphics/background.png");
				scoreImage = Image.createImage("/RenviVo/graphics/score.png");
				pointsImages[0] = Image.createImage("/RenviVo/graphics/10.png");
				pointsImages[1] = Image.createImage("/RenviVo/graphics/15.png");
				pointsImages[2] = Image.createImage("/RenviVo/graphics/100.png");
				pointsImages[3] = Image.createImage("/RenviVo/graphics/1up.png");
				
				// EXPLOSIONS
				explosionImages[0] = Image.createImage("/RenviVo/graphics/1exp01.png");
				explosionImages[1] = Image.createImage("/RenviVo/graphics/1exp02.png");
				explosionImages[2] = Image.createImage("/RenviVo/graphics/1exp03.png");
				explosionImages[3] = Image.createImage("/RenviVo/graphics/1exp04.png"); 
				explosionImages[4] = Image.createImage("/RenviVo/graphics/1exp05.png"); 
				planeBulletImage = Image.createImage("/RenviVo/graphics/planebullet.png");

				redPlaneImage = Image.createImage("/RenviVo/graphics/redplane.png");
				yellowPlaneImage = Image.createImage("/RenviVo/graphics/yelplane.png");
				redPlaneRisingImage = Image.createImage("/RenviVo/graphics/redplanerising.png");
				yellowPlaneRisingImage = Image.createImage("/RenviVo/graphics/yelplanerising.png");
				cloudImage = Image.createImage("/RenviVo/graphics/clouds.png");
				chuteImage = Image.createImage("/RenviVo/graphics/chute.png");
				gameTextImage = Image.createImage("/RenviVo/graphics/gametext.png");
				healthBarImage = Image.createImage("/RenviVo/graphics/healthbar.png");
				
			} catch (IOException e) {
            }
			
			// Pools of 8 explosions and 8 floating points are filled only on a new game. Frame code
			// calls into every slot without a null check.
			for (int i = 0; i < 8; i++) {
				explosions[i] = new Animation(this);
			}
			
			for (int i = 0; i < 8; i++) {
				floatingPoints[i] = new Bullet(Bullet.SMALL,this);
			}
		}
		stateStartMillis = System.currentTimeMillis();
        gameStartMillis = System.currentTimeMillis();
		// Only slots 0 and 1 get a cloud here; runGameFrame fills any empty slot.
		// Math.abs(nextInt()) modulo the canvas size gives x in 0..width-1 and y in 0..height-1,
		// and the third argument is 0, 1 or 2.
		for (int i = 0; i < 2; i++) {
			clouds[i] = new DirectionalSprite(cloudImage,Math.abs(random.nextInt()) % canvas.getWidth(),Math.abs(random.nextInt()) % canvas.getHeight(),Math.abs(random.nextInt()) % 3,this);
		}
		startGame();
	}
	
	/**
	 * Per-frame game loop: input, enemy update and spawning, the player's death, then bullets,
	 * explosions, clouds and floating points, with score, lives and health drawn last. Draw order
	 * sets layering, so later draws cover earlier ones.
	 */
	public final void runGameFrame(){
		
		if(wasKeyReleased(Canvas.GAME_A)){ // Toggles the debug flag
			debugToggle = !debugToggle;
		}
		
		// Back frees the play assets here, because leaving the game screen runs only the empty
		// exitGame. The return keeps the rest of the frame from touching the emptied pools.
		if(wasKeyReleased(KEY_BACK)){
			releasePlayAssets();
			setState(STATE_MENU);
			return;
		}
		
		graphics.drawImage(backdropImage, 0, 0, Graphics.TOP|Graphics.LEFT);
		
		// Update the active planes and count the inactive ones
		int done=0;
		for (int i = 0; i < 4; i++) {
			if(enemies[i].state == ChaserEnemy.DEAD){
				done++;
			}else{
				enemies[i].update();
				enemies[i].draw(graphics);
			}
		}
		// Once all four enemies are DEAD, the first slot is reset and planeSpawnMillis restarted,
		// which is the base for the timed spawn below.
		if(done == 4){
			enemies[0].reset();
			planeSpawnMillis = System.currentTimeMillis();
		}
		// Past the first waves, launch another plane after a delay that shrinks as the wave count rises
		if(((waveCounter % 4) != 3) && waveCounter > (difficulty == 1 ? 10 : 5)){
			// The delay in ms is 1000 * (30 - waveCounter / 2): waveCounter 8 on easy gives 26000
			// ms. The outer test needs waveCounter above 5 on easy or above 10 otherwise, and
			// skips values with remainder 3 mod 4. At most one DEAD slot is reset per frame.
			if(System.currentTimeMillis() - planeSpawnMillis > 1000 * (30 - waveCounter / 2)){
				for (int i = 0; i < 4; i++) {
					if(enemies[i].state == ChaserEnemy.DEAD){
						enemies[i].reset();
						planeSpawnMillis = System.currentTimeMillis();
						break;
					}
				}
			}
		}
		
		// After the explosion (state 3), the game-over state is entered once lives go negative;
		// otherwise the next ship rises. The player is still updated and drawn later in this frame.
		if(player.state == player.EXPLODED){
			if(player.lives < 0){
				setState(STATE_SCORE);
			}else{
				player.reset();
			}			
		}
		
		player.update(this);
		player.draw(graphics);
		
		// A bullet whose update returns 1 frees its slot and is not drawn this frame.
		for (int i = 0; i < 16; i++) {
			if (bullets[i] != null) {
				if (bullets[i].update() == 1) {
					bullets[i] = null;
				} else {
					bullets[i].draw(graphics);
				}
			}
		}
		
		// All eight explosion entries get stop and draw every frame, busy or idle.
		for (int i = 0; i < 8; i++) {
			explosions[i].stop();
			explosions[i].draw(graphics);
		}
		
		// A cloud whose move returns 1 is dropped, and its slot is refilled on the next frame. A
		// new cloud gets x from -width to -1, so it starts left of the screen.
		for (int i = 0; i < 4; i++) {
			if(clouds[i] != null){
				if(clouds[i].moveAndCheckEdge() == 1){
					clouds[i] = null;
				}
			}else{
				clouds[i] = new DirectionalSprite(cloudImage,Math.abs(random.nextInt()) % canvas.getWidth() - canvas.getWidth(),Math.abs(random.nextInt()) % canvas.getHeight(),Math.abs(random.nextInt()) % 3,this);
			}
		}
		// Clouds are drawn after planes, bullets and explosions, so they pass in front of them.
		for (int i = 0; i < 4; i++) {
			if(clouds[i] != null){
				clouds[i].draw(graphics);
			}
		}
		
		
		// The banner is a horizontal band of gameTextImage: the clip is a third of its height,
		// starting 12 px above centre, and drawing the image 62 px above centre shows the band 50
		// px down the image. The wave banner below uses 37 (25 px down) and the game-over screen
		// uses 12 (the top band).
		if(introTimer == 1){
			graphics.setClip(canvas.getWidth() / 2 - gameTextImage.getWidth() / 2,canvas.getHeight() / 2 - 12,gameTextImage.getWidth(),gameTextImage.getHeight() / 3);
			graphics.drawImage(gameTextImage,canvas.getWidth() / 2 - gameTextImage.getWidth() / 2,canvas.getHeight() / 2 - 62, Graphics.TOP|Graphics.LEFT);
			graphics.setClip(0,0,canvas.getWidth(),canvas.getHeight());
			if(countdown-- == 0){
				introTimer = 0;
				countdown = 30;
			}
		}
		
		// Shown while the first enemy is on patrol during waves with remainder 3 mod 4, the same
		// waves the timed spawn skips.
		if(enemies[0].state == ChaserEnemy.PATROL && Math.abs(waveCounter) % 4 == 3){
			graphics.setClip(canvas.getWidth() / 2 - gameTextImage.getWidth() / 2,canvas.getHeight() / 2 - 12,gameTextImage.getWidth(),gameTextImage.getHeight() / 3);
			graphics.drawImage(gameTextImage,canvas.getWidth() / 2 - gameTextImage.getWidth() / 2, canvas.getHeight() / 2 - 37, Graphics.TOP | Graphics.LEFT);
			graphics.setClip(0,0,canvas.getWidth(),canvas.getHeight());
		}
		
		// Every slot is updated and drawn, live or not.
		for (int j = 0; j < 8; j++) {
			floatingPoints[j].update(this);
			floatingPoints[j].draw(graphics, this);
		}
		
		// Score digits are cut out of the score image
		
		graphics.setClip(0,canvas.getHeight() - 22,42,22);
		graphics.drawImage(scoreImage,0,canvas.getHeight() - 18,Graphics.TOP | Graphics.LEFT);
		graphics.setClip(44,canvas.getHeight() - 20,64,22);
		String scoreText = String.valueOf(player.getScore());
		int length = scoreText.length();
		
		// Each digit shows through an 8 px clip at 46 + j*8 while the sheet is shifted left by
		// digit*8. For score 70, the 7 is clipped to x 46..53 with the sheet drawn at x -10, which
		// shows sheet columns 56..63.
		for(int j = 0;j < length;j++){
			String digit = String.valueOf(scoreText.charAt(j));
			graphics.setClip(46 + j * 8,canvas.getHeight() - 21,8,21);
			graphics.drawImage(scoreImage,46 + j * 8 + Integer.valueOf(digit).intValue() * -8,canvas.getHeight() - 37,Graphics.TOP | Graphics.LEFT);
		}
		
		// The lives label and the lives digit both come from scoreImage, clipped at the lower
		// right of the screen.
		graphics.setClip(canvas.getWidth() - 50,canvas.getHeight() - 22,50,22);
		graphics.drawImage(scoreImage,canvas.getWidth() - 97,canvas.getHeight() - 18,Graphics.TOP | Graphics.LEFT);
		graphics.setClip(canvas.getWidth() - 10,canvas.getHeight() - 21,8,21);
		
		// player.lives 0..5 picks an 8 px glyph by shifting the sheet in steps of 8 px. Other
		// values draw nothing.
		switch(player.lives){
			case 0:
				graphics.drawImage(scoreImage,canvas.getWidth() - 10,canvas.getHeight() - 37,Graphics.TOP | Graphics.LEFT);
			break;
			case 1:
				graphics.drawImage(scoreImage,canvas.getWidth() - 18,canvas.getHeight() - 37,Graphics.TOP | Graphics.LEFT);
			break;
			case 2:
				graphics.drawImage(scoreImage,canvas.getWidth() - 26,canvas.getHeight() - 37,Graphics.TOP | Graphics.LEFT);
			break;
			case 3:
				graphics.drawImage(scoreImage,canvas.getWidth() - 34,canvas.getHeight() - 37,Graphics.TOP | Graphics.LEFT);
			break;
			case 4:
				graphics.drawImage(scoreImage,canvas.getWidth() - 42,canvas.getHeight() - 37,Graphics.TOP | Graphics.LEFT);
			break;
			case 5:
				graphics.drawImage(scoreImage,canvas.getWidth() - 50,canvas.getHeight() - 37,Graphics.TOP | Graphics.LEFT);
			break;
		}
		
		graphics.setClip(0,0,canvas.getWidth(),canvas.getHeight());
		// The bar frame is centred at the top. The fill below is a fixed 43 by 5 px inside it;
		// only its colour shows health.
		graphics.drawImage(healthBarImage,canvas.getWidth() / 2 - healthBarImage.getWidth() / 2,0,Graphics.TOP | Graphics.LEFT);
		
		// hitPoints 0..5 runs from red to green. Any other value keeps the last colour set.
		switch(player.hitPoints){
			case 0:graphics.setColor(255,0,0);break;
			case 1:graphics.setColor(255,87,5);break;
			case 2:graphics.setColor(255,176,5);break;
			case 3:graphics.setColor(255,255,0);break;
			case 4:graphics.setColor(128,255,0);break;
			case 5:graphics.setColor(0,255,0);break;
		}
		
		graphics.fillRect(canvas.getWidth() / 2 - healthBarImage.getWidth() / 2 + 3,3,43,5);
		
		if(gameOverFlag == true && System.currentTimeMillis() - gameStartMillis > 180000){ // 3 minutes
			setState(STATE_SCORE);
		}

	}
	
	/**
	 * Draws the game world without the game rules: enemies, player, bullets, explosions, clouds
	 * and floating points move and draw as in runGameFrame, but there is no spawning, no death
	 * handling, no back key and no banner. The score is drawn as text instead of sheet digits, and
	 * lives 0 to 4 use their own offsets, with none drawn for 5 or more. The countdown and
	 * game-over screens use it as their background.
	 */
	public final void drawGameFrame(){
		
		if(wasKeyReleased(Canvas.GAME_A)){ // Toggles the debug flag
			debugToggle = !debugToggle;
		}
		
		graphics.drawImage(backdropImage, 0, 0, Graphics.TOP|Graphics.LEFT);
		
		for (int i = 0; i < 4; i++) {
			if(enemies[i].state != ChaserEnemy.DEAD){
				enemies[i].update();
				enemies[i].draw(graphics);
			}
		}
		
		player.update(this);
		player.draw(graphics);
		for (int i = 0; i < 16; i++) {
			if (bullets[i] != null) {
				if (bullets[i].update() == 1) {
					bullets[i] = null;
				} else {
					bullets[i].draw(graphics);
				}
			}
		}
		
		for (int i = 0; i < 8; i++) {
			explosions[i].stop();
			explosions[i].draw(graphics);
		}
		
		for (int i = 0; i < 4; i++) {
			if(clouds[i] != null){
				if(clouds[i].moveAndCheckEdge() == 1){
					clouds[i] = null;
				}
			}else{
				clouds[i] = new DirectionalSprite(cloudImage,Math.abs(random.nextInt()) % canvas.getWidth() - canvas.getWidth(),Math.abs(random.nextInt()) % canvas.getHeight(),Math.abs(random.nextInt()) % 3,this);
			}
		}
		for (int i = 0; i < 4; i++) {
			if(clouds[i] != null){
				clouds[i].draw(graphics);
			}
		}
		for (int j = 0; j < 8; j++) {
			floatingPoints[j].update(this);
			floatingPoints[j].draw(graphics, this);
		}
		
		graphics.setClip(0,canvas.getHeight() - 22,42,22);
		graphics.drawImage(scoreImage,0,canvas.getHeight() - 18,Graphics.TOP | Graphics.LEFT);
		graphics.setClip(44,canvas.getHeight() - 22,64,22);
		// The score text is orange and uses the small system font.
		graphics.setColor(255,189,0);
        String scoreText = String.valueOf(player.getScore());
    	Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		graphics.setFont(f);
		graphics.drawString(scoreText,44,canvas.getHeight() - 2,Graphics.TOP | Graphics.LEFT);
		graphics.setClip(canvas.getWidth() - 50,canvas.getHeight() - 22,50,22);
		graphics.drawImage(scoreImage,canvas.getWidth() - 97,canvas.getHeight() - 22,Graphics.TOP | Graphics.LEFT);
		graphics.setClip(canvas.getWidth() - 10,canvas.getHeight() - 22,10,22);
		switch(player.lives){
			case 0:
				graphics.drawImage(scoreImage,canvas.getWidth() - 11,canvas.getHeight() - 38,Graphics.TOP | Graphics.LEFT);
			break;
			case 1:
				// Life 1 alone narrows the clip further, to 8 by 18 px.
				graphics.setClip(canvas.getWidth() - 10,canvas.getHeight() - 18,8,18);
				graphics.drawImage(scoreImage,canvas.getWidth() - 21,canvas.getHeight() - 38,Graphics.TOP | Graphics.LEFT);
			break;
			case 2:
				graphics.drawImage(scoreImage,canvas.getWidth() - 28,canvas.getHeight() - 38,Graphics.TOP | Graphics.LEFT);
			break;
			case 3:
				graphics.drawImage(scoreImage,canvas.getWidth() - 38,canvas.getHeight() - 38,Graphics.TOP | Graphics.LEFT);
			break;
			case 4:
				graphics.drawImage(scoreImage,canvas.getWidth() - 49,canvas.getHeight() - 38,Graphics.TOP | Graphics.LEFT);
			break;
		}
		
		graphics.setClip(0,0,canvas.getWidth(),canvas.getHeight());
		
	}
	
	/**
	 * Countdown screen paint: draws a world frame, and when countdown reaches 0 starts a new round
	 * and enters the game screen, whose enter handler calls startGame again. countdown is
	 * decremented after the test, so it counts down from whatever value it already holds.
	 */
	public final void tickGameFrame(){
		drawGameFrame();
		if(countdown == 0){
			startGame();
			setState(STATE_GAME);
		}
		countdown--;
	}
	
	/**
	 * Only clears keys; the countdown screen's exit handler does nothing.
	 */
	public final void enterCountdown(){
		clearKeys();
	}
	
	public final void exitCountdown(){
		
	}
	
	/**
	 * Enter handler for the restart screen: counts the round, keeps the current play images by
	 * clearing newGameFlag, loads the restart backdrop and sets 40 frames of countdown.
	 */
	public final void restartRound(){
		clearKeys();
		gameRound++;
		newGameFlag = false;
		backdropImage = null;
		try {
            // This path is outside the RenviVo resource folder. If loading fails, backdropImage
            // stays null.
            backdropImage = Image.createImage("/TargetEarthS60/graphics/backdrop.png");
        } catch (IOException e) {
        }
		countdown = 40;
	}
	
	/**
	 * Decrements before testing, so a countdown of 40 gives 40 frames before the game screen.
	 * Leaving this screen runs startNextLevel, and entering the game screen runs loadPlayAssets.
	 */
	public final void paintCountdownFrame(){
		graphics.drawImage(backdropImage,0,0,Graphics.TOP|Graphics.LEFT);
		countdown--;
		if(countdown == 0){
			setState(STATE_GAME);
		}
	}
	
	
	
	/**
	 * Exit handler of the restart screen: reloads the backdrop, gives the player one more life and
	 * sets up a new round.
	 */
	public final void startNextLevel(){
		backdropAltImage = null;
		try {
            backdropImage = Image.createImage("/RenviVo/graphics/Backdrop.png");
        } catch (IOException e) {
        }
		
		player.setLives(player.getLives() + 1);
		
		startGame();
		
	}
	
	/**
	 * The time stamp starts the four-second wait in paintGameOverFrame.
	 */
	public final void enterGameOver(){
		clearKeys();
		stateStartMillis = System.currentTimeMillis();
	}
	
	/**
	 * Draws the world with drawGameFrame, the top band of gameTextImage at the centre and the
	 * score with an outline, and after four seconds checks the high-score table and returns to the
	 * menu.
	 */
	public final void paintGameOverFrame(){
		drawGameFrame();
		graphics.setClip(canvas.getWidth() / 2 - gameTextImage.getWidth() / 2,canvas.getHeight() / 2 - 12,gameTextImage.getWidth(),gameTextImage.getHeight() / 3);
		graphics.drawImage(gameTextImage,canvas.getWidth() / 2 - gameTextImage.getWidth() / 2, canvas.getHeight() / 2 - 12, Graphics.TOP | Graphics.LEFT);
		graphics.setClip(0, 0, canvas.getWidth(), canvas.getHeight());


		Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		graphics.setFont(f);

		// The score is drawn four times in brown, one pixel off each way in x and y, then once in
		// yellow at y 135, giving an outline.
		String s = "SCORE - " + player.score;
		int half = f.stringWidth(s) / 2;
		graphics.setColor(160, 90, 19);
		graphics.drawString(s, canvas.getWidth() / 2 - (half + 1) , 134, Graphics.TOP | Graphics.LEFT);
		graphics.drawString(s, canvas.getWidth() / 2 - (half + 1) , 136, Graphics.TOP | Graphics.LEFT);
		graphics.drawString(s, canvas.getWidth() / 2 - (half - 1), 134, Graphics.TOP | Graphics.LEFT);
		graphics.drawString(s, canvas.getWidth() / 2 - (half - 1), 136, Graphics.TOP | Graphics.LEFT);
		graphics.setColor(254, 253, 112);
		graphics.drawString(s, canvas.getWidth() / 2 - half , 135, Graphics.TOP | Graphics.LEFT);

		if(System.currentTimeMillis() - stateStartMillis > 4000){ // 4 seconds

			// Only a score strictly above the lowest stored one opens a ScoreForm: with a lowest
			// score of 100, a score of 100 does not. Both paths move to the menu, whose change
			// runs this screen's exit handler and frees the play assets.
			HighScores scores = new HighScores();
			int lowestScore = scores.getLowestScore();
			if(player.score > lowestScore){
				canvas.display.setCurrent(new ScoreForm("Hi Score",canvas,canvas.display,canvas.midlet,player.score));
				setState(STATE_MENU);
				return;
			}
			setState(STATE_MENU);
				
		}
	}
	
	/**
	 * Drops the play images, empties the explosion, floating-point and bullet pools and calls
	 * player.dispose. Enemies, clouds and the plane images stay referenced. After this, the game
	 * screen needs newGameFlag set to rebuild the pools it uses without null checks.
	 */
	public final void releasePlayAssets(){
		backdropImage = null;
		scoreImage = null;
		for (int i = 0; i < 8; i++) {
			floatingPoints[i] = null;
		}
		for (int i = 0; i < 8; i++) {
			explosions[i] = null;
		}
		for (int i = 0; i < 16; i++) {
			bullets[i] = null;
		}
		player.dispose();
		pointsImages[0] = null;
		pointsImages[1] = null;
		pointsImages[2] = null;
		pointsImages[3] = null;
		explosionImages[0] = null;
		explosionImages[1] = null;
		explosionImages[2] = null;
		explosionImages[3] = null;
		explosionImages[4] = null;
		explosionImages[5] = null;
		planeBulletImage = null;
		pickupImages[0] = null;
		pickupImages[1] = null;
		pickupImages[2] = null;
		pickupImages[3] = null;
		gameTextImage = null;
	}

// HI SCORE ----------------------------------------------------------------------------------------------------------	
	
	public final void loadHiScoreImages(){
		// No select icon is loaded here, and menuIndex is left as it was.
		clearKeys();
		try {
			titleImage = Image.createImage("/RenviVo/graphics/maxartists.png");
			headingImage = Image.createImage("/RenviVo/graphics/hi-score.png");
			incomingImage = Image.createImage("/RenviVo/graphics/incoming.png");
			logoImage = Image.createImage("/RenviVo/graphics/logohappy.png");
			} catch (IOException e) {}
	}
	
	public final void paintHiScore(){
		Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		graphics.setFont(f);
		graphics.setColor(255,255,255);
		graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		graphics.drawImage(logoImage,108,0,Graphics.TOP|Graphics.LEFT);
		graphics.drawImage(headingImage,6,6,Graphics.TOP|Graphics.LEFT);
		graphics.drawImage(titleImage,10,180,Graphics.TOP|Graphics.LEFT);
		graphics.drawImage(incomingImage,8,32,Graphics.TOP|Graphics.LEFT);

		graphics.setColor(0,0,0);
		
		// A new HighScores is built and loaded on every frame. Rows 0 to 4 print names at x 40 and
		// scores right-aligned to x 136, 17 px apart from y 75.
		HighScores scores = new HighScores();
		scores.loadScores();
		for (int i = 0; i < 5; i++) { 
			graphics.drawString(scores.names[i], 40, 75+17*i, Graphics.TOP|Graphics.LEFT);
			graphics.drawString(String.valueOf(scores.scores[i]), 136 - f.stringWidth(String.valueOf(scores.scores[i])), 75+17*i, Graphics.TOP|Graphics.LEFT);
		}
		graphics.drawString("Press Any Key", canvas.getWidth() / 2 - f.stringWidth("Press Any Key") / 2, 170, Graphics.TOP | Graphics.LEFT);
		if(wasKeyReleased(ANY_KEY)){
			// Queues sound 3, which updateSounds plays at the end of this paint if sound is on and
			// the clips are ready.
			pendingSound = 3;
			setState(STATE_MENU);
		}
	}			
	
	public final void freeHiScoreImages(){
		titleImage = null;
		headingImage = null;
		incomingImage = null;
		logoImage = null;
	}

// MANUAL --------------------------------------------------------------------------------------
	
	public final void loadManualScrollImages(){
		clearKeys();
		try {
			titleImage = Image.createImage("/RenviVo/graphics/maxartists.png");
			headingImage = Image.createImage("/RenviVo/graphics/manuel.png");
			incomingImage = Image.createImage("/RenviVo/graphics/incoming.png");
			logoImage = Image.createImage("/RenviVo/graphics/logothinking.png");
			scrollImage = Image.createImage("/RenviVo/graphics/scrollgfx.png");
		} catch (IOException e) {}
		// In the manual, menuIndex is the first help line shown, starting at the top.
		menuIndex = 0;
	}
	
	public final void paintManual(){
		Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		graphics.setFont(f);
		graphics.setColor(255,255,255);
		graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		graphics.drawImage(logoImage,108,0,Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(headingImage,6,6,Graphics.TOP |Graphics.LEFT);
		graphics.drawImage(titleImage,10,180,Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(incomingImage,8,32,Graphics.TOP|Graphics.LEFT);

		graphics.setColor(0,0,0);

		// Draws up to seven lines from line menuIndex, 15 px apart from y 70.
		drawHelpText(menuIndex, 6, 70);
		// The scroll bar is cut from scrollImage with 11 by 8 clips: an up arrow at y 70, a down
		// arrow at 161 (sheet shifted up 8) and a thumb at 78 + 182*menuIndex/100 (sheet shifted
		// up 16). At menuIndex 41 the thumb sits at 78 + 74 = 152, just above the down arrow.
		graphics.setClip(canvas.getWidth() - 4 - scrollImage.getWidth(),70,11,8);
		graphics.drawImage(scrollImage,canvas.getWidth() - 4 - scrollImage.getWidth(),70,Graphics.TOP|Graphics.LEFT);
		graphics.setClip(canvas.getWidth() - 4 - scrollImage.getWidth(),161,11,8);
		graphics.drawImage(scrollImage,canvas.getWidth() - 4 - scrollImage.getWidth(),153,Graphics.TOP|Graphics.LEFT);
		int menuPixelPos = 182 * menuIndex / 100;
		graphics.setClip(canvas.getWidth() - 4 - scrollImage.getWidth(),78 + menuPixelPos,11,8);
		graphics.drawImage(scrollImage,canvas.getWidth() - 4 - scrollImage.getWidth(),78 + menuPixelPos - 16,Graphics.TOP|Graphics.LEFT);
		graphics.setClip(0,0,canvas.getWidth(),canvas.getHeight());
		// Moves five lines per press, clamped to 0..41: from 40 a DOWN gives 45, clamped to 41.
		// DOWN wins if both directions are released in the same frame.
		if(wasKeyReleased(Canvas.DOWN) || wasKeyReleased(Canvas.KEY_NUM8)){ 
			menuIndex += 5;
			if(menuIndex > 41){
				menuIndex = 41;
			}
		}else if(wasKeyReleased(Canvas.UP) || wasKeyReleased(Canvas.KEY_NUM2)){ 
			menuIndex -= 5; 
			if(menuIndex < 0){
				menuIndex = 0;
			}
		}
		
		// Only the back key leaves the manual; the label is right-aligned to x 160.
		graphics.drawString("Back", 160 - f.stringWidth("Back"), 170, Graphics.TOP|Graphics.LEFT);
		if(wasKeyReleased(KEY_BACK)){
			setState(STATE_MENU);
		}
	}			
	
	public final void freeManualImages(){
		titleImage = null;
		headingImage = null;
		incomingImage = null;
		logoImage = null;
	}
	
	// Draws up to seven lines of the help file, starting at line firstLine
	private void drawHelpText(int firstLine, int x, int y){
		try {
			// The help resource is read one byte at a time, and each byte becomes a one-character
			// string. Any exception, from a missing resource or a failed read, is caught below and
			// printed, leaving the lines drawn so far.
			InputStream resourceAsStream = getClass().getResourceAsStream("/BiAceS60/graphics/Help");
			byte[] buffer = new byte[1];
			String line = "";
			String text = "";
			Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
			int index = 0;
			
			// Skips firstLine newline bytes. If the text ends first, the loop below draws nothing.
			while(index != firstLine) {
				if(resourceAsStream.read(buffer) == -1) {
					break;
				}
				byte chr = buffer[0]; 
				if(chr == '\n') {
					index++;
				}
			}
	
			int position = 0;
			// Bytes gather in text until a newline arrives; then the line is drawn and position
			// advances, and drawing stops after the seventh line, at position 6.
			while (resourceAsStream.read(buffer) != -1) {
                line = new String(buffer);
				if(!line.endsWith(String.valueOf('\n'))) {
					text = text.concat(line);
				} else {
					text = text.substring(0, text.length() - 1);
					graphics.drawString(text, x,  y + position * 15, Graphics.TOP | Graphics.LEFT);
					text = "";
					position++;
					if(position > 6) {
						break;
					}
				}
			}
			resourceAsStream.close();
			resourceAsStream = null;
			line = null;
			text = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
// CREDITS -------------------------------------------------------------------------------------
	
	public final void loadCreditsImages(){
		clearKeys();
		try {
			titleImage = Image.createImage("/RenviVo/graphics/maxartists.png");
			headingImage = Image.createImage("/RenviVo/graphics/credits.png");
			incomingImage = Image.createImage("/RenviVo/graphics/incoming.png");
			logoImage = Image.createImage("/RenviVo/graphics/logohappy.png");
			creditsImage = Image.createImage("/RenviVo/graphics/creditscreen.png");
			} catch (IOException e) {}
		// animFrame picks the credit page, and the time stamp starts its 1500 ms cycle.
		menuIndex = 0;
		animFrame = 0;
		stateStartMillis = System.currentTimeMillis();
	}
	
	public final void paintCredits(){
		Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		graphics.setFont(f);
		graphics.setColor(255,255,255);
		graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		graphics.drawImage(logoImage,108,0,Graphics.TOP|Graphics.LEFT);
		graphics.drawImage(headingImage,6,6,Graphics.TOP|Graphics.LEFT);
		graphics.drawImage(titleImage,10,180,Graphics.TOP|Graphics.LEFT);
		graphics.drawImage(incomingImage,8,32,Graphics.TOP|Graphics.LEFT);
		graphics.drawImage(creditsImage,canvas.getWidth() / 2 - creditsImage.getWidth() / 2,canvas.getHeight() / 2 - creditsImage.getHeight() / 2 + 10,Graphics.TOP | Graphics.LEFT);
		graphics.setColor(255,255,255);
		// Every 1500 ms the page advances through 0..3 and wraps, so the four pages repeat every 6
		// seconds.
		if(System.currentTimeMillis() - stateStartMillis > 1500){
			animFrame++;
			if(animFrame > 3){
				animFrame=0;
			}
			stateStartMillis = System.currentTimeMillis();
		}
		
		// Each page's lines are centred, 14 px apart, starting 18 px below the top of the centred
		// credits image.
		switch(animFrame){
			case 0: graphics.drawString("Developed By", canvas.getWidth() / 2 - f.stringWidth("Developed By") / 2,canvas.getHeight() / 2 - creditsImage.getHeight() / 2 + 28,Graphics.TOP | Graphics.LEFT);
					graphics.drawString("Sample Games", canvas.getWidth() / 2 - f.stringWidth("Sample Games") / 2,canvas.getHeight() / 2 - creditsImage.getHeight() / 2 + 42,Graphics.TOP | Graphics.LEFT);
			break;
			case 1: graphics.drawString("Distributed By", canvas.getWidth() / 2 - f.stringWidth("Distributed By") / 2,canvas.getHeight() / 2 - creditsImage.getHeight() / 2 + 28,Graphics.TOP | Graphics.LEFT);
					graphics.drawString("Example Publishing", canvas.getWidth() / 2 - f.stringWidth("Example Publishing") / 2,canvas.getHeight() / 2 - creditsImage.getHeight() / 2 + 42,Graphics.TOP | Graphics.LEFT);
			break;
			case 2: graphics.drawString("Artwork By", canvas.getWidth() / 2 - f.stringWidth("Artwork By") / 2,canvas.getHeight() / 2 - creditsImage.getHeight() / 2 + 28,Graphics.TOP | Graphics.LEFT);
					graphics.drawString("Alex Sample", canvas.getWidth() / 2 - f.stringWidth("Alex Sample") / 2,canvas.getHeight() / 2 - creditsImage.getHeight() / 2 + 42,Graphics.TOP | Graphics.LEFT);
					graphics.drawString("Jordan Placeholder", canvas.getWidth() / 2 - f.stringWidth("Jordan Placeholder") / 2,canvas.getHeight() / 2 - creditsImage.getHeight() / 2 + 56,Graphics.TOP | Graphics.LEFT);
			break;
			case 3: graphics.drawString("Coding By", canvas.getWidth() / 2 - f.stringWidth("Coding By") / 2,canvas.getHeight() / 2 - creditsImage.getHeight() / 2 + 28,Graphics.TOP | Graphics.LEFT);
					graphics.drawString("Chris Example", canvas.getWidth() / 2 - f.stringWidth("Chris Example") / 2,canvas.getHeight() / 2 - creditsImage.getHeight() / 2 + 42,Graphics.TOP | Graphics.LEFT);
			break;
		}
		graphics.setColor(0,0,0);
		graphics.drawString("Press Any Key", canvas.getWidth() / 2 - f.stringWidth("Press Any Key") / 2, 170, Graphics.TOP | Graphics.LEFT);
		if(wasKeyReleased(ANY_KEY)){
			setState(STATE_MENU);
		}
	}

	public final void freeCreditsImages(){
		titleImage = null;
		headingImage = null;
		incomingImage = null;
		logoImage = null;
		creditsImage = null;
	}
	
    /**
     * Only clears keys; the idle screen's paint and exit handlers do nothing.
     */
    public final void enterIdle() {
        clearKeys();
    }

    public final void paintIdle() {
        
    }

    public final void exitIdle() {
        
    }
    
    /**
     * Plays the queued sound once, when sound is on and all five clips report state 1. Until then
     * the request stays queued, and a newer one replaces it. The other clips are stopped first, so
     * only one plays at a time.
     */
    public final void updateSounds() {
        // Play the requested sound
        if (pendingSound != -1) {
            if (soundSetting == 1 && allSoundsReady()) {
                stopAllSounds();
                sounds[pendingSound].play(1);
                pendingSound = -1;
            }
        }
    }

    /**
     * True only when getState returns 1 for every one of slots 0 to 4; slot 5 is not checked.
     */
    public final boolean allSoundsReady() {
    	if ((sounds[0].getState() == 1) && 
    (sounds[1].getState() == 1) &&
    (sounds[2].getState() == 1) &&
    (sounds[3].getState() == 1) &&
    (sounds[4].getState() == 1)
    ) {
    		return true;
    	}
        return false;
    }

	/**
	 * Stops slots 0 to 4, one after another; slot 5 is not touched.
	 */
	public final void stopAllSounds() {
		sounds[0].stop();
		sounds[1].stop();
		sounds[2].stop();
		sounds[3].stop();
		sounds[4].stop();
	}

    /**
     * introTimer 1 shows the intro banner in runGameFrame, and 0 hides it.
     */
    public final void setIntroTimer(int val) {
        introTimer = val;
    }

    /**
     * The value is counted in frames by the intro banner and by the countdown and restart screens.
     */
    public final void setCountdown(int val) {
        countdown = val;
    } 

	/**
	 * Fills the first dead points slot with a life of 15. When all eight are alive, the request
	 * is dropped.
	 */
	public final void spawnPoints(int kind, int x, int y, int velX, int velY) {
		// Slots are searched from 0, so the lowest free slot is reused first.
		for (int i = 0; i < 8; i++) {
			if (!floatingPoints[i].isAlive()) {
				floatingPoints[i].kind = kind;
				floatingPoints[i].setLife(15);
				floatingPoints[i].setAlive(true);
				floatingPoints[i].setPosition(x, y);
				floatingPoints[i].setVelocity(velX, velY);
				break;
			}
		}
	}
	
	/**
	 * Starts the first idle explosion and queues sound 0. When all eight are busy, nothing happens
	 * and no sound is queued.
	 */
	public final void spawnExplosion(int x, int y) {
		// Sound 0 is the clip loadSounds reads from explode.wav.
		for (int i = 0; i < 8; i++) {
			if (!explosions[i].isPlaying()) {
				explosions[i].start(x, y);
				pendingSound = 0;
				break;
			}
		}
	}
}
