/*
 * Runs a hunting game as a state machine over numbered screens, driven one frame per call of
 * updateGame. That method dispatches on currentScreen: a screen's first frame runs its enter hook
 * and sets its screenInitialized flag, and later frames run its update method, which reads keys
 * and draws into backGraphics. changeScreen switches screens, can clear the flag of the screen
 * being left, and can start a bar wipe that holds back all screen logic for a few frames. Play
 * scrolls a tile strip fed row by row from mapGrid, and moves fixed pools of hunt, mob and bonus
 * sprites whose history slots hold their state. Collisions change health, dino happiness, score
 * and the count of target bonuses, and progress goes to storage through saveSetting under the
 * SAVE_KEY_ indexes.
 */
package Dino;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class HuntGame 
extends BaseGameCanvas

{
	//---------------------------------------------------------------------
	// Screen state
	//---------------------------------------------------------------------
	protected static boolean resumeRequested = false;
	/**
	 * Holds one of the SCREEN_ ids. The field is static, so every instance of the class shares it.
	 */
	protected static int currentScreen = 0;
	/**
	 * Written by changeScreen with the screen being left.
	 */
	protected static int previousScreen = 0;

	protected static final int SCREEN_MISSION = 0;
	protected static final int SCREEN_INFO = 1;
	protected static final int SCREEN_HELP = 2;
	protected static final int SCREEN_MAIN_MENU = 3;
	protected static final int SCREEN_TRADE = 4;
	protected static final int SCREEN_GAME = 5;
	protected static final int SCREEN_PAUSE = 6;
	protected static final int SCREEN_CONFIRM_QUIT = 7;
	protected static final int SCREEN_HIGH_SCORES = 8;
	protected static final int SCREEN_NAME_ENTRY = 9;
	/**
	 * Sizes screenInitialized. updateGame has no case for SCREEN_TRADE, so a frame on that screen
	 * runs no screen logic at all.
	 */
	protected static final int SCREEN_COUNT = 10;

	/**
	 * This is indexed by the SCREEN_ ids.
	 */
	protected static boolean[] screenInitialized = new boolean[SCREEN_COUNT];
	/**
	 * While set, updateGame only draws the wipe and skips every screen's logic; drawFadeTransition
	 * clears it after the last step.
	 */
	protected boolean transitioning = false;
	protected int transitionStep = 0;

	/**
	 * Called from startLevel. On the pause screen it re-enters pause with resetInit set, which
	 * clears pause's own init flag, so onPauseMenuEnter runs again on the next frame. On any other
	 * screen it only clears resumeRequested.
	 */
	protected void updateResumeFlag() {
		resumeRequested = false;
		if (currentScreen == SCREEN_PAUSE) {
			resumeRequested = true;
			changeScreen(SCREEN_PAUSE, true, false);
		}
	}	

	/**
	 * Order matters here. applySettings reads the values loaded just before it, and
	 * applyDifficulty uses the field's starting value of 10.
	 */
	protected void initGame() {
		loadHighScores();
		loadSettings();
		applySettings();
		// all screens need to be re-initialized
		for (int i = 0; i < SCREEN_COUNT; i++) {
		    // Clearing every flag makes each screen run its enter hook on its first visit after
		    // start.
		    screenInitialized[i] = false;
		}

		// onStart creates the unlock request before the difficulty values are set and before the
		// first screen is chosen.
		onStart();
		// With the starting value of 10, this gives PATTERN_START_RATE 14, SPAWN_SPACING 0,
		// HUNT_SPAWN_RATE 24 and FLY_SPAWN_RATE 1.
		applyDifficulty(difficulty);
		// The menu's init flag was just cleared, so the first frame runs onMainMenuEnter.
		currentScreen = SCREEN_MAIN_MENU;
	}
	
	/**
	 * resetInit clears the flag of the screen being left, not the destination, so only a later
	 * return to it reruns its enter hook. The destination runs its enter hook only if its own flag
	 * is already false. For example, play opens pause with resetInit false, so the game keeps its
	 * flag and resuming goes on without onGameEnter.
	 */
	protected void changeScreen(int toScreen, boolean resetInit, boolean fTransition) {
		if (resetInit) {
			screenInitialized[ currentScreen ] = false;
		}
		previousScreen = currentScreen;
		currentScreen = toScreen;
		// The wipe starts on the next updateGame call, and the new screen's logic waits until it
		// has finished.
		if (fTransition) {
			transitioning = true;
			transitionStep = 0;
		}
	}
	/**
	 * Each drawing step paints 2-pixel black bars every 8 pixels, shifted right by the step. The
	 * frame underneath is not redrawn meanwhile, so after steps 0 to 7 the bars have covered every
	 * column. On a 128-pixel screen that is 16 bars per step.
	 */
	protected void drawFadeTransition() {
		if (transitionStep < 8) {
			backGraphics.setColor(0, 0, 0);
			for (int x = 0; x < screenWidth; x += 8) { // Draw vertical bars of 2 pixels wide
				int startX = x + transitionStep; // Offset each bar by the current transition step
				backGraphics.fillRect(startX,  0, 2, screenHeight); // (startX, yPos, width, height)
			}
			// Steps 0 to 7 draw, and the ninth call lands in the else branch and ends the wipe.
			transitionStep++;
		} else {
			transitioning = false;
			transitionStep = 0;
		}
	}
	/**
	 * Every case follows one pattern: the first frame on a screen runs only its enter hook, with
	 * no update and no drawing, and each later frame runs its update method.
	 */
	protected void updateGame() {
		if(transitioning) {
			drawFadeTransition();
			// Returning here means no screen sees key input while a wipe runs.
			return;
		}

		switch (currentScreen) {
		case SCREEN_MAIN_MENU:
			if (!screenInitialized[currentScreen]) {
				onMainMenuEnter();
				screenInitialized[currentScreen] = true;
			} else {
				updateMainMenu();
			}
			break;
		case SCREEN_GAME:
			if (!screenInitialized[currentScreen]) {
				onGameEnter();
				screenInitialized[currentScreen] = true;
			} else {
				updatePlay();
			}
			break;
		case SCREEN_PAUSE:
			if (!screenInitialized[currentScreen]) {
				onPauseMenuEnter();
				screenInitialized[currentScreen] = true;
			} else {
				updatePauseMenu();
			}
			break;
		case SCREEN_CONFIRM_QUIT:
			if (!screenInitialized[currentScreen]) {
				onConfirmEnter();
				screenInitialized[currentScreen] = true;
			} else {
				updateConfirmQuit();
			}
			break;
		case SCREEN_MISSION:
			if (!screenInitialized[currentScreen]) {
				onMissionEnter();
				screenInitialized[currentScreen] = true;
			} else {
				updateMissionScreen();
			}
			break;
		case SCREEN_HIGH_SCORES:
			if (!screenInitialized[currentScreen]) {
				onHighScoresEnter();
				screenInitialized[currentScreen] = true;
			} else {
				updateHighScores();
			}
			break;
		case SCREEN_HELP:
			if (!screenInitialized[currentScreen]) {
				onHelpEnter();
				screenInitialized[currentScreen] = true;
			} else {
				updateHelpScreen();
			}
			break;
		case SCREEN_NAME_ENTRY:
			if (!screenInitialized[currentScreen]) {
				onNameEntryEnter();
				screenInitialized[currentScreen] = true;
			} else {
				updateNameEntry();
			}
			break;
		case SCREEN_INFO:
			if (!screenInitialized[currentScreen]) {
				onInfoEnter();
				screenInitialized[currentScreen] = true;
			} else {
				updateInfoScreen();
			}
			break;
		}
	}

	/**
	 * Handed to the unlock request made in onStart.
	 */
	protected lock_gprs gprsLock;

	/**
	 * Hook for one-time initialization when the game starts. It asks the unlock server about this
	 * installation, whose ID the MIDlet's properties hold. Play does not wait for the answer.
	 */
	protected void onStart() {
		gprsLock = new lock_gprs();
		// The returned request object is not kept; gprsLock is the only reference held here.
		new GprsUnlockRequest(gprsLock, currentMidlet.getAppProperty("Dino-Install-ID"));
	}

	/**
	 * Toggle sound setting and update UI
	 */
	protected void toggleSound() {
		// menu item 5 is the sound toggle
		if (soundOn == 0) {
			// Sprite row 5 shows sound on and ITEM_SOUND_OFF (row 6) shows sound off.
			// menuSprites[5] must be non-null here: onGameEnter sets every entry to null and
			// onMainMenuEnter creates them again.
			soundOn = 1;
			menuSprites[5].frameRow = 5;
			menuSprites[5].frameColumnOffset = 0;
			saveSetting(SAVE_KEY_SOUND, soundOn); // save immediately
		} else {
			soundOn = 0;
			// The item keeps id 5 in menuOrder; only the picture row changes.
			menuSprites[5].frameRow = ITEM_SOUND_OFF;
			menuSprites[5].frameColumnOffset = 0;
			saveSetting(SAVE_KEY_SOUND, soundOn); // save immediately
		}
	}

    /**
     * Restore sound and saved progress from the loaded settings
     */
	protected void applySettings() {
		// settings is filled by loadSettings, which initGame calls just before this.
		soundOn = settings[SAVE_KEY_SOUND];
		savedProgress = settings[SAVE_KEY_PROGRESS];
	}

	
	/**
	 * save game progress
	 */
	protected void saveProgress() {
		// A nonzero savedProgress is what makes the main menu offer Continue.
		savedProgress = 1;
		// The level stored is currentLevel at call time; levelComplete increments it before
		// calling here, so Continue starts at the level after the one finished.
		saveSetting(SAVE_KEY_PROGRESS, savedProgress);
		saveSetting(SAVE_KEY_LEVEL, currentLevel);
		saveSetting(SAVE_KEY_SCORE, score);
	}

	/**
	 * clear the saved progress
	 */
	protected void clearSavedProgress() {
		savedProgress = 0;
		saveSetting(SAVE_KEY_PROGRESS, savedProgress);
	}
	
	/**
	 * Reset game state for a new game
	 */
	protected void resetGame() {
		// Writing 0 to storage removes Continue from the main menu the next time onMainMenuEnter
		// runs.
		clearSavedProgress();
		score = 0;
		currentLevel = 0;
		heroLives = START_LIVES;
		continueRequested = false;
		// Forces onGameEnter, and with it startLevel, on the next frame that the game screen is
		// current.
		screenInitialized[SCREEN_GAME] = false;
	}
	
	/**
	 * Returns terrain index for current level.
	 */
	protected int getTerrainIndex() {
		// The result indexes terrainNames, which has a single entry, and shadowSpritePaths. Every
		// levelTerrains value must therefore stay 0.
		return levelTerrains[currentLevel];
	}
	
	/**
	 * Clears the whole screen to white, draws the title centred at y 15, the top border image at y
	 * 0 and the bottom border image again at y 33 as a divider. With showBottom set, the bottom
	 * image is also drawn flush with the bottom edge, raised by bottomOffset.
	 */
	protected void drawPanel(String title, boolean showBottom, int bottomOffset) {
		// Resets the clip so a clip left from earlier drawing cannot cut off the panel.
		backGraphics.setClip(0, 0, screenWidth, screenHeight);
		backGraphics.setColor(0xFFFFFF);
		backGraphics.fillRect(0, 0, screenWidth, screenHeight);

		backGraphics.setColor(0x000000);
		backGraphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		// header
		backGraphics.drawString(title, screenWidth / 2, 15, Graphics.HCENTER | Graphics.TOP);
		// This smaller font stays selected after return, so the callers' text uses it.
		backGraphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
		// top decorations
		backGraphics.drawImage(getImage("ui/opbottom"), screenWidth / 2, 33, Graphics.HCENTER | Graphics.TOP);
		backGraphics.drawImage(getImage("ui/optop"), screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);

		// For example, with a 128-pixel screen, an image 10 high and an offset of 5, the image's
		// top is at 128 - 10 - 5 = 113.
		if (showBottom) {
			backGraphics.drawImage(getImage("ui/opbottom"),
				screenWidth / 2,
				screenHeight - getImage("ui/opbottom").getHeight() - bottomOffset,
				Graphics.HCENTER | Graphics.TOP);
		}

		// Leaves the full-screen clip in place for the text the caller draws next.
		backGraphics.setClip(0, 0, screenWidth, screenHeight);
	}

	//---------------------------------------------------------------------
	// Mission screen
	//---------------------------------------------------------------------
	protected void onMissionEnter() {
	}
	protected void updateMissionScreen() {
		// The three lines are drawn from the middle of the screen downwards, 10 pixels apart.
		drawPanel("Görev", true, 5);

		// center text
		backGraphics.drawString(" Level " + (currentLevel + 1) + " !",
			screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
		backGraphics.drawString(" Toplanacak bonus: ",
			screenWidth / 2, screenHeight / 2 + 10, Graphics.HCENTER | Graphics.TOP);
		// levelTargetCounts and bonusNames both have nine entries, so currentLevel must stay
		// between 0 and 8.
		backGraphics.drawString("" + levelTargetCounts[currentLevel] + " " + bonusNames[currentLevel],
			screenWidth / 2, screenHeight / 2 + 20, Graphics.HCENTER | Graphics.TOP);

		// resetInit clears the mission screen's flag. Whether onGameEnter runs depends on the
		// game's own flag, which resetGame, the confirm Yes path and a level-complete message all
		// clear.
		if (isGameAPressed()) {
			clearKeyState();
			changeScreen(SCREEN_GAME, true, true);
		}
	}
	
	//---------------------------------------------------------------------
	// Info screen
	//---------------------------------------------------------------------
	protected void onInfoEnter() {
	}
	protected void updateInfoScreen() {
		// Drawn with whatever colour and font the previous drawing left set.
		backGraphics.drawString(" eh 2 ",
			screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
		// Any key returns to the menu with a wipe.
		if (isAnyKeyPressed()) {
			clearKeyState();
			changeScreen(SCREEN_MAIN_MENU, true, true);
		}
	}

	//---------------------------------------------------------------------
	// High scores screen
	//---------------------------------------------------------------------
	protected void onHighScoresEnter() {
	}
	/**
	 * A finalScore above the lowest stored score sends the player to name entry before anything is
	 * drawn. Name entry resets finalScore to 0, so the redirect fires only once per game.
	 */
	protected void updateHighScores() {
		if (finalScore > getLowestHighScore()) {
			// resetInit clears this screen's flag, so returning later runs onHighScoresEnter
			// again.
			changeScreen(SCREEN_NAME_ENTRY, true, false);
			return;
		}

		drawPanel("En İyiler", false, 5);

		// Each row is 15 pixels below the last, starting at y 45: 45, 60, 75 and so on. Names
		// start at x 22, values just right of centre.
		for (int index = 0; index < highScoreNames.length; index++) {
			int lineY = index * 15 + 45;
			backGraphics.drawString(highScoreNames[index], 22, lineY, Graphics.TOP | Graphics.LEFT);
			backGraphics.drawString("" + highScoreValues[index], screenWidth / 2 + 10, lineY, Graphics.TOP | Graphics.LEFT);
		}

		// Any of the three keys leaves, with a wipe.
		if (isGameAPressed() || isSoftRightPressed() || isSoftLeftPressed()) {
			clearKeyState();
			changeScreen(SCREEN_MAIN_MENU, true, true);
		}
	}
	
	//---------------------------------------------------------------------
	// Name entry
	//---------------------------------------------------------------------
	protected int finalScore = 0;
	/**
	 * letterIndex indexes this array; the up and left handlers wrap it between 0 and 25.
	 */
	private char[] alphabet = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i',
			'j', 'k', 'l', 'm', 'n', 'o', 'q', 'p', 'r', 's', 't', 'u', 'v',
			'w', 'y', 'x', 'z' };
	/**
	 * Counts frames for the cursor blink; updateNameEntry wraps it at blinkPeriod * 3 / 2.
	 */
	protected int blinkCounter;
	protected int blinkPeriod;
	protected int letterIndex;
	protected String enteredName;
	/**
	 * Drawn after the name being typed to mark where the next letter goes.
	 */
	protected String cursorMark = "_";

	protected void onNameEntryEnter() {
		enteredName = "";
		letterIndex = 0;
		blinkCounter = 0;
		// With a period of 8 the counter runs 1 to 11 and resets on reaching 12. Only the frame
		// where it equals 8 hides the letter, so the letter vanishes one frame in twelve.
		blinkPeriod = 8;
	}

	protected void updateNameEntry() {
		// cursor blink
		blinkCounter++;
		// blinkPeriod / 2 is integer division, so with 8 the wrap point is 8 + 4 = 12.
		if (blinkCounter == blinkPeriod + blinkPeriod / 2) {
			blinkCounter = 0;
		}
		drawPanel("En İyiler", false, 5);
		int index = 0;
		// Draws in place every entry that scores strictly more than finalScore. The loop breaks at
		// the first entry that finalScore meets or beats, draws the edit line there, and leaves
		// index at that row for the loop below.
		while (index < highScoreNames.length) {
			int itemY = index * 15 + 45;
			// A tie with a stored score puts the new entry above it, because the test is strictly
			// less than.
			if (finalScore < highScoreValues[index]) {
				backGraphics.drawString(highScoreNames[index], 22, itemY, Graphics.TOP | Graphics.LEFT);
				backGraphics.drawString("" + highScoreValues[index], screenWidth / 2 + 10, itemY, Graphics.TOP | Graphics.LEFT);
				index++;
				continue;
			}
			// On the blink frame a space replaces the candidate letter, so the letter flashes
			// while the cursor mark stays.
			if(blinkCounter != blinkPeriod) {
				backGraphics.drawString(enteredName + alphabet[letterIndex] + cursorMark, 22, itemY, 
						Graphics.TOP | Graphics.LEFT);
			} else {
				backGraphics.drawString(enteredName + " " + cursorMark, 22, itemY, 
						Graphics.TOP | Graphics.LEFT);
			}
			// The new score is drawn in the value column of the row being edited.
			backGraphics.drawString("" + finalScore, screenWidth / 2 + 10, itemY, Graphics.TOP | Graphics.LEFT);
			// index stays at the edited row, where the loop below starts drawing the shifted
			// entries.
			break;
		}
		// remaining entries move one line down
		for (; index < highScoreNames.length - 1; index++) {
			// Each remaining entry is drawn 15 pixels lower, and the loop stops one short of the
			// end, so the last stored entry drops off. With five entries and the new score at row
			// 2, rows 0 and 1 sit at 45 and 60, the edit line at 75, old entries 2 and 3 at 90 and
			// 105, and entry 4 is not shown.
			int itemY = index * 15 + 45;
			backGraphics.drawString(highScoreNames[index], 22, itemY + 15, Graphics.TOP | Graphics.LEFT);
			backGraphics.drawString("" + highScoreValues[index], screenWidth / 2 + 10, itemY + 15, Graphics.TOP | Graphics.LEFT);
		}
		backGraphics.drawString("Enter your name", screenWidth / 2, screenHeight - 10,
				Graphics.HCENTER | Graphics.TOP);

		// Up moves forward through the alphabet and left moves back, each wrapping at the ends;
		// clearKeyState makes one press count once.
		if(isUpPressed()) {
			clearKeyState();
			letterIndex++;
			if(letterIndex > 25) { letterIndex = 0; }
		}
		if(isLeftPressed()) {
			clearKeyState();
			letterIndex--;
			if(letterIndex < 0) { letterIndex = 25; }
		}
		if(isFirePressed()) {
			clearKeyState();
			// Fire adds the letter under the cursor, at most four letters.
			if(enteredName.length() < 4)
				enteredName += alphabet[letterIndex];
		}
		if(isDownPressed()) {
			clearKeyState();
			// Down deletes the last letter and does nothing on an empty name.
			if(enteredName.length() != 0)
				enteredName = enteredName.substring(0, enteredName.length() - 1);
		}
		if (isGameAPressed()) {
			clearKeyState();
			// The letter under the cursor is added before saving, so the stored name is never
			// empty and can hold five letters.
			enteredName += alphabet[letterIndex];
			if (enteredName != "") {
				insertHighScore(enteredName, finalScore);
			} else {
				insertHighScore("player", finalScore);
			}

			// Resetting the score keeps the high-score screen from sending the player straight
			// back here.
			finalScore = 0;
			// resetInit clears this screen's flag, so the next name entry starts with an empty
			// name through onNameEntryEnter.
			changeScreen(SCREEN_HIGH_SCORES, true, true);
		}
	}

	//---------------------------------------------------------------------
	// Help
	//---------------------------------------------------------------------
	private static final int TEXT_START_LINE = 0;
	/**
	 * fontIndex picks the row of charWidths, whose one row is index 0. Style 0 and size 8 match
	 * Font.STYLE_PLAIN and Font.SIZE_SMALL.
	 */
	private static int fontIndex = 0, fontStyle = 0, fontSize = 8;
	/**
	 * onHelpEnter overwrites both sizes with 100 and 45 before any help text is drawn.
	 */
	private static int wrapWidth = 140, wrapHeight = 100;
	/**
	 * Holds, as decimal strings, the index in the text where each help page starts. Entry 0 is
	 * "0", and drawWrappedText adds the next page's start only when it first overflows the current
	 * page, so pages become reachable one at a time.
	 */
	private Vector pageBreaks = new Vector();
	/**
	 * Index into pageBreaks; updateHelpScreen keeps it between 0 and pageBreaks.size() - 1.
	 */
	private static int currentPage;
	public static int textX, textY;
	private void drawWrappedText(String src) {
		backGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, fontStyle, fontSize));
		backGraphics.setColor(0, 0, 0);
		char[] letters = new char[src.length()];
		int lastWhite = -1, nextWhite = 0, wordWidth = 0;
		for(int i=0; i<src.length(); i++){
			letters[i] = src.charAt(i);
		}
		// Text starts 5 pixels left of textX. wrapWidth is compared with this absolute x, so with
		// textX 25 and wrapWidth 100 a line runs from x 20 to x 100.
		int scanX = textX-5;
		int baseY = textY;
		// Drawing starts at the current page's recorded start index.
		for(int i = Integer.parseInt((String) pageBreaks.elementAt(currentPage)); i<letters.length; i++){
			wordWidth = 0;
			// Adds up charWidths for the run of characters after lastWhite up to the next space or
			// the end of the text. Widths come from this table, not from the font's metrics.
			for(nextWhite = lastWhite+1; nextWhite<letters.length && letters[nextWhite]!=' '; nextWhite++){
				wordWidth+=charWidths[fontIndex][indexOfChar(letters[nextWhite])];
			}
			// If the run fits, characters are drawn up to and including the next space, and
			// lastWhite records that space so the next pass measures the following word.
			if(scanX+wordWidth <= wrapWidth){
				for(; i< letters.length; i++) {
					backGraphics.drawChar(letters[i], scanX, baseY, Graphics.TOP | Graphics.LEFT);
					scanX += charWidths[fontIndex][indexOfChar(letters[i])];
					// The break leaves i on the space, and the outer loop's i++ steps past it.
					if(letters[i] == ' '){
						lastWhite = i;
						break;
					}
				}
			}else{
				i = lastWhite; lastWhite = 0;
				baseY += 15; scanX = textX-5;
				// With textY 45 and wrapHeight 45, lines sit at y 45, 60, 75 and 90; the next
				// would be 105 > 90, so a page holds four lines.
				if(baseY > textY + wrapHeight){
					// i is the space before the overflowing word, so the next page starts at i +
					// 1. The check against the last break keeps a page drawn again from adding the
					// same break twice.
					if(i > Integer.parseInt((String) pageBreaks.lastElement())){
						pageBreaks.addElement(String.valueOf(i+1));
					}
					break;
				}
			}
		}
		// The marker sits one line below the text area: ">" on the first page, "<" on the last
		// page found so far, "< >" between them.
		if(currentPage == 0){
			backGraphics.drawString(">", textX-5,
					textY+wrapHeight+15, Graphics.TOP | Graphics.LEFT);
		}else if(currentPage == pageBreaks.size()-1){
			backGraphics.drawString("<", textX-5,
					textY+wrapHeight+15, Graphics.TOP | Graphics.LEFT);
		}else{
			backGraphics.drawString("< >", textX-5,
					textY+wrapHeight+15, Graphics.TOP | Graphics.LEFT);
		}
	}
	/**
	 * The position of a character here is its index into charWidths; both have 84 entries.
	 */
	private char[] turkishCharset = new char[]{
		'A','B','C','Ç','D','E','F','G','Ğ','H','I','İ','J','K','L','M',
		'N','O','Ö','Q','P','R','S','Ş','T','U','Ü','V','W','Y','X','Z',
		'a','b','c','ç','d','e','f','g','ğ','h','ı','i','j','k','l','m',
		'n','o','ö','q','p','r','s','ş','t','u','ü','v','w','y','x','z',
		'1','2','3','4','5','6','7','8','9','0',',','.','?','(',')','/',
		'\'','!',':',' '
	};
	/**
	 * Pixel widths per character, in the order of turkishCharset.
	 */
	private int[][] charWidths = new int[][]{
		{ //'A','B','C','Ç','D','E','F','G','Ğ','H','I','İ','J','K','L','M','N','O','Ö','Q','P','R','S','Ş','T','U','Ü','V','W','Y','X','Z',
			9, 9, 9, 9, 9, 8, 8, 9, 9, 9, 6, 6, 8, 9, 8, 11, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 11, 9, 9, 9,
			//'a','b','c','ç','d','e','f','g','ğ','h','ı','i','j','k','l','m','n','o','ö','q','p','r','s','ş','t','u','ü','v','w','y','x','z',
			7, 7, 7, 7, 7, 6, 6, 7, 7, 7, 5, 5, 6, 7, 6,  9, 7, 7, 7, 7, 7, 7, 7, 7, 7,  7, 7, 7,  9, 7, 7, 7,
			//'1','2','3','4','5','6','7','8','9','0',',','.','?','(',')','/','\'','!',':',' '
			9, 9, 9, 9, 9, 9,  9, 9, 9, 9, 5, 5, 6, 6,  6, 7,   5,   5, 5, 5 
		}
	};
	/**
	 * Linear search over turkishCharset.
	 */
	private int indexOfChar(char in){
		int index = 0;
		for(int n=0; n<turkishCharset.length;n++){
			if(in == turkishCharset[n]){
				index = n;
				break;
			}
		}
		// Characters missing from the set give index 0, so they are measured with the first
		// entry's width of 9.
		return index;
	}
	protected void onHelpEnter() {
		textX = 25;
		textY = 45;
		wrapWidth = 100;
		wrapHeight = 45;
		currentPage = 0;
		// Pages are found again from scratch on each visit, so a changed helpText needs no stale
		// break removed.
		pageBreaks.removeAllElements();
		// currentPage is 0 here, so the first page starts at index "0".
		pageBreaks.addElement(String.valueOf(currentPage));
	}
	protected String helpText = "Unutma. Sen bir avcisin! Bumerangini atmak i\u00e7in 5'e bas. Hayvanin \u00fczerinden ge\u00e7erek postu ve ihtiyacin olan par\u00e7alari alabilirsin! Kosarken \u00e7ok dikkatli ol! Engellerin \u00fczerinden atlamak i\u00e7in 7'e bas. Bir avci, ancak dogru zamanlama ve tecr\u00fcbe ile basarili olabilir. Sana ufak bir tavsiye. Bazen farkli g\u00f6r\u00fcnen bir dinozor g\u00f6receksin. Ona yaklastiginda binebileceksin. Dinozorun iyi bir kosucu oldugu kadar iyi bir atlayici. Engelleri kolayca asmak icin 7'e bas. Dinozorunla ilgilenmeyi hi\u00e7bir zaman unutma. A\u00e7 bir dinozor seni \u00e7ok uzaga g\u00f6t\u00fcremez. Duyduguma g\u00f6re dinozorlar bataklik sineklerini severlermis. Engellere \u00e7arpmak seni g\u00fc\u00e7s\u00fcz d\u00fcs\u00fcrecektir. Bazi hayvanlarin ve bitkilerin g\u00fc\u00e7l\u00fc iksirleri vardir. saglikli kalmak i\u00e7in onlari topla. Dikkatli ol! Ortaya \u00e7ikmis kafatataslarina hi\u00e7bir zaman dokunma. Onlar lanetli ve kesin sonun olur. Warrior's Mask'i kullanmak i\u00e7in 0'a bas. G\u00f6revini tamamlamaya \u00e7alis, o zaman topraklarinin daha derinlerine girmene izin verilecektir. \u0130yi sanslar!";
	protected void updateHelpScreen() {
		drawPanel("Yardim", true, 5);
		// Drawing comes before the key checks because drawing is what records the next page's
		// start; only after that can the forward keys pass the size check.
		drawWrappedText(helpText);
		// Up and down go back a page, while left and fire go forward, each only within the pages
		// found so far.
		if(isUpPressed()){
			clearKeyState();
			if(currentPage > 0){
				currentPage --;
			}
		}
		if(isLeftPressed()){
			clearKeyState();
			// Forward paging stops at the last page recorded, which is the end of the text once a
			// draw has reached it without overflow.
			if(currentPage < pageBreaks.size()-1){
				currentPage ++;
			}
		}

		if(isFirePressed()){
			clearKeyState();
			if(currentPage < pageBreaks.size()-1){
				currentPage ++;
			}
		}
		if(isDownPressed()){
			clearKeyState();
			if(currentPage > 0){
				currentPage --;
			}
		}

		// Each of these keys returns to the menu with a wipe.
		if (isSoftLeftPressed() || isGameAPressed() || isSoftRightPressed()) {
			clearKeyState();
			changeScreen(SCREEN_MAIN_MENU, true, true);
		}
	}


	
	//---------------------------------------------------------------------
	// Main menu screen
	//---------------------------------------------------------------------
	protected static int menuItemCount = 9;
	/**
	 * The menu sheet is split by menuItemCount and menuFrameCount. frameIndex 0 is drawn for the
	 * selected item and 1 for the others.
	 */
	protected static int menuFrameCount = 2;
	/**
	 * Indexed by item id, which is also each sprite's row in the menu sheet: MENU_ ids 0 to 4,
	 * sound on 5, ITEM_SOUND_OFF 6, confirm yes 7 and no 8.
	 */
	protected Sprite menuSprites[] = new Sprite[menuItemCount];
	/**
	 * Maps a visible position to an item id. The main, pause and confirm menus share it, and each
	 * enter hook refills it.
	 */
	protected int menuOrder[] = new int[]{0,1,2,3,4,5,6,7,8};
	/**
	 * Number of menuOrder positions in use; the selection cannot move past it.
	 */
	protected static int activeMenuCount = 9;
	protected static int selectedMenuIndex = 0;

	// cheat codes
	protected static int secretComboStep = 0;
	protected static boolean godMode = false;
	protected static boolean maskCheat = false;
	protected static boolean dinoCheat = false;
	protected static boolean cheatsEnabled = true;
	/**
	 * Remembers the key state that last moved the combo, so a key held or pressed twice in a row
	 * counts only once.
	 */
	protected static int lastKeyState;

	protected void onMainMenuEnter() {
		// Runs before the menu sheet is fetched below.
		clearImageCache();
		for (int index = 0; index < menuItemCount; index++) {
			// onGameEnter leaves every entry null, so the sprites are made again here on a return
			// from play.
			if(menuSprites[index] == null)
				menuSprites[index] = new Sprite();
			// frameRow = index gives each sprite its own item's row.
			menuSprites[index].setImageGrid(getImage("ui/menu"), menuItemCount, menuFrameCount);
			menuSprites[index].frameIndex = 1;
			menuSprites[index].frameRow = index;
			menuSprites[index].frameColumnOffset = 0;

		}
		// a saved game adds the continue item
		if(savedProgress != 0) {
			// Id 5 has no constant and is the sound toggle. With a saved game the menu has six
			// items, Continue first.
			menuOrder[0] = MENU_CONTINUE;
			menuOrder[1] = MENU_NEW_GAME;
			menuOrder[2] = 5;
			menuOrder[3] = MENU_HIGH_SCORES;
			menuOrder[4] = MENU_HELP;
			menuOrder[5] = MENU_EXIT;
			// Without a save the menu has five items and New Game is first.
			activeMenuCount = 6;
		} else {
			menuOrder[0] = MENU_NEW_GAME;
			menuOrder[1] = 5;
			menuOrder[2] = MENU_HIGH_SCORES;
			menuOrder[3] = MENU_HELP;
			menuOrder[4] = MENU_EXIT;
			activeMenuCount = 5;
		}

		// Picks the sound picture from the loaded setting, because the menu sprites were just made
		// again with their default rows.
		if (soundOn == 0) {
			menuSprites[5].frameRow = ITEM_SOUND_OFF;
			menuSprites[5].frameColumnOffset = 0;
		} else {
			menuSprites[5].frameRow = 5;
			menuSprites[5].frameColumnOffset = 0;
		}
		// Every visit starts on the first item.
		selectedMenuIndex = 0;
	}

	protected void updateMainMenu() {
		// Up moves the selection towards the top and left moves it down; both stop at the ends
		// without wrapping.
		if (isUpPressed()) {
			clearKeyState();
			if (selectedMenuIndex > 0) {
				selectedMenuIndex--;
			}
		}

		if (isLeftPressed()) {
			clearKeyState();
			if (selectedMenuIndex < activeMenuCount - 1) {
				selectedMenuIndex++;
			}
		}

		if (isGameAPressed() || isSoftRightPressed()) {
			clearKeyState();
			// menuOrder turns the visible position back into an item id, which picks the case.
			switch (menuOrder[selectedMenuIndex]) {
			case MENU_NEW_GAME:
				resetGame();
				changeScreen(SCREEN_MISSION, true, true);
				break;
			case MENU_CONTINUE:
				// Level and score come from the settings array rather than from the current
				// fields.
				continueRequested = true ;
				// the saved level and score
				currentLevel = settings[SAVE_KEY_LEVEL];
				score = settings[SAVE_KEY_SCORE];
				changeScreen(SCREEN_MISSION, true, true);
				break;
			case MENU_HIGH_SCORES:
				changeScreen(SCREEN_HIGH_SCORES, true, true);
				break;
			case MENU_HELP:			
				changeScreen(SCREEN_HELP, true, true);
				break;	
			case MENU_EXIT:
				exitGame();
				break;
			case 5:
				toggleSound();
				break;
			}
		}

		// drawing
		backGraphics.drawImage(getImage("ui/bg"), 0, 0, Graphics.TOP | Graphics.LEFT);

		// draw menu items
		int renderIndex = 0;
		// Draws a three-slot window around the selection. renderIndex advances even for skipped
		// slots, so the selected item always sits in the middle slot at MENU_Y_OFFSET + 18 = 63,
		// with its neighbours at 45 and 81.
		for (int index = selectedMenuIndex - 1; index < selectedMenuIndex + 2; index++) {
			// Positions before the start or past activeMenuCount leave their slot blank, so at the
			// first item the top slot is empty.
			if (index >= 0 && index < 7 && index < activeMenuCount) {
				int spriteIndex = menuOrder[index];
				menuSprites[spriteIndex].posX = 10;
				// Slots are 18 pixels apart, starting at MENU_Y_OFFSET (45).
				menuSprites[spriteIndex].posY = MENU_Y_OFFSET + renderIndex * 18;
				if (index == selectedMenuIndex) {
					menuSprites[spriteIndex].frameIndex = 0;
				} else {
					menuSprites[spriteIndex].frameIndex = 1;
				}
				menuSprites[spriteIndex].drawToBuffer();
			}
			renderIndex++;
		}

		// Runs on every frame the selection rests on New Game or Continue, after the menu sprites
		// have been drawn.
		if(menuOrder[selectedMenuIndex] == MENU_NEW_GAME ||
				menuOrder[selectedMenuIndex] == MENU_CONTINUE){
			clearImageCache();
		}

	}

	protected void handleInput() {
		// This is a key-sequence state machine. Star, 3, 5, 2, star sets godMode. Star, 5, 1, 6,
		// 4, star sets maskCheat. Star, 1, 3, 5, star sets dinoCheat. Any key out of
		// order resets the step to 0, and a stray star also lands on 0, so a fresh star is needed.
		if(cheatsEnabled) {
			// updatePlay is the only caller shown here, so the codes take effect only during play.
			// The step numbers do not count through a combo: each sequence has its own range, with
			// 1 shared as the start after a star.
			if (isStarPressed()) {
				// A key only moves the combo when the key state differs from the one last counted.
				if(keyState != lastKeyState) {
					if(secretComboStep == 0){
						secretComboStep = 1;
					} else if(secretComboStep == 4){
						secretComboStep = 0;
						godMode = true;
					} else if(secretComboStep == 15){
						secretComboStep = 0;
						maskCheat = true;
					} else if(secretComboStep == 24){
						secretComboStep = 0;
						dinoCheat = true;
					} else {
						secretComboStep = 0;
					}
					lastKeyState = keyState;
				}
				// Star clears the key state, while the digits do not.
				clearKeyState();
			}
			// Each digit moves one step forward only from the step listed for it; from any other
			// step it resets to 0.
			if (isDigit1Pressed()){
				if(keyState != lastKeyState) {
					if(secretComboStep == 12){
						secretComboStep = 13;
					} else if(secretComboStep == 1){
						secretComboStep = 22;
					} else {
						secretComboStep = 0;
					}
					lastKeyState = keyState;
				}
			}
			if (isDigit2Pressed()){
				if(keyState != lastKeyState) {
					if(secretComboStep == 3){
						secretComboStep = 4;
					} else {
						secretComboStep = 0;
					}
					lastKeyState = keyState;
				}
			}
			if (isDigit3Pressed()){
				if(keyState != lastKeyState) {
					if(secretComboStep == 1){
						secretComboStep = 2;
					} else if(secretComboStep == 22){
						secretComboStep = 23;
					} else {
						secretComboStep = 0;
					}
					lastKeyState = keyState;
				}
			}
			if (isDigit4Pressed()){
				if(keyState != lastKeyState) {
					if(secretComboStep == 14){
						secretComboStep = 15;
					} else {
						secretComboStep = 0;
					}
					lastKeyState = keyState;
				}
			}
			if (isDigit5Pressed()){
				if(keyState != lastKeyState) {
					if(secretComboStep == 2){
						secretComboStep = 3;
					} else if(secretComboStep == 1){
						secretComboStep = 12;
					} else if(secretComboStep == 23){
						secretComboStep = 24;
					} else {
						secretComboStep = 0;
					}
					lastKeyState = keyState;
				}
			}
			if (isDigit6Pressed()){
				if(keyState != lastKeyState) {
					if(secretComboStep == 13){
						secretComboStep = 14;
					} else {
						secretComboStep = 0;
					}
					lastKeyState = keyState;
				}
			}
			// dinoCheat is not reset here. updatePlay clears it after its single use.
			if (isHashPressed()) {
				// The reset is not gated by lastKeyState, so holding hash keeps both cheats off on
				// every frame.
				secretComboStep = 0;
				godMode = false;
				maskCheat = false;
			}
		}
	}
	

	
	/**
	 * Starting value passed by initGame to applyDifficulty.
	 */
	int difficulty = 10;
	//---------------------------------------------------------------------
	// Difficulty
	//---------------------------------------------------------------------
	protected void applyDifficulty(int diff) {
		log("-------------------- diff: " + diff);
		// Integer division makes the rates step: with 10, PATTERN_START_RATE is 10 + 2 * 2 = 14
		// and SPAWN_SPACING is 2 * 0 = 0; with 20 they become 18 and 2.
		difficulty = diff;
		// default spawn probabilities
		SPAWN_RATE_A = 50;
		SPAWN_RATE_B = 15;
		SPAWN_RATE_C = 50;
		PATTERN_START_RATE = 10 + ( diff / 5 * 2 );
		PATTERN_RATE = 90;
		// A spacing of 0 leaves every bridge column range in spawnRowContent empty, so below 20 no
		// bridges appear.
		SPAWN_SPACING = 2 * ( diff / 20 );
		OBSTACLE_STEP = 2;
		// chance of a hunt spawning on a new row
		HUNT_SPAWN_RATE = 25 - ( diff / 10 );
		// At 10, HUNT_SPAWN_RATE is 24 and FLY_SPAWN_RATE is 1, in percent per new row.
		WAVE_SIZE = 8;
		// chance of a fly swarm on a new row
		FLY_SPAWN_RATE = ( diff / 10 );
	}

	//---------------------------------------------------------------------
	// Pause menu screen
	//---------------------------------------------------------------------
	protected String[] continueMenuItems = { "Devam", "Yeni Oyun", "Çıkış" };
	protected String[] yesNoItems = { "Evet", "Hayır" };
	/**
	 * The MENU_ ids double as rows in the menu sheet and as the cases in the menu switches.
	 */
	static protected final int MENU_NEW_GAME = 0;
	static protected final int MENU_CONTINUE = 1;
	static protected final int MENU_HIGH_SCORES = 2;
	static protected final int MENU_HELP = 3;
	static protected final int MENU_EXIT = 4;
	static protected final int ITEM_SOUND_OFF = 6;
	/**
	 * onConfirmEnter puts ITEM_CONFIRM_YES and ITEM_CONFIRM_NO into menuOrder, and
	 * updateConfirmQuit switches on them.
	 */
	static protected final int ITEM_CONFIRM_YES = 7;
	static protected final int ITEM_CONFIRM_NO = 8;
	static protected final int ITEM_OPTIONS = 9;
	static protected final int ITEM_ABOUT = 10;
	static protected final int ITEM_SAVE = 11;
	static protected final int ITEM_LOAD = 12;
	static protected final int ITEM_BACK = 13;
	static protected final int ITEM_OK = 14;
	static protected final int ITEM_CANCEL = 15;
	static protected final int ITEM_MORE = 16;

	/**
	 * Labels are drawn from continueMenuItems by position, while actions come from menuOrder, so
	 * position 2 shows the third label but holds id 5, which opens the quit confirmation.
	 */
	protected void onPauseMenuEnter() {
		// fill up the menu order
		menuOrder[0] = MENU_CONTINUE;
		menuOrder[1] = MENU_NEW_GAME;
		menuOrder[2] = 5;
		// Overwrites the first three menuOrder entries; the confirm screen later overwrites the
		// first two.
		activeMenuCount = 3;
		selectedMenuIndex = 0;
	}

	protected void updatePauseMenu() {
		// The game frame is not redrawn while paused, so this box is drawn over whatever the
		// buffer last held.
		backGraphics.setColor(0xFFFFFF);
		backGraphics.fillRect(15, 21, 100, 80);
		backGraphics.drawImage(getImage("ui/optop"), 15, 15, Graphics.LEFT | Graphics.TOP);
		backGraphics.drawImage(getImage("ui/opbottom"),15, 100, Graphics.LEFT | Graphics.TOP);

		backGraphics.setColor(0x000000);
		backGraphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));

		if (isUpPressed()) {
			clearKeyState();
			if (selectedMenuIndex > 0) {
				selectedMenuIndex--;
			}
		}

		if (isLeftPressed()) {
			clearKeyState();
			if (selectedMenuIndex < activeMenuCount - 1) {
				selectedMenuIndex++;
			}
		}

		if (isGameAPressed() || isSoftRightPressed()) {
			clearKeyState();
			switch (menuOrder[selectedMenuIndex]) {
			// clearSprites leaves null slots and tiles, but resetGame has cleared the game's init
			// flag, so onGameEnter rebuilds them through startLevel before updatePlay reads them.
			case MENU_NEW_GAME:
				resetGame();
				// Runs after resetGame and before the screen change.
				clearSprites();
				changeScreen(SCREEN_GAME, true, true);
				break;
			case MENU_CONTINUE:
				// The game's flag is still set, so updatePlay goes on from the frozen state.
				// resetInit clears pause's flag, so the next pause refills its menu.
				changeScreen(SCREEN_GAME, true, false);
				break;
			case 5:
				// Leaving with resetInit set clears pause's flag, so a No answer later reruns
				// onPauseMenuEnter.
				changeScreen(SCREEN_CONFIRM_QUIT, true, false);
				break;
			}
		}

		// drawing
		int renderIndex = 0;
		// Labels go at x 38 and y 35, 53 and 71 (MENU_Y_OFFSET - 10 plus 18 per row); the arrow
		// uses the same y at x 30.
		for (int index = 0; index < continueMenuItems.length; index++) {
			if (index >= 0 && index < 7 && index < activeMenuCount) {
				backGraphics.drawString(continueMenuItems[index], 38, MENU_Y_OFFSET - 10 + renderIndex * 18,
						Graphics.TOP | Graphics.LEFT);
			}
			renderIndex++;
		}
		// The arrow goes by selectedMenuIndex, so it matches the label rows above.
		backGraphics.drawImage(getImage("ui/arrow"), 30, MENU_Y_OFFSET - 10 + (selectedMenuIndex) * 18, Graphics.TOP | Graphics.LEFT);
	}

	//---------------------------------------------------------------------
	// Quit screen
	//---------------------------------------------------------------------
	protected void onConfirmEnter() {
		// fill up the menu order
		menuOrder[0] = ITEM_CONFIRM_YES;
		menuOrder[1] = ITEM_CONFIRM_NO;
		// Two items, Yes first, so a quick confirm saves and quits.
		activeMenuCount = 2;
		selectedMenuIndex = 0;
	}

	protected void updateConfirmQuit() {
		backGraphics.setColor(0xFFFFFF);
		// The same box as the pause menu, drawn over the frozen frame.
		backGraphics.fillRect(15, 21, 100, 80);
		backGraphics.drawImage(getImage("ui/optop"), 15, 15, Graphics.LEFT | Graphics.TOP);
		backGraphics.drawImage(getImage("ui/opbottom"),15, 100, Graphics.LEFT | Graphics.TOP);
		backGraphics.setColor(0x000000);
		backGraphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
		if (isUpPressed()) {
			clearKeyState();
			if (selectedMenuIndex > 0) {
				selectedMenuIndex--;
			}
		}

		if (isLeftPressed()) {
			clearKeyState();
			if (selectedMenuIndex < activeMenuCount - 1) {
				selectedMenuIndex++;
			}
		}

		if (isGameAPressed() || isSoftRightPressed()) {
			clearKeyState();
			switch (menuOrder[selectedMenuIndex]) {
			case ITEM_CONFIRM_YES:
				// Saving sets savedProgress, which adds Continue to the main menu.
				saveProgress();
				// Marking the game uninitialized makes a later Continue rebuild the level through
				// onGameEnter instead of using the cleared slots.
				clearSprites();
				screenInitialized[SCREEN_GAME] = false;
				changeScreen(SCREEN_MAIN_MENU, true, true);
				break;
			case ITEM_CONFIRM_NO:
				// Pause's flag was cleared when it opened this screen, so onPauseMenuEnter runs
				// again and restores menuOrder, which onConfirmEnter overwrote.
				changeScreen(SCREEN_PAUSE, true, false);
				break;
			}
		}

		// drawing
		backGraphics.drawImage(getImage("ui/sure"), screenWidth / 2, MENU_Y_OFFSET - 10, Graphics.HCENTER | Graphics.TOP);
		// Starting at 1 puts Yes and No one row below the question image, at y 53 and 71; the
		// arrow adds 1 to match.
		int renderIndex = 1;
		for (int index = 0; index < activeMenuCount; index++) {
			if (index >= 0 && index < 7 && index < activeMenuCount) {
				backGraphics.drawString(yesNoItems[index], 53, MENU_Y_OFFSET - 10 + renderIndex * 18, Graphics.TOP | Graphics.LEFT);
			}
			renderIndex++;
		}

		// The arrow sits 13 pixels left of the labels.
		backGraphics.drawImage(getImage("ui/arrow"), 40, MENU_Y_OFFSET - 10 + (selectedMenuIndex + 1) * 18, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Only sets references to null. Anything that reads these arrays needs startLevel and
	 * initTiles to have run again first.
	 */
	protected void clearSprites() {
		for (int index = 0; index < BONUS_MAX_COUNT; index++) {
			bonusSprites[index] = null;
		}
		for (int index = 0; index < HUNT_MAX_COUNT; index++) {
			huntSprites[index] = null;
		}
		for (int index = 0; index < MOB_MAX_COUNT; index++) {
			mobSprites[index] = null;
		}
		// tiles has 56 entries, and initTiles creates all of them again.
		for (int index = 0; index < tiles.length; index++) {
			tiles[index] = null;
		}
	}

	//---------------------------------------------------------------------
	// GAME
	//---------------------------------------------------------------------
	protected String[] levelImagePaths = { "ui/bg", "ts/desert", "ts/plains", "ts/lava" };
	protected String[] blankStrings = { "", "", "", "", "" };
	/**
	 * One entry per level; getTerrainIndex reads it.
	 */
	protected int[] levelTerrains = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	protected int[] levelScoreSteps = { 10, 20, 30, 40, 50, 60, 70, 80, 90 };
	/**
	 * Level index 0 to 8, used to index every per-level array; levelComplete ends the game after
	 * index 8.
	 */
	protected int currentLevel = 0;
	/**
	 * 0 is off and 1 is on, as stored under SAVE_KEY_SOUND.
	 */
	protected int soundOn = 0;
	protected int savedProgress = 0;
	//
	protected static final int SAVE_KEY_SOUND = 0;
	protected static final int SAVE_KEY_PROGRESS = 3;
	protected static final int SAVE_KEY_LEVEL = 4;
	protected static final int SAVE_KEY_SCORE = 5;
	protected boolean continueRequested;
	/**
	 * Indexed by the terrain index, so entry 0 is the one used while every levelTerrains value is
	 * 0.
	 */
	protected String shadowSpritePaths[] = new String[] {
			"spr/shadowld",
			"spr/shadowp",
			"spr/shadowld",
	};
	protected String shadowSpritePaths2[] = new String[] {
			"spr/shadowld",
			"spr/shadowld",
			"spr/shadowld",
			"spr/shadowld",
			"spr/shadowld",
			"spr/shadowld",
			"spr/shadowld",
			"spr/shadowld",
			"spr/shadowld",
	};
	protected String highItemSpritePaths[] = new String[] {
			"ui/highfeather",
			"ui/highmushroom",
			"ui/highdiamond",
			"ui/highfeather",
			"ui/highmushroom",
			"ui/highdiamond",
			"ui/highfeather",
			"ui/highmushroom",
			"ui/highdiamond",
	};

	protected static final int MAX_TICKS = 25;
	protected static final int MAX_LEVEL_STEPS = 6;
	/**
	 * Tile sheets load as "ts/" plus the name picked by the terrain index.
	 */
	protected String[] terrainNames = {
			"lava"
	};
	// bonus type that counts towards each level's target
	protected int[] levelTargetTypes = {
			2,
			4,
			8,
			0,
			5,
			9,
			1,
			6,
			10
	};
	/**
	 * Shown on the mission screen by level index; entry n names the target of level n.
	 */
	protected String[] bonusNames = {
			"yesil tüy ",
			"mavi mantar",
			"mavi mücevher",
			"sari kanat",
			"mor mantar",
			"yesil mücevher",
			"kirmizi tüy",
			"kirmizi mantar",
			"kirmizi mücevher"
	};
	/**
	 * Copied into remainingBonuses when a level starts. Level 0 needs 10 pickups of its target
	 * type, and the last three levels need 20.
	 */
	protected int[] levelTargetCounts = {
			10,
			10,
			10,
			15,
			15,
			15,
			20,
			20,
			20
	};
	/**
	 * Counts down on each target pickup; at 0 or below, the level is complete.
	 */
	protected int remainingBonuses = 0;
	/**
	 * Called whenever a bonus should affect the score. Needed for high score.
	 *
	 * @param scoreValue
	 *            the value to add to the score
	 */
	protected void addScore(int scoreValue) {
		score += scoreValue;
	}

	public static final int DEFAULT_SPEED = 25;
	public static final int MENU_TOP_Y = 45;

	/**
	 * The top of the level where scrolling tiles begin being rendered
	 */
	public static final int LEVEL_TOP = 35;
	public static final int MENU_BOTTOM_Y = 85;
	private static final int POPUP_WIDTH = 100;
	private static final int MENU_X_OFFSET = 45;
	private static final int POPUP_HEIGHT = 100;
	private static final int MENU_Y_OFFSET = 45;
	public static final int TEXT_MAX_WIDTH = 170;
	public static final int SHADOW_OFFSET = 10;
	public static final int HUD_Y = 15;

	protected static final int HERO_MAX_LIVES = 4;
	/**
	 * pickHuntTarget stops choosing new directions once a hunt's age in history[15] reaches this
	 * many frames.
	 */
	protected static final int HUNT_TARGET_TICKS = 4500;
	protected static final int HERO_MAX_HEIGHT = 24;
	protected static final int JUMP_HEIGHT = 30;
	protected static final int BOUNCE_DISTANCE = 10;
	protected static final int HERO_MAX_COUNT = 1;
	protected static final int JUMP_STEPS = 2;
	protected static final int BOUNCE_STEP = 10;

	/**
	 * Collision kinds stored in a tile's history[1] by drawLevelScroll. Walls push, while bridges
	 * and pits hurt a hero that is not jumping.
	 */
	protected static final int SPRITE_WALL = 40;
	protected static final int SPRITE_WALL_LEFT = 41;
	protected static final int SPRITE_BRIDGE = 42;
	protected static final int SPRITE_PIT = 43;
	/**
	 * spawnMob subtracts 60 from the type to index mobSpritePaths, so 63 loads entry 3.
	 */
	protected static final int MOB_TYPE_FLY = 63;

	// hero jump states
	protected static final int HERO_STATE_NONE = 0;
	/**
	 * Hero jump states, kept in hero.history[2].
	 */
	protected static final int HERO_STATE_GROUND = 1;
	protected static final int HERO_STATE_RISE = 2;
	protected static final int HERO_STATE_PEAK = 3;
	protected static final int HERO_STATE_FALL = 4;

	// ---------- ANIMATION STATES
	protected static final int ANIM_IDLE = 0;
	protected static final int ANIM_RUN = 1;
	protected static final int ANIM_JUMP = 2;
	protected static final int ANIM_FALL = 3;
	protected static final int ANIM_ATTACK = 4;
	protected static final int ANIM_DEAD = 5;

	/**
	 * Hunt phases, kept in history[2]; 0 marks a removed slot.
	 */
	protected static final int HUNT_PHASE_APPROACH = 1;
	protected static final int HUNT_PHASE_RISE = 2;
	protected static final int HUNT_PHASE_PEAK = 3;
	protected static final int HUNT_PHASE_FALL = 4;
	protected static final int HUNT_PHASE_DEAD = 5;
	/**
	 * Also the hunt type stored in history[1]: 1 is the roaming hunt, 2 the walker, and 10 the
	 * rideable dino.
	 */
	protected static final int HUNT_RESPAWN = 1;

	// ---------- HUNT animation
	protected static final int HUNT_MAX_COUNT = 5;
	/**
	 * Fixed pool of hunts. history slots: [0] active, [1] type, [2] phase, [3] own slot, [4] jump
	 * counter, [7] height for the shadow, [8] and [9] steering, [10] frames until a new direction,
	 * [11] early steering frames, [13] and [14] capture flicker, [15] age.
	 */
	protected Sprite huntSprites[] = new Sprite[HUNT_MAX_COUNT];
	/**
	 * Frame sequence given to a dino spawned by spawnTargetDino.
	 */
	protected int huntFrames[] = { 2, 4, 1 };


	// ---------- ANIMATION
	protected static final int MOB_MAX_COUNT = 5;
	/**
	 * Fixed pool of mobs. history slots: [0] active, [1] type, [2] state (1 entering, 2 animating,
	 * 3 fly), [3] own slot, [12] a fly's frame delay.
	 */
	protected Sprite mobSprites[] = new Sprite[MOB_MAX_COUNT];
	protected int mobFrames[] = { 2 };

	protected static final int BONUS_MAX_COUNT = 5;
	/**
	 * Fixed pool of bonuses. history slots: [0] active, [1] type (also its sheet row), [3] own
	 * slot, [16] position in bonusJumpTable.
	 */
	protected Sprite bonusSprites[] = new Sprite[BONUS_MAX_COUNT];

	/**
	 * Created once by onGameEnter and reused for every hit.
	 */
	protected Sprite damageEffect = null;
	protected boolean heroHurt = false;

	/**
	 * While set, updatePlay draws only the message box and the game is frozen.
	 */
	protected boolean showingMessage;
	protected String messageTitle;
	protected String messageLine1;
	protected String messageLine2;
	protected int messageNextScreen;
	boolean messageResetInit;
	boolean messageChangesScreen;
	int messageTimer;
	int pendingTicks = 0;
	protected boolean levelLoaded = false;

	protected static final int QUARTER_HEALTH = 25;
	protected static final int HERO_MAX_HEALTH = 100;
	protected static final int EXTENDED_HEALTH = 125;

	/**
	 * history[2] holds the jump state, [4] the jump counter and [7] the height used to place the
	 * shadow.
	 */
	protected Sprite hero 		= new Sprite();
	protected Sprite heroShadow = new Sprite();

	// media
	protected String heroSpritePath = "spr/thero";
	int heroFrames = 1;
	/**
	 * Used to work out the frame width: sheet width / (heroAnimCount * 2).
	 */
	int heroAnimCount = 11;
	/**
	 * Frame table handed to setFrames along with the hero sheet.
	 */
	int heroFrameTable[] =
		{ 4, 1, 1, 5 };
	protected String dinoSpritePath = "spr/therodino";
	int dinoFrames = 1;
	int dinoAnimCount = 6;
	int dinoFrameTable[] =
		{ 4, 1, 1};
	/**
	 * Switches damage from health to dino happiness and enables hunger and fly feeding.
	 */
	boolean onDino = false;

	// ---------- GAMEPLAY / PHYSICS
	protected static final int HERO_SPEED_FOOT = 3000;
	/**
	 * Passed to move as the step per frame; mounting raises it from 3000 to 4000.
	 */
	protected static final int HERO_SPEED_DINO = 4000;
	int heroSpeed = HERO_SPEED_FOOT;
	/**
	 * Set by useMask; updatePlay paints the screen white once after the sprites, so the HUD
	 * appears over a white frame.
	 */
	protected boolean clearScreen = false;
	protected static final int DINO_TICKS = 25;
	/**
	 * Counts down once per mounted frame; every 25 frames happiness falls by 1, so a full 100
	 * lasts 2500 frames.
	 */
	protected int dinoTimer = DINO_TICKS;

	// bonus types dropped by a captured hunt, per level
	protected int[][] levelHuntTable = new int[][]{
			{ 3, 7, 11, 2, 0, 1},
			{ 3, 7, 11, 4, 5, 6},
			{ 3, 7, 11, 8, 9,  10},
			{ 3, 7, 11, 2, 0, 1},
			{ 3, 7, 11, 4, 5, 6},
			{ 3, 7, 11, 8, 9,  10},
			{ 3, 7, 11, 2, 0, 1},
			{ 3, 7, 11, 4, 5, 6},
			{ 3, 7, 11, 8, 9,  10},
	};

	protected Sprite boomerang = new Sprite();
	protected boolean boomerangFlying = false;

	/**
	 * Type 1 hunts use entries 0 to 2, picked by huntId; type 2 hunts use huntId + 3, so entries 3
	 * to 5.
	 */
	protected String huntSpritePaths[] = new String[] {
			"spr/huntgreen",
			"spr/huntgreen",
			"spr/huntgreen",
			"spr/huntred2",
			"spr/huntgreen2",
			"spr/huntblue2"
	};
	/**
	 * Indexed by mob type minus 60.
	 */
	protected String mobSpritePaths[] = new String[] {
			"spr/mobegg",
			"spr/mobflower",
			"spr/mobhole",
			"spr/fly"
	};

	// vertical offsets for a dropped bonus
	protected static final int[] bonusJumpTable = new int[]{
			1,
			2,
			3,
			5,
			-3,
			-2,
			-2,
			-1,
			-1,
			0,
			1,
			2,
			3,
			3,
			-2,
			-1,
			0,
			1,
			2,
			-1,
			0,
			1,
			0
	};
	public static final int TITLE_OFFSET = 35;
	protected static final int SPEED_WALK = 3000;
	/**
	 * Limit on a hunt's sideways velocity in either direction, applied by updateHuntAI.
	 */
	protected int huntMaxSpeed = 5000;

	protected int huntFrameTable[] =
		{ 4, 1, 1};

	/**
	 * resetGame starts each game with two lives, so the second death ends it.
	 */
	protected static final int START_LIVES = 2;
	protected static final int HEALTH_BARS = 8;
	protected static final int HAPPINESS_BARS = 8;

	// ---------- CLASS VARIABLES -----------------------------
	// state variables
	protected boolean maskActive = false;
	protected int heroLives = START_LIVES;
	protected int healthBars = HEALTH_BARS;
	protected int happinessBars = HAPPINESS_BARS;
	protected int score = 0;
	protected int heroHealth = 0;
	protected int dinoHappiness = 0;
	protected boolean heroDead = false;
	protected int maskBlink = 0;
	// HUD drawing objects
	protected Sprite numberSprite = new Sprite();
	protected Sprite hudIcon = new Sprite();
	/**
	 * Frame of ui/hudc shown for each level, indexed by currentLevel.
	 */
	protected int[] hudIconIndexes = new int[]{0, 3, 6, 1, 4, 7, 2, 5, 8};

	protected static final int HUD_ROWS = 7;
	protected static final int HUD_SLOTS = 8;

	// Tile sprites in current level
	protected Sprite[] tiles = new Sprite[56];

	/**
	 * The tile sheet is split into 1 column and 19 rows; tile types are row numbers.
	 */
	int TILE_ROWS = 19;
	int TILE_COLUMNS = 1;
	int TILE_SIZE = 16;
	/**
	 * Set by initTiles from the sheet's size and used for every tile position and wrap test.
	 */
	int tileW ;
	int tileH ;
	/**
	 * Distance everything that scrolls with the ground moves per frame: tiles, bonuses, captured
	 * hunts and the dead hero.
	 */
	int SCROLL_SPEED = 4000;

	protected static final int TILE_EMPTY = 0;
	protected static final int TILE_WALL = 1;
	protected static final int TILE_BLOCK = 2;
	protected static final int TILE_ROCK_B = 5;
	protected static final int TILE_GRASS_B = 8;
	protected static final int TILE_TREE_B = 12;

	protected static final int OFFSCREEN_X = -100;

	protected static final int NO_TILE = -1;

	protected static final int TILE_NONE_B = 0;
	protected static final int TILE_ONE_B = 1;

	// game parameters - change with difficulty
	protected int SPAWN_RATE_A = 50;
	protected int SPAWN_RATE_B = 15;
	protected int SPAWN_RATE_C = 50;
	/**
	 * applyDifficulty replaces these starting values during initGame.
	 */
	protected int PATTERN_START_RATE = 50;
	protected int PATTERN_RATE = 90;
	protected int SPAWN_SPACING = 6;
	protected int HUNT_SPAWN_RATE = 25;
	protected int WAVE_SIZE = 8;
	/**
	 * applyDifficulty does not touch this one, so a hunt roll turns into a dino 15 percent of the
	 * time.
	 */
	protected int DINO_SPAWN_RATE = 15;
	protected int FLY_SPAWN_RATE = 5;
	protected int OBSTACLE_STEP = 2;

	/**
	 * 7 columns by 10 rows. Row 0 is the newest row, being filled; higher rows are older.
	 */
	protected int MAP_WIDTH = 7;
	protected int MAP_HEIGHT = 10;
	/**
	 * scrollMap shifts rows 0 to 3 down into rows 1 to 4; rows 5 to 9 keep the values set by
	 * resetMap.
	 */
	protected int MAP_SCROLL_ROWS = 4;
	/**
	 * Working map read by initTiles and drawLevelScroll and rebuilt one row at a time by
	 * generateRow.
	 */
	protected int mapGrid[][] = new int[][]{
		{
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY
		}, {
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY
		}, {
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY
		}, {
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY
		}, {
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY
		}, {
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY
		}, {
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY
		}, {
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY
		}, {
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY
		}, {
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY
		}
	};

	/**
	 * resetMap copies this into mapGrid at the start of each level.
	 */
	protected int mapTemplate[][] = new int[][]{
		{
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY
		}, {
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY
		}, {
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY
		}, {
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY
		}, {
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY
		}, {
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY
		}, {
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY
		}, {
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY
		}, {
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY
		}, {
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY, TILE_EMPTY,
			TILE_EMPTY
		}
	};

	// set while a multi-row tile pattern is being built
	boolean patternOpen = false;

	/**
	 * Runs on the first game frame after the game's init flag has been cleared, so on a new game,
	 * a Continue, or after a level or game ends.
	 */
	protected void onGameEnter() {
		for (int index = 0; index < menuItemCount; index++) {
			// The menu sprites are dropped here and made again when the menu is next entered.
			menuSprites[index] = null;
		}
		log("- initing game");
		heroHealth = HERO_MAX_HEALTH;
		dinoHappiness = 100;
		happinessBars = HAPPINESS_BARS;
		maskActive = false;
		dismountDino();
		// Made once here, because startLevel and hurtHero use it without a null check.
		if (damageEffect == null) {
			damageEffect = new Sprite(getImage("spr/fxdmg"), 1, 6);
		}
		remainingBonuses = 0;
		startLevel();
		// godMode is cleared on each game start, while maskCheat keeps its value.
		secretComboStep = 0;
		godMode = false;
	}

	/**
	 * All slots are emptied but kept as objects. The level target count is taken from
	 * levelTargetCounts, which the mission screen also shows.
	 */
	protected void startLevel() {
		// startLevel also runs from showDeathMessage, after a death during play.
		updateResumeFlag();
		resetHero();
		remainingBonuses = levelTargetCounts[currentLevel];
		// Depends on onGameEnter having created damageEffect before the first startLevel.
		damageEffect.frameDelay = 0;
		heroHurt = false;
		for (int index = 0; index < HUNT_MAX_COUNT; index++) {
			if (huntSprites[index] == null) {
				huntSprites[index] = new Sprite();
			}
			// Clearing the active flag and phase empties each slot; the objects stay for reuse by
			// the spawn methods.
			huntSprites[index].history[0] = 0;
			huntSprites[index].history[2] = 0;
		}
		for (int index = 0; index < MOB_MAX_COUNT; index++) {
			if (mobSprites[index] == null) {
				mobSprites[index] = new Sprite();
			}
			mobSprites[index].history[0] = 0;
			mobSprites[index].history[2] = 0;
		}
		for (int index = 0; index < BONUS_MAX_COUNT; index++) {
			if (bonusSprites[index] == null) {
				bonusSprites[index] = new Sprite();
			}
			// Bonuses keep no phase, so only the active flag is cleared.
			bonusSprites[index].history[0] = 0;
		}
		showingMessage = false;
		levelLoaded = false;
		boomerangFlying = false;
		// Rebuilds every tile, which drawLevelScroll and the collision checks expect to be
		// non-null.
		initTiles();
	}

	/**
	 * Closing the box changes to nextScreen only when changesScreen is set, with resetInit passed on
	 * to changeScreen.
	 */
	protected void showMessage(String title, String line1, String line2,
							int timer, boolean changesScreen, int nextScreen,
							boolean resetInit){
		// Only stores the message; updatePlay calls showMessageBox on each frame while
		// showingMessage is set.
		messageTitle = title;
		messageLine1 = line1;
		messageLine2 = line2;
		messageTimer = timer;
		messageChangesScreen = changesScreen;
		messageNextScreen = nextScreen;
		messageResetInit = resetInit;
		showingMessage = true;
	}
	/**
	 * Draws the box over the frozen frame and counts messageTimer down per call. A timer of 30
	 * closes on the 31st frame, when 0 is tested, or earlier on GameA.
	 */
	protected void showMessageBox(String title, String line1, String line2){
		backGraphics.setColor(0xFFFFFF);
		backGraphics.fillRect(15, 21, 100, 80);
		backGraphics.drawImage(getImage("ui/optop"), 15, 15, Graphics.LEFT | Graphics.TOP);
		backGraphics.drawImage(getImage("ui/opbottom"), 15, 100, Graphics.LEFT | Graphics.TOP);

		backGraphics.setColor(0x000000);
		backGraphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
		backGraphics.drawString(title, screenWidth / 2, 30, Graphics.HCENTER | Graphics.TOP);
		backGraphics.drawString(line1, 30, 60, Graphics.TOP | Graphics.LEFT);
		backGraphics.drawString(line2, 30, 75, Graphics.TOP | Graphics.LEFT);
		// Every screen change from a message uses a wipe.
		if(messageTimer-- <= 0 || isGameAPressed()){
			showingMessage = false;
			if(messageChangesScreen) {
				changeScreen(messageNextScreen, messageResetInit, true);
			}
		}
	}

	/**
	 * Runs input and cheats, then either the message box or the world: scrolling tiles, mobs,
	 * hunts, boomerang, bonuses, hero, hit effect, the mask flash and the HUD. Collisions are
	 * tested last, so their results show on the next frame.
	 */
	void updatePlay() {
		// handleInput has no caller but this one here, so the cheat codes only work during play.
		handleInput();

		// cheats
		if(dinoCheat){
			// dinoCheat is cleared after one use, so each code entry mounts once.
			mountDino();
			dinoCheat = false;
		}

		// The mask is re-armed every frame while maskCheat is set.
		if(maskCheat){
			maskActive = true;
		}

		// a message box pauses the game
		if(showingMessage) {
			// The return skips the world, so the game stays still under the box.
			showMessageBox(messageTitle, messageLine1, messageLine2);
			return;
		}
		// soft keys open the pause menu
		if(isSoftRightPressed() || isSoftLeftPressed()) {
			clearKeyState();
			// resetInit false keeps the game's flag, so resuming skips onGameEnter. The rest of
			// this frame still runs.
			changeScreen(SCREEN_PAUSE, false, false);
		}

		// Must come first, because it fills the screen black before the tiles are drawn.
		drawLevelScroll();

		updateMobs();
		updateHunts();
		if(boomerangFlying)
			updateBoomerang();
		updateBonuses();
		updateHero();
		// The hit effect plays until its last frame and then hides.
		if(heroHurt) {
			damageEffect.update();
			damageEffect.drawToBuffer();
			if(damageEffect.frameIndex == damageEffect.columnCount-1){
				heroHurt = false;
				damageEffect.frameIndex = 0;
			}
		}
		// The white fill covers every sprite drawn this frame but not the HUD drawn next.
		if(clearScreen) {
			backGraphics.setColor(0xFFFFFF);
			backGraphics.fillRect(0, 0, screenWidth, screenHeight);
			clearScreen = false;
		}


		// The HUD is drawn after everything else so it is never covered.
		drawHud();
		// A dying hero takes no further hits and picks up nothing.
		if(!heroDead) {
			if (!godMode)
				checkObstacleCollisions();
			checkHuntHeroCollisions();
			checkMobCollisions();
			checkBonusCollisions();
			checkHuntCollisions();
		}
	}

	/**
	 * Dismounts, restores health and happiness, and places the hero at the bottom centre: x =
	 * screenWidth / 2 - frameWidth / 2 and y = screenHeight - 30.
	 */
	protected void resetHero() {
		dismountDino();

		hero.velocityY = 0;
		heroDead = false;
		dinoHappiness = 100;
		heroHealth = HERO_MAX_HEALTH;
		// The shadow image follows the level's terrain index.
		heroShadow.setImageGrid(getImage(shadowSpritePaths[getTerrainIndex()]), 1, 1);
		hero.frameRow = 0;
		hero.frameColumnOffset = 0;
		hero.animationIndex = 0;
		// frameWidth comes from the frames set by dismountDino just before.
		hero.posX = screenWidth / 2 - hero.frameWidth / 2;
		hero.posY = screenHeight - 30;
		hero.history[2] = HERO_STATE_GROUND;
	}

	protected void mountDino() {
		// The frame width is the sheet width divided by twice the animation count; a 144-pixel
		// sheet with 6 animations gives 12.
		int w = (getImage(dinoSpritePath).getWidth() / (dinoAnimCount * 2)) ;
		hero.setFrames(getImage(dinoSpritePath), dinoFrames, dinoAnimCount, w, w, w, dinoFrameTable);
		hero.posX -= 2;
		heroSpeed = HERO_SPEED_DINO;
		onDino = true;
		// The hit box starts 2 pixels in from each side and 19 from the top, so its width is
		// frameWidth - 4 and its height frameHeight - 19.
		hero.hitOffsetX = 2;
		hero.hitOffsetY = 19;
		hero.hitWidthExtra = hero.frameWidth -  hero.hitOffsetX*2;
		hero.hitHeightExtra = hero.frameHeight - hero.hitOffsetY;
		dinoHappiness = 100;
	}

	protected void dismountDino() {
		// Same sizing as mountDino, but with the hero sheet's 11 animations.
		int w = (getImage(heroSpritePath).getWidth() / (heroAnimCount * 2)) ;
		hero.setFrames(getImage(heroSpritePath), heroFrames, heroAnimCount, w, w, w, heroFrameTable);
		hero.posX += 2;
		heroSpeed = HERO_SPEED_FOOT;
		onDino = false;

		hero.hitOffsetX = 2;
		hero.hitOffsetY = 19 ;
		hero.hitWidthExtra = hero.frameWidth -  hero.hitOffsetX*2;
		hero.hitHeightExtra = hero.frameHeight - hero.hitOffsetY;
	}

	/**
	 * Does nothing unless a mask is held. Using one captures every live hunt, flashes the screen
	 * white for a frame and uses up the mask.
	 */
	protected void useMask() {
		if(maskActive){
			// captureHunt skips empty and already captured slots, so each live hunt gives 50
			// points and a bonus, as long as bonus slots are free.
			for (int k = 0; k < HUNT_MAX_COUNT; k++) {
				captureHunt(k);
			}
			// The flash is drawn on the same frame, after the sprites.
			clearScreen = true;
			maskActive = false;
		}
	}

	/**
	 * dino food
	 */
	protected void tickDinoHunger() {
		// dinoTimer is reset whether or not happiness ran out, so the countdown restarts at 25
		// after each point.
		if(--dinoTimer == 0) {
			if(--dinoHappiness <= 0) {
				dinoHappiness = 0;
				dismountDino();
			}
			dinoTimer = DINO_TICKS;
		}
	}

	protected void updateHero() {
		// While dead, the hero plays the death frames while scrolling down with the ground, and
		// input is ignored. On frame 4 onHeroDeath takes a life.
		if(heroDead){
			hero.animationIndex = 3;
			hero.frameRow = 0;
			hero.frameColumnOffset = 6;
			hero.frameDelay = 1;
			hero.velocityX = 0;
			hero.velocityY = SCROLL_SPEED;
			hero.advanceFrame();
			hero.move(0, SCROLL_SPEED);
			hero.drawToBuffer();

			// hurtHero set frameDelay 3, so the animation slows to reach this frame.
			if(hero.frameIndex == 4) {
				onHeroDeath();
			}
			return;
		}

		if(onDino)
			tickDinoHunger();


		// back
		if(isLeftPressed()) {
			// Left moves down the screen and up moves towards the top; only these two clamp the
			// vertical position right away.
			hero.move(0, heroSpeed);
			hero.frameDelay = 1;
			hero.update();
			clampHeroPosition(true, false);
		}

		// forward
		if(isUpPressed()) {
			hero.move(0, -heroSpeed);
			hero.frameDelay = 0;
			hero.update();
			clampHeroPosition(true, false);
		}

		// left
		if(isDownPressed()) {
			// Down and fire move the hero sideways, left and right; x is clamped once for the
			// frame, further down.
			hero.move(-heroSpeed, 0);
			hero.update();
		}

		// right
		if(isFirePressed()) {

			hero.move(heroSpeed, 0);
			hero.update();
		} else {
			// When fire is not held the animation runs with no delay, so the sprite still advances
			// each frame.
			hero.frameDelay = 0;
			hero.update();
		}

		// attack to hunt:
		if (isGameAPressed()) {
			// A new throw starts only after the last boomerang has come back or left the screen.
			clearKeyState();
			if (!boomerangFlying) {
				hero.animationIndex = 2;
				hero.frameRow = 0;
				hero.frameColumnOffset = 5;
				hero.frameIndex = 0;

				// The throw animation is set before the boomerang starts, but the jump state
				// switch below can change it again on the same frame.
				throwBoomerang();
			}
		}

		if (isDigit6Pressed()) {
			clearKeyState();
			// startJump only works from the ground, so a jump cannot be started again in mid-air.
			startJump();
			clampHeroPosition(true, false);
		}
		if (isDigit0Pressed()) {
			// No clearKeyState here; a held key does nothing more after the mask is used up,
			// unless maskCheat sets it again.
			useMask();
		}

		// Keeps x between 0 and screenWidth - frameWidth every frame.
		clampHeroPosition(false, true);

		// A jump runs RISE for 3 frames at -5 pixels, PEAK for 2 frames at -2 and FALL for 2
		// frames at +1 (with left held, each step is 3 pixels lower). history[7] climbs to 3 and
		// falls back to 1, and reaching the ground sets it to 0.
		switch (hero.history[2]) {
		case HERO_STATE_GROUND:
			hero.animationIndex = 0;
			hero.frameColumnOffset = 0;
			hero.frameRow = 0;
			hero.history[7] = 0;
			break;
		// history[4] counts 0, 1, 2 here and passes to PEAK on the frame it is above 1.
		case HERO_STATE_RISE:
			if(!isLeftPressed())
				hero.posY -= 2;
			else
				hero.posY++;

			hero.posY -= 3;

			if(hero.history[4] > 1)
				hero.history[2] = HERO_STATE_PEAK;
			else
				hero.history[4]++;
			hero.animationIndex = 1;
			hero.frameRow = 0;
			hero.frameColumnOffset = 4;
			hero.history[7]++;
			break;
		// Entered with the counter at 2, so PEAK lasts two frames before FALL.
		case HERO_STATE_PEAK:
			if(!isLeftPressed())
				hero.posY -= 2;
			else
				hero.posY++;
			if(hero.history[4] > 2)
				hero.history[2] = HERO_STATE_FALL;
			else
				hero.history[4]++;
			hero.animationIndex = 1;
			hero.frameRow = 0;
			hero.frameColumnOffset = 4;
			break;
		// The -2 and +3 give a net drop of 1 pixel per frame, and the counter moves on to GROUND
		// once it is above 3.
		case HERO_STATE_FALL:
			if(!isLeftPressed())
				hero.posY -= 2;
			else
				hero.posY++;
			hero.posY += 3;
			if(hero.history[4] > 3)
				hero.history[2] = HERO_STATE_GROUND;
			else
				hero.history[4]++;
			hero.animationIndex = 1;
			hero.frameRow = 0;
			hero.frameColumnOffset = 4;
			hero.history[7]--;
			break;
		} // switch

		positionShadow(hero);
		hero.drawToBuffer();
	}

	/**
	 * x stays between 0 and screenWidth - frameWidth, and y between 0 and screenHeight - 2. Each
	 * flag turns one of the two clamps on.
	 */
	protected void clampHeroPosition( boolean vFlag, boolean hFlag ) {
		int UPPER_Y_LIMIT = 0;
		int LOWER_Y_LIMIT = screenHeight - 2;
		if(hFlag) {
			// x
			if (hero.posX < 0)
				hero.posX = 0;
			if (hero.posX > -hero.frameWidth + screenWidth)
				hero.posX = -hero.frameWidth + screenWidth;
		}

		if(vFlag) {
			// y
			if (hero.posY < UPPER_Y_LIMIT)
				hero.posY = UPPER_Y_LIMIT;
			if (hero.posY > LOWER_Y_LIMIT)
				hero.posY = LOWER_Y_LIMIT;
		}
	}

	/**
	 * On foot the damage comes off health, and at 0 or below the hero starts dying. On the dino it
	 * comes off happiness with no hit effect, and at 0 or below the hero dismounts. Obstacles deal
	 * 2 per frame of contact, so 100 health lasts 50 frames.
	 */
	protected void hurtHero(int by){
		if(godMode) {
			log("CHEAT :: GOD! doesn't hurt..");
			return;
		}

		log("heroHurt: ");
		heroHurt = true;
		// Centres the hit effect on the hero.
		damageEffect.posX = hero.posX + hero.frameWidth / 2 - damageEffect.frameWidth / 2;
		damageEffect.posY = hero.posY + hero.frameHeight / 2 - damageEffect.frameHeight / 2;

		// A mounted hero never loses health; the dino takes the hit instead.
		if(!onDino) {
			heroHealth -= by;
			if(heroHealth <= 0){
				// dead!
				heroHurt = false;
				heroDead = true;
				hero.animationIndex = 3;
				hero.frameRow = 0;
				hero.frameColumnOffset = 6;
				hero.frameIndex = 0;
				hero.frameDelay = 3;
			}
		} else {
			// Happiness can go below 0 here; the HUD then draws every bar empty.
			dinoHappiness -= by;
			heroHurt = false;
			if(dinoHappiness <= 0){
				dismountDino();
			}
		}
	}

	/**
	 * Capped at 100; each fly eaten on the dino gives 5.
	 */
	protected void feedDino(int by){

		dinoHappiness += by;
		if(dinoHappiness > 100)
			dinoHappiness = 100;

		log("feedDino:");

	}

	/**
	 * With two starting lives, the first death restarts the level and the second ends the game.
	 */
	protected void onHeroDeath() {
		heroLives --;
		hero.velocityY = 0;
		// A remaining life restarts the same level through showDeathMessage with score and level
		// kept.
		if(heroLives > 0) {
			hero.velocityX = 0 ;
			showDeathMessage();
		} else
			showGameOver(false);
	}

	/**
	 * Marks a live hunt as captured, adds 50 points and drops a bonus at its centre. Empty and
	 * already captured slots return at once, so calling it on every slot is allowed.
	 */
	protected void captureHunt(int mobIndex){

		if(huntSprites[mobIndex].history[0] == 0)
			return; // already captured or removed

		if(huntSprites[mobIndex].history[2] == HUNT_PHASE_DEAD)
			return; // already captured

		// history[13] and [14] drive the flicker that updateHunts plays before removing the slot.
		huntSprites[mobIndex].history[2] = HUNT_PHASE_DEAD;
		huntSprites[mobIndex].history[13] = 0;
		huntSprites[mobIndex].history[14] = 0;

		// The bonus sits 20 by 22 pixels centred on the hunt and 8 pixels higher.
		int bonusW = 20;
		int bonusH = 22;

		int bonusX = huntSprites[mobIndex].posX + (huntSprites[mobIndex].frameWidth / 2) - bonusW / 2  ;
		int bonusY = huntSprites[mobIndex].posY + (huntSprites[mobIndex].frameHeight / 2) - bonusH / 2 - 8 ;

		// A random column of the level's row. The first three columns (3, 7 and 11) are the skull,
		// potion and mask, so half the drops are those. On level 0 the target type 2 appears once
		// in six.
		int bonusType = levelHuntTable[currentLevel][randomInt(6)];

		// Score is added before the bonus is made, so a full bonus pool still gives the points.
		addScore(50);
		spawnBonus(bonusType, bonusX, bonusY);

	}

	/**
	 * Only a hero on the ground can start a jump; the counter and animation frame restart.
	 */
	protected void startJump() {
		if (hero.history[2] == HERO_STATE_GROUND) {
			hero.history[2] = HERO_STATE_RISE;
			hero.history[4] = 0;
			hero.frameIndex = 0;
		}
	}

	/**
	 * Puts the shared shadow under the sprite's feet and draws it at once, so one shadow sprite
	 * serves the hero and every hunt. history[7] * 4 lowers it during a jump: after 3 rising hero
	 * frames the sprite is 15 pixels higher while the shadow sits 12 below its feet.
	 */
	protected void positionShadow(Sprite parent) {
		int x = parent.posX + (parent.frameWidth / 2)  - (heroShadow.frameWidth/2) ;
		// history[7] is the jump height count kept by the jump states of the hero and of hunts.
		int y = parent.posY + (parent.frameHeight) - (heroShadow.frameHeight / 2) + (parent.history[7] * 4);
		heroShadow.posX = x;
		heroShadow.posY = y;
		heroShadow.drawToBuffer();
	}

	/**
	 * Only types 1 and 10 react to tiles.
	 */
	protected void checkHuntCollisions() {
		// Reads every tile, so initTiles must have filled the tiles array first.
		for (int h = 0; h < HUNT_MAX_COUNT; h++) {
			if (huntSprites[h].history[1] == 1 || huntSprites[h].history[1] == 10) {
				for (int t = 0; t < tiles.length; t++) {
					if (tiles[t].history[1] == SPRITE_WALL || tiles[t].history[1] == SPRITE_WALL_LEFT
							|| tiles[t].history[1] == SPRITE_BRIDGE || tiles[t].history[1] == SPRITE_PIT) {
						// A tile to the right is tested as tile against hunt, and any other tile
						// as hunt against tile. A wall moves the hunt by a quarter of the x gap
						// and picks a new direction: a wall 10 pixels to the right moves it 2
						// pixels left.
						if (tiles[t].posX > huntSprites[h].posX) {
							if (tiles[t].collidesWith(huntSprites[h])) {
								int xDelta = tiles[t].posX - huntSprites[h].posX;
								if (tiles[t].history[1] == SPRITE_WALL) {
									huntSprites[h].posX -= xDelta / 4;
									pickHuntTarget(huntSprites[h]);
								}
							}
						} else if (huntSprites[h].collidesWith(tiles[t])) {
							int xDelta = tiles[t].posX - huntSprites[h].posX;
							if (tiles[t].history[1] == SPRITE_WALL) {
								huntSprites[h].posX -= xDelta / 4;
								pickHuntTarget(huntSprites[h]);
							}
						}
						// Only a hunt in approach reacts to height. A side wall, bridge or pit
						// above it pushes it down by half the gap and starts its jump; a side wall
						// below pushes it up by a quarter.
						if (huntSprites[h].collidesWith(tiles[t])) {
							int yDelta = tiles[t].posY - huntSprites[h].posY;
							if (huntSprites[h].history[2] != HUNT_PHASE_RISE && huntSprites[h].history[2] != HUNT_PHASE_PEAK
									&& huntSprites[h].history[2] != HUNT_PHASE_FALL) {
								if (yDelta < 0 && (tiles[t].history[1] == SPRITE_WALL_LEFT
										|| tiles[t].history[1] == SPRITE_BRIDGE || tiles[t].history[1] == SPRITE_PIT)) {
									huntSprites[h].posY -= yDelta / 2;
									startHuntJump(h);
									pickHuntTarget(huntSprites[h]);
								} else if (yDelta > 0 && tiles[t].history[1] == SPRITE_WALL_LEFT) {
									huntSprites[h].posY -= yDelta / 4;
									pickHuntTarget(huntSprites[h]);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Each pickup gives 50 points, plus another 50 for a non-target bonus, or for a mask while one
	 * is held. The target type counts towards the level, the skull hurts by 50 and the potion
	 * restores full health.
	 */
	protected void checkBonusCollisions() {
		for (int f = 0; f < BONUS_MAX_COUNT; f++) {
			if (bonusSprites[f].history[0] > 0 && hero.collidesWith(bonusSprites[f])) {
				int bonusType = bonusSprites[f].history[1];
				int skullType = 3;
				int potionType = 7;
				int maskType = 11;
				// counted before a completed level saves the score or the game takes it as final
				addScore(50);
				// levelComplete can open a message and save mid-loop; the loop still goes on over
				// the other slots this frame.
				if (bonusType == levelTargetTypes[currentLevel]) {
					log("bonus: TARGET... level atlamada bir adim... ");
					remainingBonuses--;
					if (remainingBonuses <= 0) {
						levelComplete();
					}
				} else if (bonusType == skullType) {
					log("bonus: skull. insta-gib");
					// On foot, health of 50 or less means this kills.
					hurtHero(50);
				} else if (bonusType == potionType) {
					log("bonus: potion.. full health");
					heroHealth = HERO_MAX_HEALTH;
				} else if (bonusType == maskType) {
					log("bonus: alakasiz bonus, puan ver..");
					// Only one mask is held at a time; a second one turns into points.
					if (!maskActive) {
						maskActive = true;
					} else {
						addScore(50);
					}
				} else {
					log("bonus: alakasiz bonus, puan ver..");
					addScore(50);
				}
				// Removal comes last, so one pickup is counted once.
				removeBonus(f);
			}
		}
	}

	/**
	 * Flies feed a mounted hero and vanish; on foot they do nothing. Any other mob hurts by 2 per
	 * frame of contact unless the hero is jumping.
	 */
	protected void checkMobCollisions() {
		// The jump state is read once, before any of this frame's hits.
		int heroState = hero.history[2];
		for (int f = 0; f < MOB_MAX_COUNT; f++) {
			if (mobSprites[f].history[0] > 0) {
				int mobType = mobSprites[f].history[1];
				// A mob whose history[2] is 4 is passed over.
				if (hero.collidesWith(mobSprites[f]) && mobSprites[f].history[2] != 4) {
					// A fly touched on foot stays in play.
					if (mobType == MOB_TYPE_FLY) {
						if (onDino) {
							log("sinege carptik.. attayiz.. mutlu ol at..");
							feedDino(5);
							removeMob(f);
						}
					} else if (heroState != HERO_STATE_RISE && heroState != HERO_STATE_PEAK && heroState != HERO_STATE_FALL) {
						// Applied every frame of contact, not once per touch.
						hurtHero(2);
						log("mob'a carptik offf off of  of of aman allahim");
					} else {
						log("mobun ustunden atladik ehiuhue");
					}
				}
			}
		}
	}

	/**
	 * Bridges and pits hurt by 2 per frame unless the hero is jumping. Walls push the hero instead
	 * of hurting: a side wall above pushes down by half the gap (twice on the dino), and other
	 * contacts push by a quarter of the gap.
	 */
	protected void checkObstacleCollisions() {
		int heroState = hero.history[2];
		for (int t = 0; t < tiles.length; t++) {
			// Jumping clears bridges and pits only; walls still push a jumping hero.
			if ((tiles[t].history[1] == SPRITE_BRIDGE || tiles[t].history[1] == SPRITE_PIT) && hero.collidesWith(tiles[t])) {
				if (heroState != HERO_STATE_RISE && heroState != HERO_STATE_PEAK && heroState != HERO_STATE_FALL) {
					hurtHero(2);
					log("ENGEL'e CARPIYORUZ.. ZARAR GORUYORUZ..");
				} else {
					log("ziplayarak kurtulduk..");
				}
			}
			// The gaps run from hero to tile, so the hero is always moved away from the tile.
			if ((tiles[t].history[1] == SPRITE_WALL || tiles[t].history[1] == SPRITE_WALL_LEFT) && hero.collidesWith(tiles[t])) {
				log("duvara carpiyoruz..");
				int xDelta = tiles[t].posX - hero.posX;
				int yDelta = tiles[t].posY - hero.posY;
				// With a side wall at y 40 and the hero at 50, yDelta is -10, and the hero moves 5
				// pixels down, or 10 on the dino.
				if (yDelta < 0 && tiles[t].history[1] == SPRITE_WALL_LEFT) {
					if (heroState != HERO_STATE_RISE && heroState != HERO_STATE_PEAK && heroState != HERO_STATE_FALL) {
						hero.posY -= yDelta / 2;
						if (onDino) {
							hero.posY -= yDelta / 2;
						}
					}
					// pushed off the bottom of the screen
					if (hero.posY >= screenHeight - 2) {
						// This takes a life as soon as the hero is pushed to the bottom edge,
						// whatever the health, without the death animation.
						onHeroDeath();
					}
				} else {
					// A side wall below pushes up by a quarter; any wall also pushes sideways by a
					// quarter of the x gap.
					if (yDelta > 0 && tiles[t].history[1] == SPRITE_WALL_LEFT) {
						hero.posY -= yDelta / 4;
					}
					if (xDelta != 0) {
						hero.posX -= xDelta / 4;
					}
				}
			}
		}
	}

	/**
	 * The boomerang captures any live hunt except a dino. A hero touching a dino mounts it;
	 * touching another hunt in approach pushes both apart. Touching a hunt never hurts.
	 */
	protected void checkHuntHeroCollisions() {
		for (int f = 0; f < HUNT_MAX_COUNT; f++) {
			if (huntSprites[f].history[0] > 0) {
				// Capture and removal both clear the slot's state, so a captured hunt is not
				// captured again.
				if (boomerangFlying && boomerang.collidesWith(huntSprites[f]) && huntSprites[f].history[1] != 10) {
					captureHunt(f);
				}
				if (hero.collidesWith(huntSprites[f])) {
					// Mounting puts the hero at the dino's position and frees the dino's slot.
					if (huntSprites[f].history[1] == 10) {
						// a hero killed earlier in this frame does not mount
						if (!onDino && !heroDead) {
							log("collision: yakaladik dinoyuuu allah allah pin pin pin pin..");
							mountDino();
							hero.posX = huntSprites[f].posX;
							hero.posY = huntSprites[f].posY;
							removeHunt(f);
						} else {
							log("collision: zaten attayiz, bi daha pinmeye ne gerek var canim:");
						}
					} else {
						// The push is bigger the closer they are, reaching 0 at 30 pixels of
						// offset. With the hunt 10 pixels right, pushX is 20, so the hunt moves 3
						// right and the hero 2 left; with it 10 left, pushX is -20 and both
						// directions flip.
						if (huntSprites[f].history[2] == HUNT_PHASE_APPROACH) {
							// push the hunt and the hero apart
							int xDelta = huntSprites[f].posX - hero.posX;
							int yDelta = huntSprites[f].posY - hero.posY;
							// Nearness is measured on each axis on its own, not as a distance.
							int reach = 30;
							int pushX;
							if (xDelta < 0) {
								pushX = -xDelta - reach;
							} else {
								pushX = reach - xDelta;
							}
							int pushY;
							if (yDelta < 0) {
								pushY = -yDelta - reach;
							} else {
								pushY = reach - yDelta;
							}
							// The hunt moves by a sixth of the push and the hero by a tenth, the
							// other way.
							huntSprites[f].posX += pushX / 6;
							huntSprites[f].posY += pushY / 6;
							hero.posX -= pushX / 10;
							hero.posY -= pushY / 10;
						}
					}
				}
			}
		}
	}

	/**
	 * boomerang throw
	 */
	protected void throwBoomerang() {
		// The frames are set on every throw.
		boomerang.setImageGridWithCenter(getImage("spr/bullet"), 1, 3, 5, 5, 5);

		boomerang.frameDelay = 0;
		// The lower the hero stands, the smaller s, and so the stronger the upward throw. On a
		// 128-pixel screen with the hero at y 98, s is 300 and the start velocity -9700.
		int s = ( (screenHeight - hero.posY) * 10);
		boomerang.posX = hero.posX + 5;
		boomerang.posY = hero.posY;
		boomerang.velocityX = 0;
		// Negative velocityY moves the boomerang up; updateBoomerang adds 700 per frame until it
		// turns back.
		boomerang.velocityY = -10000 + s;
		boomerangFlying = true;
	}

	protected void updateBoomerang() {
		// From -9700 it takes 14 frames of +700 to reach 100 and start the return.
		boomerang.velocityY += 700;

		int xDelta = 0;
		int yDelta = 0;
		// On the way up, sideways velocity builds up towards the hero's x.
		if(boomerang.velocityY < 0) {
			xDelta = (hero.posX - boomerang.posX);
			boomerang.velocityX += xDelta * 20;

		}
		else {
			// returning: steer back towards the hero
			xDelta = (hero.posX - boomerang.posX);
			yDelta = (hero.posY - boomerang.posY);
			if(yDelta == 0 )
				yDelta = 1;
			// On the return, sideways velocity is set to the x gap over the y gap, times 30000, so
			// it steers at the hero. A zero y gap is turned into 1 before dividing.
			boomerang.velocityX = (xDelta * 1000 * 30) / yDelta;

			// The throw ends when the boomerang touches the hero in a circle test.
			if (boomerang.collidesWithCircle(hero))
				boomerangFlying = false;

		}
		// Drawn before update, so the picture is one step behind the new position.
		boomerang.drawToBuffer();
		boomerang.update();
		// Missing the hero ends the throw once it is 10 pixels below the screen.
		if (boomerang.posY > screenHeight + 10)
			boomerangFlying = false;

	}

	/**
	 * A new bonus bounces by the bonusJumpTable steps, which total +11 pixels over 23 frames, and
	 * scrolls with the ground throughout. It disappears 30 pixels below the screen.
	 */
	protected void updateBonuses(){

		for(int f = 0; f<BONUS_MAX_COUNT; f++) {
			if(bonusSprites[f].history[0] != 0 ) {
				// history[16] stops at the table's length, and after that only the scroll moves
				// the bonus.
				if(bonusSprites[f].history[16] < bonusJumpTable.length) {
					bonusSprites[f].posY +=
							bonusJumpTable[ bonusSprites[f].history[16]++ ];
				}

				bonusSprites[f].frameIndex = 0;

				// Scroll comes after the bounce step, so both add up on the same frame.
				bonusSprites[f].move(0, SCROLL_SPEED);
				bonusSprites[f].drawToBuffer();

				// This is the only removal besides pickup; bonuses have no time limit.
				if( bonusSprites[f].posY >  screenHeight + 30) {
					removeBonus(f);
				}
			}
		}
	}

	/**
	 * update fly animation
	 */
	protected void updateMobs(){

		// Each live mob gets velocityY = SCROLL_SPEED, is handled by its state, is drawn, and is
		// freed once it is 30 pixels below the screen.
		for(int f = 0; f<MOB_MAX_COUNT; f++) {
			if(mobSprites[f].history[0] != 0) {

				int mobCurrentState = mobSprites[f].history[2];
				int mobType = mobSprites[f].history[1];

				// Set every frame before the state switch, whatever the state.
				mobSprites[f].velocityY = SCROLL_SPEED;

				switch (mobCurrentState) {
				// State 1 scrolls the mob in until posY > 45 - frameHeight, then switches to state
				// 2 with its first animation.
				case 1:
					mobSprites[f].move(0, SCROLL_SPEED);
					if (mobSprites[f].posY > ( 0 - mobSprites[f].frameHeight + 45)) {
						mobSprites[f].frameColumnOffset = 0;
						mobSprites[f].frameRow = 0;
						mobSprites[f].animationIndex = 0;
						log("mob ekrana girdiiiiiiiiiiiii");
						mobSprites[f].history[2] = 2;
					}
					break;
				// State 2 animates every third frame.
				case 2:
					mobSprites[f].frameDelay = 3;
					mobSprites[f].update();
					break;

				// Flies animate with the random delay of 0 to 2 chosen at spawn.
				case 3:
					if (mobType == MOB_TYPE_FLY) {
						mobSprites[f].frameDelay = mobSprites[f].history[12];
					}
					mobSprites[f].update();
					break;
				default:
					break;
				}
				mobSprites[f].drawToBuffer();
				// Checked after drawing, so a mob is drawn once more on the frame it leaves.
				if( mobSprites[f].posY >  screenHeight + 30) {
					removeMob(f);
				}
			}
		}
	}

	/**
	 * update hunt AI and states
	 */

	protected void updateHunts() {
		// captured hunts flicker, then disappear
		for(int f = 0; f<HUNT_MAX_COUNT; f++) {
			// The first loop only handles captured hunts: it fixes their frame, scrolls them and
			// plays the flicker. The second loop handles the live ones.
			int currentHuntType = huntSprites[f].history[1];
			// Types 1 and 2 show their capture frame; other types keep their current frame.
			if( huntSprites[f].history[0] != 0 && huntSprites[f].history[2] == HUNT_PHASE_DEAD ) {
				if(currentHuntType == 1) {
					huntSprites[f].frameIndex = 0;
					huntSprites[f].frameRow = 0;
					huntSprites[f].frameColumnOffset = 5;
					huntSprites[f].animationIndex = 2;
				}

				if(currentHuntType == 2) {
					huntSprites[f].frameIndex = 0;
					huntSprites[f].frameRow = 0;
					huntSprites[f].frameColumnOffset = 5;
					huntSprites[f].animationIndex = 2;
				}

				huntSprites[f].move(0, SCROLL_SPEED);

				// history[14] is a frame count: frames 1 to 11 draw the hunt every frame. After
				// that history[13] cycles so it shows one frame in four, and on the 25th frame the
				// slot is freed.
				if(huntSprites[f].history[14]++  < 24) {
					huntSprites[f].history[13]++;

					// Compares the count after the increment, so the solid part is 11 frames long.
					if(huntSprites[f].history[14] < 12) {
						huntSprites[f].drawToBuffer();
					}
					else if(huntSprites[f].history[13] < 2) {
						huntSprites[f].drawToBuffer();
					}
					else if (huntSprites[f].history[13] < 2
							|| huntSprites[f].history[13] >= 4) {
						huntSprites[f].history[13] = 0;
					}
				} else {
					// Freed here, so the second loop skips the slot on this same frame.
					removeHunt(f);
				}
			}
		}

		// Captured hunts also pass through this loop; no phase case matches them, and they are not
		// drawn here.
		for(int f = 0; f<HUNT_MAX_COUNT; f++) {
			if( huntSprites[f].history[0] != 0 ) {
				int currentHuntType = huntSprites[f].history[1];
				switch(huntSprites[f].history[2]) {
				case HUNT_PHASE_APPROACH:
					if(currentHuntType == 1 || currentHuntType == 2) {
						huntSprites[f].frameRow = 0;
						huntSprites[f].frameColumnOffset = 0;
						huntSprites[f].animationIndex = 0;
					}
					if(currentHuntType == 10) {
						huntSprites[f].frameRow = 0;
						huntSprites[f].frameColumnOffset = 2;
						huntSprites[f].animationIndex = 1;
					}

					// Only hunts in approach steer; a jump moves only through its phase cases.
					updateHuntAI(f);
					// A hunt on the ground has no height, so its shadow sits right under it.
					huntSprites[f].history[7] = 0;
					break;

				// RISE, PEAK and FALL together form a hunt's jump, started by startHuntJump.
				// RISE runs 3 frames at -5 px, PEAK 3 frames at -2, and FALL 2 frames at +1.
				// The counter in history[4] runs on through all three phases, from 0 to 5.
				case HUNT_PHASE_RISE:
					huntSprites[f].frameIndex = 0;
					if(currentHuntType == 1 || currentHuntType == 2) {
						huntSprites[f].frameRow = 0;
						huntSprites[f].frameColumnOffset = 4;
						huntSprites[f].animationIndex = 1;
					}
					if(currentHuntType == 10) {
						huntSprites[f].frameRow = 0;
						huntSprites[f].frameColumnOffset = 4;
						huntSprites[f].animationIndex = 2;
					}

					huntSprites[f].posY -= 2;
					huntSprites[f].posY -= 3;

					// Moves to PEAK once the counter is above 1, after three frames; PEAK then
					// counts on from 2.
					if(huntSprites[f].history[4] > 1){
						huntSprites[f].history[2] = HUNT_PHASE_PEAK;

					} else
						huntSprites[f].history[4]++;

					huntSprites[f].history[7]++;

					break;

				case HUNT_PHASE_PEAK:
					huntSprites[f].posY -= 2;

					if(huntSprites[f].history[4] > 3) {
						huntSprites[f].history[2] = HUNT_PHASE_FALL;
					}
					else
						huntSprites[f].history[4]++;

					break;

				case HUNT_PHASE_FALL:
					huntSprites[f].posY -= 2;
					huntSprites[f].posY += 3;

					if(huntSprites[f].history[4] > 4){
						huntSprites[f].history[2] = HUNT_PHASE_APPROACH;

						if(currentHuntType == 1 || currentHuntType == 2) {
							huntSprites[f].frameRow = 0;
							huntSprites[f].frameColumnOffset = 0;
							huntSprites[f].animationIndex = 0;
						}
						if(currentHuntType == 10) {
							huntSprites[f].frameRow = 0;
							huntSprites[f].frameColumnOffset = 2;
							huntSprites[f].animationIndex = 1;
						}

						huntSprites[f].frameIndex = 0;
					} else
						huntSprites[f].history[4]++;

					huntSprites[f].history[7]--;

					break;
				}


				// Hunts more than 45 pixels beyond a screen edge (one screen size plus 45 past the
				// top or left) are freed.
				if(	huntSprites[f].posY >  screenHeight + 45 ||
						huntSprites[f].posY < -screenHeight - 45)
					removeHunt(f);

				if(	huntSprites[f].posX >  screenWidth + 45 ||
						huntSprites[f].posX < -screenWidth - 45 )
					removeHunt(f);

				// Captured hunts were drawn by the first loop, so only live ones get a shadow and
				// a draw here.
				if (huntSprites[f].history[2] != HUNT_PHASE_DEAD ) {
					positionShadow(huntSprites[f]);
					huntSprites[f].drawToBuffer();
				}
			}
		}
	}

	/**
	 * if grounded, start the hunt's jump
	 * @param i
	 */
	protected void startHuntJump(int i) {
		// Only a hunt in approach can start a jump, so one already in the air is not restarted.
		if(huntSprites[i].history[2] == HUNT_PHASE_APPROACH) {
			huntSprites[i].history[2] = HUNT_PHASE_RISE;
			huntSprites[i].history[4] = 0;
			huntSprites[i].frameIndex = 0;
		}
	}

	/**
	 * updateHuntAI
	 * @param f -- hunt index
	 */
	protected void updateHuntAI(int f) {
		// Types 1 and 10 steer by changing velocity towards the direction in history[8] and [9],
		// and type 2 only walks right with the ground. Every hunt in approach then advances its
		// animation.
		if(huntSprites[f].history[2] == HUNT_PHASE_APPROACH) {

			switch(huntSprites[f].history[1]) {
			case 1:
			case 10: // dino
				// The hunt's age in frames, checked against HUNT_TARGET_TICKS in pickHuntTarget.
				huntSprites[f].history[15]++;
				int xDelta = 0;
				int yDelta = 0;
				// During the early steering frames set at spawn (10 for type 1), a new direction
				// is picked every frame.
				if(huntSprites[f].history[11] > 0) {
					huntSprites[f].history[11] --;
					pickHuntTarget(huntSprites[f]);
					xDelta = huntSprites[f].history[8];
					yDelta = huntSprites[f].history[9];
					if (huntSprites[f].posY  < (screenHeight / 2))
						yDelta += 1;
					else
						yDelta -= 1;
				} else {
					// After that, a new direction comes when the timer in history[10] runs out; it
					// was set to between -2 and 2, so the wait is at most a few frames.
					if(huntSprites[f].history[10]-- <= 0) {
						pickHuntTarget(huntSprites[f]);
					}
					xDelta = huntSprites[f].history[8];
					yDelta = huntSprites[f].history[9];

					// y grows downwards, so this pulls the hunt towards the middle of the screen.
					if (huntSprites[f].posY  < (screenHeight / 2))
						yDelta += 1;
					else
						yDelta -= 1;
				}
				// Each direction unit adds 40 to the velocity per frame.
				huntSprites[f].velocityX += xDelta * 40;
				huntSprites[f].velocityY += yDelta * 40;

				// Downward speed is held 500 below the scroll speed, so a hunt falls behind the
				// ground more slowly than the ground scrolls.
				if(huntSprites[f].velocityY > SCROLL_SPEED - 500)
					huntSprites[f].velocityY = SCROLL_SPEED - 500;
				if(huntSprites[f].velocityX > huntMaxSpeed)
					huntSprites[f].velocityX = huntMaxSpeed;
				if(huntSprites[f].velocityX < -huntMaxSpeed)
					huntSprites[f].velocityX = -huntMaxSpeed;

				break;
			// Type 2 moves a fixed step right and down each frame, with no steering.
			case 2:
				huntSprites[f].move(SPEED_WALK, SCROLL_SPEED);
				break;
			}
			// A delay of 0 advances the animation every frame.
			huntSprites[f].frameDelay = 0;
			huntSprites[f].update();
		}
	}

	/**
	 * Picks a direction that leans back towards the centre. On the right half, x is randomInt(4) -
	 * 3, from -3 to 0; on the left half it is randomInt(7) - 2, from -2 to 4 (for a non-negative
	 * random value). y follows the same rule by height, and the timer falls from -2 to 2.
	 */
	protected void pickHuntTarget(Sprite h) {
		// Once a hunt has lived HUNT_TARGET_TICKS frames, its last direction is kept for good.
		if(h.history[15] < HUNT_TARGET_TICKS) {
			int x ;
			// Uses the screen's halves, so the same spot always gives the same range.
			if(h.posX > screenWidth / 2 )
				x = randomInt(4) - 3;
			else
				x = randomInt(7) - 2;
			int y ;
			if(h.posY > screenHeight / 2 )
				y = randomInt(4) - 3;
			else
				y = randomInt(7) - 2;
			// A timer of 0 or less runs out on the next check, so a new direction can come the
			// very next frame.
			int t = randomInt(5) - 2;

			h.history[8] = x;
			h.history[9] = y;
			h.history[10] = t;
		}
	}



	/**
	 * spawn a hunt
	 */
	protected void spawnHunt(int huntSpawnType, int huntID, int x, int y) {
		// The slot is found before the type is checked; an unknown type returns before history[0]
		// is set, so the slot stays free.
		int index = findEmptyHuntSlot();		// find a free slot
		if (index < 0) {
			log("no empty slots");
			return;
		}
		// Type 1 gets its frames and 10 early steering frames, and picks a direction at once so it
		// moves from the first frame.
		if (huntSpawnType == HUNT_RESPAWN) {
			huntSprites[index].setFrames(getImage( huntSpritePaths[huntID]), 1, 6, 9, 20, 18, huntFrameTable);
			huntSprites[index].history[11] = 10;

			pickHuntTarget(huntSprites[index]);
		} else {
			if (huntSpawnType != 2) {
				log("Unknown type hunt..");
				return;
			}
			// Type 2 uses the second half of huntSpritePaths, huntId + 3.
			huntSprites[index].setImageGridWithCenter(getImage( huntSpritePaths[huntID + 3] ), 2, 3, 16, 16, 17);
		}
		huntSprites[index].frameIndex = 0;
		huntSprites[index].frameRow = 0;
		huntSprites[index].frameColumnOffset = 0;
		huntSprites[index].animationIndex = 0;
		// history[1] holds the type, which picks the steering and the collision rules.
		huntSprites[index].history[1] = huntSpawnType;
		huntSprites[index].history[0] = 1;
		huntSprites[index].history[2] = HUNT_PHASE_APPROACH;
		huntSprites[index].history[3] = index;
		// Age restarts at 0, so a reused slot roams with new directions again.
		huntSprites[index].history[15] = 0;
		huntSprites[index].posX = x;
		huntSprites[index].posY = y;
		huntSprites[index].frameDelay = 0;
	}

	/**
	 * Only flies load an image here; any other type keeps the image the slot already had.
	 */
	protected void spawnMob(int mobType, int x, int y) {
		int index = findEmptyMobSlot();		// find a free slot
		if (index < 0) {
			log("no empty slots");
			return;
		}
		// MOB_TYPE_FLY (63) gives 3, the fly sheet.
		int pathIndex = mobType - 60;
		switch(mobType) {
		// Flies get a frame delay of 0 to 2 at random, read by updateMobs in state 3.
		case MOB_TYPE_FLY:
			mobSprites[index].setImageGridWithCenter(getImage( mobSpritePaths[pathIndex]), 1, 2, 8, 5, 6);
			mobSprites[index].history[12] = randomInt(3);
			break;
		default:
			break;
		}
		mobSprites[index].frameIndex = 0;
		mobSprites[index].frameColumnOffset = 0;
		mobSprites[index].frameRow = 0;
		mobSprites[index].animationIndex = 0;
		mobSprites[index].history[1] = mobType;
		mobSprites[index].history[0] = 1;
		// Flies start in state 3 and animate at once; other mobs start in state 1 and scroll in
		// first.
		if(mobType == MOB_TYPE_FLY)
			mobSprites[index].history[2] = 3;
		else
			mobSprites[index].history[2] = 1;
		mobSprites[index].history[3] = index;
		mobSprites[index].posX = x;
		mobSprites[index].posY = y;
		mobSprites[index].frameDelay = 0;
	}


	/**
	 * The dino starts in startPhase. spawnRowContent passes HUNT_PHASE_APPROACH.
	 */
	protected void spawnTargetDino(int startPhase, int x, int y){

		int index = findEmptyHuntSlot();		// find a free slot
		if (index < 0) {
			log("no empty slots");
			return;
		}

		int huntID = 10;
		// Dinos use a set frame sequence instead of a frame table.
		huntSprites[index].frameSequence = huntFrames;
		// Grid of 1 by 7 frames from the dino sheet.
		huntSprites[index].setImageGrid(getImage("spr/tdino"), 1, 7);
		huntSprites[index].history[1] = huntID;
		huntSprites[index].history[0] = 1;
		huntSprites[index].history[2] = startPhase;
		huntSprites[index].history[3] = index;
		huntSprites[index].posX = x;
		huntSprites[index].posY = y;
		huntSprites[index].frameDelay = 0;

	}

	/**
	 * With all five bonus slots in use, the new bonus is dropped with no message.
	 */
	protected void spawnBonus(int bonusType, int x, int y){
		int slot = findEmptyBonusSlot();		// find a free slot
		if (slot < 0) {
			return;
		}
		// The sheet has 12 rows, one per bonus type, so types run from 0 to 11.
		bonusSprites[slot].setImageGrid(getImage( "spr/bonus" ), 12, 1);
		// The type is also the picture row, so a type's look and effect always match.
		bonusSprites[slot].frameRow = bonusType;
		bonusSprites[slot].frameColumnOffset = 0;
		bonusSprites[slot].posX = x;
		bonusSprites[slot].posY = y;
		bonusSprites[slot].history[3] = slot;

		bonusSprites[slot].history[1] = bonusType;
		bonusSprites[slot].history[0] = 1;
		// Restarts the bounce from the first entry of bonusJumpTable.
		bonusSprites[slot].history[16] = 0;
		log("bonus created: id: " + slot + " and type: " + bonusType);

	}

	/**
	 * Returns the lowest free slot, or -1 when all are taken; the other two finders work the same
	 * way.
	 */
	protected int findEmptyBonusSlot() {
		for (int h = 0; h < BONUS_MAX_COUNT; h++) {
			if (bonusSprites[h].history[0] == 0)
				return h;
		}
		log("bonus yernde bos yer bulamadim...: all slots full");
		return -1;
	}

	protected int findEmptyHuntSlot() {
		for (int k = 0; k < HUNT_MAX_COUNT; k++) {
			if (huntSprites[k].history[0] == 0)
				return k;
		}
		log("g_findEmptyHuntSprite: all slots full");
		return -1;
	}

	protected int findEmptyMobSlot() {
		for (int g = 0; g < MOB_MAX_COUNT; g++) {
			if (mobSprites[g].history[0] == 0)
				return g;
		}
		log("g_findEmptyMobSprite: all slots full");
		return -1;
	}

	/**
	 * Clearing history[2] as well as [0] makes captureHunt and the phase switch ignore the slot
	 * until it is spawned again.
	 */
	protected void removeHunt(int h) {
		huntSprites[h].history[2] = 0;
		huntSprites[h].history[0] = 0;
		huntSprites[h].frameIndex = 0;
	}
	protected void removeMob(int m) {
		mobSprites[m].history[2] = 0;
		mobSprites[m].history[0] = 0;
		mobSprites[m].frameIndex = 0;
	}

	/**
	 * Only the active flag is cleared; the next spawnBonus resets the rest.
	 */
	protected void removeBonus(int h){
		bonusSprites[h].history[0] = 0;
	}

	/**
	 * Health and happiness are shown as 8 bars each; 100 gives 8, and 60 gives 60 * 8 / 100 = 4
	 * after truncation.
	 */
	protected void drawHud() {
		// Bars are worked out fresh each frame from the current values.
		healthBars = heroHealth * HEALTH_BARS / HERO_MAX_HEALTH;
		happinessBars = dinoHappiness * HAPPINESS_BARS / 100;
		backGraphics.drawImage(getImage("ui/ihero"), 2, 110, Graphics.TOP | Graphics.LEFT);
		for (int i = 0; i < HEALTH_BARS; i++) {
			if (i < healthBars) {
				backGraphics.drawImage(getImage("ui/ihealth"), 16 + i * 4, 115, Graphics.TOP | Graphics.LEFT);
			} else {
				backGraphics.drawImage(getImage("ui/ihealth-empty"), 16 + i * 4, 115, Graphics.TOP | Graphics.LEFT);
			}
		}
		// Dino bars run right to left from x 109, 4 pixels apart, and only while mounted.
		if (onDino) {
			backGraphics.drawImage(getImage("ui/idino"), 124, 110, Graphics.TOP | Graphics.RIGHT);
			for (int i = 0; i < HAPPINESS_BARS; i++) {
				if (i < happinessBars) {
					backGraphics.drawImage(getImage("ui/ihappiness"), 109 - i * 4, 116, Graphics.TOP | Graphics.RIGHT);
				} else {
					backGraphics.drawImage(getImage("ui/ihealth-empty"), 109 - i * 4, 115, Graphics.TOP | Graphics.RIGHT);
				}
			}
		}
		// blinking mask icon
		if (maskActive) {
			// maskBlink runs from 0 to 6, and the icon shows while it is under 3: three frames out
			// of seven.
			if (maskBlink < 3) {
				backGraphics.drawImage(getImage("ui/imask"), screenWidth - getImage("ui/imask").getWidth() - 2, 15,
						Graphics.TOP | Graphics.LEFT);
			}
			maskBlink++;
			if (maskBlink > 6) {
				maskBlink = 0;
			}
		}
		// One icon per life, 8 pixels apart from the top-left corner.
		for (int i = 0; i < heroLives; i++) {
			backGraphics.drawImage(getImage("ui/ilife"), 2 + i * 8, 2, Graphics.TOP | Graphics.LEFT);
		}
		// score, drawn right to left
		numberSprite.setImageGrid(getImage("ui/numbers"), 1, 10);
		int value = score;
		int digitIndex = 0;
		// do-while draws at least one digit, so a score of 0 shows "0". Digits go right to left
		// from x 120, 6 apart: 350 draws 0 at 120, 5 at 114 and 3 at 108.
		do {
			int digit = value % 10;
			// The score number and the bonus count share one sprite, moved for each digit.
			numberSprite.posX = 120 - digitIndex * 6;
			numberSprite.posY = 2;
			numberSprite.frameIndex = digit;
			numberSprite.drawToBuffer();
			digitIndex++;
			value /= 10;
		} while (value != 0);
		// bonuses still needed, drawn right to left
		hudIcon.setImageGrid(getImage("ui/hudc"), 1, 9);
		int remaining = remainingBonuses;
		int remainingIndex = 0;
		do {
			int digit = remaining % 10;
			// On a 128-pixel screen the count's ones digit sits at x 72, and each higher digit 8
			// pixels further left.
			numberSprite.posX = 128 - screenWidth / 2 + 8 - remainingIndex * 8;
			numberSprite.posY = 3;
			numberSprite.frameIndex = digit;
			numberSprite.drawToBuffer();
			remainingIndex++;
			remaining /= 10;
		} while (remaining != 0);
		hudIcon.posX = screenWidth / 2 - 15;
		hudIcon.posY = 1;
		// The icon next to the count shows the current level's target.
		hudIcon.frameIndex = hudIconIndexes[currentLevel];
		hudIcon.drawToBuffer();
	}

	/**
	 * Finishing level index 8 wins the game; any other level moves on, saves, and shows a 30-frame
	 * message that returns to the mission screen.
	 */
	protected void levelComplete() {
		// Index 8 is the ninth and last level, the end of the per-level arrays.
		if (currentLevel >= 8) {
			showGameOver(true);
			return;
		}
		currentLevel++;
		// Saved after the increment, so a later Continue starts at the new level.
		saveProgress();
		// resetInit clears the game's flag when the box closes, so onGameEnter builds the next
		// level.
		showMessage(" Tebrikler! ", "Level atladın.", "level: " + (currentLevel + 1), 30, true, SCREEN_MISSION, true);
	}

	/**
	 * Restarts the level first and then shows a 30-frame box. No screen change follows, so play
	 * goes on once the box closes.
	 */
	protected void showDeathMessage() {
		startLevel();
		// startLevel has already cleared showingMessage, so setting the message after it keeps the
		// box visible.
		showMessage(" Öldünüz! ", "Level yeniden", "başlıyor!", 30, false, SCREEN_MISSION, false);
	}

	/**
	 * Clearing savedProgress removes Continue from the main menu. finalScore is what the
	 * high-score screen compares against.
	 */
	protected void showGameOver(boolean success) {
		clearSavedProgress();
		finalScore = score;
		if (!success) {
			// Both outcomes show the box for 25 frames and then open the high-score screen, which
			// may send the player on to name entry.
			showMessage("Oyun Bitti", "Başaramadın!", "Güle güle", 25, true, SCREEN_HIGH_SCORES, true);
		} else {
			showMessage("Oyun Bitti", "Başardın!", "Tekrar?", 25, true, SCREEN_HIGH_SCORES, true);
		}
	}

	/**
	 * Builds the grid of tiles in 8 rows of 7, 56 tiles in all, matching the length of tiles. Each
	 * tile's picture comes from the map, and none of the starting tiles collide.
	 */
	protected void initTiles() {
		// The map is reset first, so the starting tiles show the template.
		resetMap();
		int index = 0;
		log("ts---------------");
		// The tile sheet has TILE_COLUMNS (1) column and TILE_ROWS (19) rows.
		tileW = getImage("ts/" + terrainNames[getTerrainIndex()]).getWidth() / TILE_COLUMNS;
		// The height is the sheet height over 19 rows; the width uses the single column.
		tileH = getImage("ts/" + terrainNames[getTerrainIndex()]).getHeight() / TILE_ROWS;
		// Rows 1 to 8 start at y = (row - 2) * tileH, so the top row begins one tile above the
		// screen.
		for (int row = 1; row < 9; row++) {
			for (int col = -1; col < 6; col++) {
				if (tiles[index] == null) {
					tiles[index] = new Sprite();
				}
				setupTile(index);
				// Columns -1 to 5 are shifted right by a quarter tile; with 16-pixel tiles, x runs
				// -12, 4, 20 and so on up to 84.
				tiles[index].posX = col * tileW + tileW / 4;
				tiles[index].posY = (row - 2) * tileH;
				// Reads map rows 2 to 9 and columns 0 to 6 from the just-reset map.
				tiles[index].frameRow = mapGrid[row + 1][col + 1];
				tiles[index].frameColumnOffset = 0;
				// NO_TILE keeps the starting tiles out of every collision check.
				tiles[index].history[1] = NO_TILE;
				index++;
			}
		}
	}

	/**
	 * Sets the tile's frames from the terrain sheet and its downward speed.
	 */
	protected void setupTile(int index) {
		tiles[index].setImageGridWithCenter(getImage("ts/" + terrainNames[getTerrainIndex()]), TILE_ROWS, TILE_COLUMNS,
				TILE_SIZE, TILE_SIZE, TILE_SIZE);
		// velocityY matches the scroll step used in drawLevelScroll.
		tiles[index].velocityY = SCROLL_SPEED;
	}

	/**
	 * Clears to black, moves each tile down by the scroll step and draws it. A tile that reaches 7
	 * * tileH jumps back to -tileH with the next map row, so tiles cycle through 8 rows.
	 */
	protected void drawLevelScroll() {
		backGraphics.setClip(0, 0, screenWidth, screenHeight);
		backGraphics.setColor(0, 0, 0);
		// Tiles are drawn on top of this black fill.
		backGraphics.fillRect(0, 0, screenWidth, screenHeight);
		int rowGenerated = 0;
		int column = 0;
		// The tile is drawn before the wrap test, so it shows at the bottom on the frame it wraps.
		for (int t = 0; t < tiles.length; t++) {
			tiles[t].move(0, SCROLL_SPEED);
			tiles[t].drawToBuffer();
			// tiles leaving the bottom are recycled at the top with a new row
			if (tiles[t].posY >= 7 * tileH) {
				// Only the first tile to wrap in a frame makes a new map row.
				if (rowGenerated == 0) {
					generateRow();
					rowGenerated = 1;
				}
				// The tiles of one row share a y and a speed, so all seven wrap on the same frame
				// in array order and get columns 0 to 6. The row read is 2, so a new row of the
				// map appears two rows later.
				int tileType = mapGrid[2][column];
				setupTile(t);
				tiles[t].frameRow = tileType;
				tiles[t].frameColumnOffset = 0;
				tiles[t].image = getImage("ts/" + terrainNames[getTerrainIndex()]);
				// Goes back above the top edge, one tile high.
				tiles[t].posY = -1 * tileH;
				// The tile number decides collision. The pattern tiles 11 to 18 push from the side,
				// except the side wall 14, which is a full wall. 2 to 4 are bridges, and 5 to 10
				// (rock and grass runs) are pits. Everything else never collides.
				if (tileType >= 11 && tileType <= 18) {
					tiles[t].history[1] = SPRITE_WALL_LEFT;
					if (tileType == 14) {
						tiles[t].history[1] = SPRITE_WALL;
					}
				} else if (tileType >= 2 && tileType <= 4) {
					tiles[t].history[1] = SPRITE_BRIDGE;
				} else if (tileType >= 5 && tileType <= 10) {
					tiles[t].history[1] = SPRITE_PIT;
				} else {
					tiles[t].history[1] = NO_TILE;
				}
				// Counts the tiles that have wrapped this frame, which picks their map column.
				column++;
			}
		}
	}

	/**
	 * Shifts the top rows one step down and clears row 0 for generateRow to fill.
	 */
	protected void scrollMap() {
		// Keeps the shift inside the map; with 4 rows and 10 rows of map, nothing changes.
		if (MAP_SCROLL_ROWS > MAP_HEIGHT - 1) {
			MAP_SCROLL_ROWS = MAP_HEIGHT - 1;
		}
		// Copying from the bottom up keeps each row from being overwritten before it has been
		// copied.
		for (int row = MAP_SCROLL_ROWS - 1; row >= 0; row--) {
			for (int col = 0; col < MAP_WIDTH; col++) {
				mapGrid[row + 1][col] = mapGrid[row][col];
			}
		}
		// Both outcomes write 0, so row 0 starts empty; each column still uses one random number.
		for (int col = 0; col < MAP_WIDTH; col++) {
			if (inRange(randomInt(100), 0, SPAWN_RATE_A)) {
				mapGrid[0][col] = 0;
			} else {
				mapGrid[0][col] = 0;
			}
		}
	}

	/**
	 * For a non-negative value from nextRandom, the result runs from 0 to range - 1.
	 */
	protected int randomInt(int range) {
		return nextRandom() % range;
	}

	/**
	 * The range is half-open: min is in it and max is not, so inRange(x, 0, 30) is true 30 times
	 * in 100.
	 */
	protected boolean inRange(int value, int min, int max) {
		if (value >= min && value < max) {
			return true;
		}
		return false;
	}

	/**
	 * Any tile from 2 to 19 counts as solid; cells outside the map never do.
	 */
	protected boolean isSolid(int col, int row) {
		return isTileBlocked(col, row, 9);
	}

	/**
	 * Modes 1, 2 and 9 run the same test, and any other mode returns false.
	 */
	protected boolean isTileBlocked(int col, int row, int mode) {
		switch (mode) {
		case 1:
		case 2:
		case 9:
			if (col >= 0 && row >= 0 && col < MAP_WIDTH && row < MAP_HEIGHT) {
				int tile = mapGrid[row][col];
				if (tile >= 2 && tile <= 10 || tile >= 11 && tile <= 19) {
					return true;
				}
				break;
			}
			return false;
		default:
			break;
		}
		return false;
	}

	/**
	 * Looks at one neighbour of a map cell: direction 0 is the cell to the left, and 1 the cell
	 * below, in the older row. Returns 1 when the neighbour continues the given tile's pattern, -1
	 * when some other solid tile is there, and 0 otherwise or outside the map.
	 */
	protected int checkNeighbor(int direction, int tileType, int col, int row) {
		switch (tileType) {
		case 2:
			// For bridge type 2, 1 means the left neighbour is one of the listed pattern tiles.
			if (direction == 0) {
				int tileCol = col - 1;
				int tileRow = row;
				if (tileRow >= 0 && tileCol >= 0 && tileCol < MAP_WIDTH && tileRow < MAP_HEIGHT) {
					if (mapGrid[tileRow][tileCol] != 12 && mapGrid[tileRow][tileCol] != 13 && mapGrid[tileRow][tileCol] != 14
							&& mapGrid[tileRow][tileCol] != 17 && mapGrid[tileRow][tileCol] != 21
							&& mapGrid[tileRow][tileCol] != 22 && mapGrid[tileRow][tileCol] != 24
							&& mapGrid[tileRow][tileCol] != 25) {
						return 0;
					}
					return 1;
				}
				return 0;
			}
			// Below a bridge, 1 means the cell under it is one of the listed pattern tiles.
			if (direction == 1) {
				int tileCol = col;
				int tileRow = row + 1;
				if (tileRow >= 0 && tileCol >= 0 && tileCol < MAP_WIDTH && tileRow < MAP_HEIGHT) {
					if (mapGrid[tileRow][tileCol] != 11 && mapGrid[tileRow][tileCol] != 13 && mapGrid[tileRow][tileCol] != 14
							&& mapGrid[tileRow][tileCol] != 16 && mapGrid[tileRow][tileCol] != 19
							&& mapGrid[tileRow][tileCol] != 21 && mapGrid[tileRow][tileCol] != 24
							&& mapGrid[tileRow][tileCol] != 23) {
						if (!isTileBlocked(tileCol, tileRow, 2)) {
							return 0;
						}
						return 0;
					}
					return 1;
				}
				return 0;
			}
			break;
		// Rock (5) and grass (8) runs look only to the left.
		case 5:
		case 8:
			if (direction == 0) {
				int tileCol = col - 1;
				int tileRow = row;
				if (tileRow >= 0 && tileCol >= 0 && tileCol < MAP_WIDTH && tileRow < MAP_HEIGHT) {
					// A left neighbour of the base tile or base + 1 continues the run; base + 2
					// ends one, so it falls under the blocked case.
					if (mapGrid[tileRow][tileCol] != tileType && mapGrid[tileRow][tileCol] != tileType + 1) {
						if (!isTileBlocked(tileCol, tileRow, 1)) {
							return 0;
						}
						return -1;
					}
					return 1;
				}
				return 0;
			}
			break;
		case 12:
			if (direction == 0) {
				int tileCol = col - 1;
				int tileRow = row;
				if (tileRow >= 0 && tileCol >= 0 && tileCol < MAP_WIDTH && tileRow < MAP_HEIGHT) {
					if (mapGrid[tileRow][tileCol] != 11 && mapGrid[tileRow][tileCol] != 12
							&& mapGrid[tileRow][tileCol] != 15 && mapGrid[tileRow][tileCol] != 18) {
						return 0;
					}
					return 1;
				}
				return 0;
			}
			// Below a pattern middle, 14, 15 or 16 continue a wall line; this is what
			// updatePattern checks to extend or close a pattern.
			if (direction == 1) {
				int tileCol = col;
				int tileRow = row + 1;
				if (tileRow >= 0 && tileCol >= 0 && tileCol < MAP_WIDTH && tileRow < MAP_HEIGHT) {
					if (mapGrid[tileRow][tileCol] != 14 && mapGrid[tileRow][tileCol] != 15
							&& mapGrid[tileRow][tileCol] != 16) {
						if (!isTileBlocked(tileCol, tileRow, 2)) {
							return 0;
						}
						return -1;
					}
					return 1;
				}
				return 0;
			}
			break;
		default:
			break;
		}
		return 0;
	}

	/**
	 * Called from initTiles at each level start. Clearing patternOpen lets a new pattern start at
	 * once.
	 */
	protected void resetMap() {
		patternOpen = false;
		for (int row = 0; row < MAP_HEIGHT; row++) {
			for (int col = 0; col < MAP_WIDTH; col++) {
				mapGrid[row][col] = mapTemplate[row][col];
			}
		}
	}

	/**
	 * Makes one new map row: scroll, extend or start a wall pattern, maybe rock and grass runs,
	 * then hunts, bridges or flies.
	 */
	protected void generateRow() {
		scrollMap();
		updatePattern();
		// Rocks and grass each get a 30 percent chance. placeTiles stops at the first solid cell,
		// so grass only fills the empty columns before any wall or rock.
		if (inRange(randomInt(100), 0, 30)) {
			placeRockTiles();
		}
		if (inRange(randomInt(100), 0, 30)) {
			placeGrassTiles();
		}
		// Runs last, so its space checks see the row's walls and runs.
		spawnRowContent();
	}

	/**
	 * One roll decides the row. Below HUNT_SPAWN_RATE it spawns a hunt, or with DINO_SPAWN_RATE
	 * percent chance a rideable dino while the hero is not mounted. That row then gets no bridges
	 * and no flies.
	 */
	protected void spawnRowContent() {
		// Counts the solid tiles in the new row; four or more leaves no room for bridges.
		int obstacleCount = 0;
		int roll = randomInt(100);
		for (int col = 0; col < MAP_WIDTH; col++) {
			// Values 0 and 1 count as empty, and 2 and up as obstacles.
			if (mapGrid[0][col] >= 2) {
				obstacleCount++;
			}
		}
		// With HUNT_SPAWN_RATE 24, rolls 0 to 23 spawn a hunt and end the row.
		if (inRange(roll, 0, HUNT_SPAWN_RATE)) {
			// x lies from 20 up to screenWidth - 20, and y -35 starts the hunt above the screen.
			int spawnX = randomInt(screenWidth - 40) + 20;
			int huntId = randomInt(3);
			// While mounted, the dino roll always gives a normal hunt.
			if (inRange(randomInt(100), 0, DINO_SPAWN_RATE) && !onDino) {
				log("  DINOOOOOOOOOOOOOOOAAAAAAAAAA ");
				spawnTargetDino(HUNT_PHASE_APPROACH, spawnX, -35);
			} else {
				log("===============================>>>>>>>>>>>>>>> HUNT!!");
				spawnHunt(HUNT_RESPAWN, huntId, spawnX, -35);
			}
			return;
		}
		int flySpawned = 0;
		int spacing = SPAWN_SPACING;
		// The bridge test reuses the same roll as the hunt test.
		if (obstacleCount < 4) {
			for (int col = 0; col < MAP_WIDTH; col++) {
				// A column qualifies when the same roll falls in [col*spacing, (col+1)*spacing).
				// The roll has already failed the hunt test, so only ranges at or above
				// HUNT_SPAWN_RATE can match. With a spacing of 0 every range is empty. The column
				// also needs the cell below to be clear and at least one diagonal neighbour below
				// to be clear.
				if (mapGrid[0][col] <= 1 && inRange(roll, col * spacing, (col + 1) * spacing) & !isSolid(col, 1)
						&& (!isSolid(col + 1, 1) || !isSolid(col - 1, 1))) {
					// 0 to 19 gives bridge 2, 20 to 39 gives 3, 40 to 59 gives 4, and 60 and up
					// leaves the cell empty.
					int tileRoll = randomInt(100);
					if (inRange(tileRoll, 0, 20)) {
						mapGrid[0][col] = 2;
					}
					if (inRange(tileRoll, 20, 40)) {
						mapGrid[0][col] = 3;
					}
					if (inRange(tileRoll, 40, 60)) {
						mapGrid[0][col] = 4;
					}
				}
			}
		}
		// at most one fly swarm per row
		for (int col = 0; col < MAP_WIDTH; col++) {
			// Each column uses its own fly roll, even after a swarm has been placed.
			int flyRoll = randomInt(100);
			// A swarm needs a clear cell in the new row and a FLY_SPAWN_RATE chance, and only the
			// first column to pass gets one.
			if (!isSolid(col, 0) && inRange(flyRoll, 0, FLY_SPAWN_RATE) && flySpawned == 0) {
				// One roll picks which of the eight fly spots are filled, by overlapping ranges. A
				// roll of 45 fills seven, but the mob pool holds five, so the rest are turned away
				// by spawnMob.
				int swarmRoll = randomInt(100);
				if (inRange(swarmRoll, 0, 60)) {
					// Flies sit around x = (col - 1) * 32 + 11, above the screen at y -102 to -90,
					// so they come in with the scroll.
					spawnMob(MOB_TYPE_FLY, (col - 1) * 32 + 11 + 0, -102);
				}
				if (inRange(swarmRoll, 30, 100)) {
					spawnMob(MOB_TYPE_FLY, (col - 1) * 32 + 11 + 6, -96);
				}
				if (inRange(swarmRoll, 20, 90)) {
					spawnMob(MOB_TYPE_FLY, (col - 1) * 32 + 11 - 6, -96);
				}
				if (inRange(swarmRoll, 35, 85)) {
					spawnMob(MOB_TYPE_FLY, (col - 1) * 32 + 11 + 6, -90);
				}
				if (inRange(swarmRoll, 0, 25)) {
					spawnMob(MOB_TYPE_FLY, (col - 1) * 32 + 11 - 12, -102);
				}
				if (inRange(swarmRoll, 10, 50)) {
					spawnMob(MOB_TYPE_FLY, (col - 1) * 32 + 11 + 6, -102);
				}
				if (inRange(swarmRoll, 30, 75)) {
					spawnMob(MOB_TYPE_FLY, (col - 1) * 32 + 11 - 6, -102);
				}
				if (inRange(swarmRoll, 40, 100)) {
					spawnMob(MOB_TYPE_FLY, (col - 1) * 32 + 11 + 12, -90);
				}
				// Marks the row's swarm as placed so later columns skip it.
				flySpawned = 1;
			}
		}
	}

	/**
	 * Grass runs use tiles 8, 9 and 10.
	 */
	protected void placeGrassTiles() {
		placeTiles(TILE_GRASS_B);
	}

	protected void placeRockTiles() {
		placeTiles(TILE_ROCK_B);
	}

	/**
	 * A pattern may only start when row 1 holds no solid tile, and only with a PATTERN_START_RATE
	 * percent chance. While patternOpen is set, no new pattern starts. resetMap clears the flag.
	 */
	protected void updatePattern() {
		// A new pattern may only start when none is open; an open one is extended or closed below.
		if (!patternOpen) {
			int column = 0;
			// A solid tile anywhere in row 1 stops any new pattern this row.
			for (int col = 0; col < MAP_WIDTH; col++) {
				if (isSolid(col, 1)) {
					return;
				}
			}
			// The same roll picks the start chance and the gap.
			int roll = randomInt(100);
			if (inRange(roll, 0, PATTERN_START_RATE)) {
				// An odd roll leaves column 0 empty and starts at column 1; an even roll starts at
				// column 0.
				int gap = roll % 2;
				for (int k = 0; k < gap; k++) {
					mapGrid[0][++column] = 0;
				}
				// 15 opens the left part, followed by zero or one 12 and then 17.
				mapGrid[0][column] = 15;
				int middle = randomInt(100) % 2;
				for (int k = 0; k < middle; k++) {
					mapGrid[0][++column] = 12;
				}
				// After 17, a spacer of two cells if the left part ended at column 1, or one cell
				// otherwise, then 18 starts the right part. For example, roll 7 with one middle
				// piece would give 0, 15, 12, 17, 0, 18, then more.
				mapGrid[0][++column] = 17;
				randomInt(100);
				int spacer;
				// A shorter left part gets the wider gap.
				if (column == 1) {
					spacer = 2;
				} else {
					spacer = 1;
				}
				for (int k = 0; k < spacer; k++) {
					mapGrid[0][++column] = 0;
				}
				// 18 opens the right part, which can take extra 12s and a closing 16.
				mapGrid[0][++column] = 18;
				int tailRoll = randomInt(100);
				// tailRoll % (6 - column) extra pieces, with 16 only while column 6 is still free.
				// With 18 at column 4, 0 or 1 piece of 12 follows, then 16 if it fits.
				if (column < 6) {
					int extra = tailRoll % (6 - column);
					for (int k = 0; k < extra; k++) {
						mapGrid[0][++column] = 12;
					}
					if (column < 6) {
						mapGrid[0][++column] = 16;
					}
				}
				// Only set after a full row was written, so the next row extends it.
				patternOpen = true;
				return;
			}
		}
		// An open pattern is extended 90 percent of the time and closed otherwise.
		if (patternOpen) {
			int column = 0;
			int leftDone = 0;
			int rightDone = 0;
			// Extend: each column whose cell below is 14, 15 or 16 gets the side wall 14, up to
			// two walls.
			if (inRange(randomInt(100), 0, PATTERN_RATE)) {
				do {
					if (leftDone != 0 && rightDone != 0) {
						return;
					}
					// The result of this call is not used.
					checkNeighbor(0, 12, column, 0);
					// The cell below decides: a wall or pattern edge there is carried on into the
					// new row.
					if (checkNeighbor(1, 12, column, 0) == 1) {
						mapGrid[0][column] = 14;
						if (leftDone == 0) {
							leftDone = 1;
						} else {
							rightDone = 1;
						}
					}
				} while (++column <= 7);
				return;
			}
			// Close: the first matching column gets 11 and 17, and a later one gets 18 and 13. The
			// pattern closes once both are placed.
			do {
				if (leftDone != 0 && rightDone != 0) {
					patternOpen = false;
					return;
				}
				// The left side is closed first, and the right side is only looked for after it.
				if (leftDone == 0) {
					if (checkNeighbor(1, 12, column, 0) == 1) {
						mapGrid[0][column] = 11;
						mapGrid[0][++column] = 17;
						leftDone = 1;
					}
				} else if (checkNeighbor(1, 12, column + 1, 0) == 1) {
					// The right closing pair is written at this column and the next one.
					mapGrid[0][column] = 18;
					mapGrid[0][++column] = 13;
					rightDone = 1;
				}
			} while (++column <= 7);
			return;
		}
	}

	/**
	 * Walks row 0 from the left while cells are empty, stopping at the first solid one. A run
	 * starts at a cell with clear neighbours with SPAWN_RATE_B chance, goes on while its left
	 * neighbour is the base tile or base + 1, and ends with base + 2.
	 */
	protected void placeTiles(int baseTile) {
		// The loop condition is checked at each new column, so a tile placed in this row ends the
		// walk once the next column is solid.
		for (int col = 0; col < MAP_WIDTH && mapGrid[0][col] <= 1; col++) {
			// Finds whether the left cell starts or continues a run of this base.
			int neighbor = checkNeighbor(0, baseTile, col, 0);
			boolean rightSolid = isSolid(col + 1, 0);
			// To start a run, the right cell and both cells below must be clear; with SPAWN_RATE_B
			// 15 that happens 15 times in 100.
			if (neighbor == 0) {
				if (!rightSolid && !isTileBlocked(col + 1, 1, 2) && !isTileBlocked(col, 1, 2)
						&& inRange(randomInt(100), 0, SPAWN_RATE_B)) {
					mapGrid[0][col] = baseTile;
				}
			} else if (neighbor == 1) {
				// A run is continued: base + 1 with a SPAWN_RATE_C (50) chance, otherwise the end
				// piece base + 2.
				int roll = randomInt(100);
				if (!rightSolid) {
					// A solid tile below-right forces the end piece, so a run stops before
					// stepping over an obstacle in the older row.
					if (isTileBlocked(col + 1, 1, 2)) {
						mapGrid[0][col] = baseTile + 2;
					} else if (inRange(roll, 0, SPAWN_RATE_C)) {
						mapGrid[0][col] = baseTile + 1;
					} else {
						mapGrid[0][col] = baseTile + 2;
					}
				} else {
					mapGrid[0][col] = baseTile + 2;
				}
			}
		}
	}

}
