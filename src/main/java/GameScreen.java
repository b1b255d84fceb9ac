/*
 * Runs a full-screen game as a state machine whose states are negative integer codes. Each pass of
 * run() calls the old state's leave function, drains the queued keys, calls the new state's entry
 * function, ticks the current state and repaints. nextState holds the requested code and
 * currentState the running one. Ticks ask for a change by returning a code other than -1; key
 * handlers write nextState directly. Many static and instance fields are shared across states: the
 * slot-machine bonus, the high-score table, the parsed config texts and the record-store save data
 * all live here, so the order of states decides what is loaded.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * FullCanvas gives paint the whole 176 by 208 screen that every drawing routine here assumes, and
 * run() is the body of the frame loop.
 */
public class GameScreen extends FullCanvas implements Runnable {

	private Main midlet;

	Display display;
	/**
	 * Created only in loadResources, so it is null before the loading state has run.
	 */
	public static Random random;
	 
	//游戏主循环相关变量
	 
	public boolean running;
	
	/**
	 * Volatile because hideNotify and showNotify write it on the UI thread while run() reads it on
	 * every pass.
	 */
	public volatile boolean paused;
	
	 
	/**
	 * Reset to 0 by updateState on every state change and wrapped at 2520 by runStateTick. States
	 * take it modulo 2 or 5 to blink or pace animations.
	 */
	public static int frameCounter;
	
	//游戏状态
	 
	public static int stateTimer;
	
	public Image backgroundImage;
	public Image startImage;
	public Image frameImage;
	public Image wordStrip;
	public Image highlightImage;
	public Image word3Image;
	public Image talkImage;
	public Image pageArrowImage;
	public Image arrowImage;
	
	/**
	 * Set to 1 by a title-screen key. updateTitle then returns -4 on its next tick.
	 */
	public byte pendingTransition;
	
	 
	/**
	 * The requested state. The constructor sets -2, so the first frame enters the logo. It never
	 * holds -1, because runStateTick ignores a -1 result.
	 */
	public static int nextState;
	
	/**
	 * Starts at -1, which matches no case, so the first frame runs no leave, no key or tick code
	 * for an old state, and only the entry of -2.
	 */
	public static int currentState;
	
	/**
	 * Written by showNotify so that the select key in pause state -16 can go back to the
	 * interrupted state.
	 */
	public int previousState;
	
	 
	/**
	 * Built in the constructor. The static fields below it (navigator, recordStore, textRenderer)
	 * are built only in loadResources, so states that use them must come after -3.
	 */
	public static ResourceLoader imageLoader;
	
	 
	public static GameScene activeScene;
	
	 
	public static Navigator navigator;
	
	public static GameRecordStore recordStore;
	
	 
	/**
	 * The number of advanceLoading steps in a full load. It is 8, matching the eight calls in
	 * loadResources.
	 */
	public int loadingTotal;
	
	public int loadingProgress;
	
	/**
	 * The bar fill in pixels, from 0 to 148 inside the 152-wide outline.
	 */
	public int loadingBarPos;
	
	/**
	 * Read position in keyQueue while handleKeys drains it.
	 */
	private int inputIndex;
	
	private int keyCount;
	
	/**
	 * Five rows of {type, mapped key}; type 1 is a press and 2 a release. Events beyond five in
	 * one frame are dropped, not queued.
	 */
	private int[][] keyQueue;
	
	public boolean yesSelected;
	
	/**
	 * While true, createScene keeps the existing scene and disposeScene does nothing. Leaving -5
	 * for the menu or pause therefore keeps the scene alive.
	 */
	public static boolean sceneLoaded;
	
	/**
	 * Start time of the current frame, used by run() to pace frames to at least 62 ms.
	 */
	private static long frameStart;
	
	private static long lastTick;
	
	/**
	 * The y offset of each credit line. It is allocated once, sized to creditLines, and its last
	 * slot is never used.
	 */
	public int[] scrollOffsets;
	
	public int scrollIndex;
	
	/**
	 * The page of dialogPanel being shown. A value equal to the page count means the dialog is
	 * closed, and the gamble keys then act on the choice screen.
	 */
	public int talkIndex;
	
	/**
	 * Compared with stageScores.length (20) to choose the ending, and with 5 or multiples of 5
	 * during bonus loading.
	 */
	public int gameProgress;
	
	public int[] stageScores;
	
	public int[] stageRecords;

	public int[] hudValues;
	
	public ScrollPanel mainPanel;
	
	public ScrollPanel dialogPanel;
	
	/**
	 * Choice-menu row from 0 to 2. It wraps at both ends.
	 */
	public int menuCursor;
	
	public int menuOffset;
	
	public int savedProgress;
	
	/**
	 * Parallel to rankScores: entry i is the name for score i. The five defaults stay until
	 * loadRanking or a new entry replaces them.
	 */
	public String[] rankNames;
	
	public String nameInput;
	
	/**
	 * Three indices into GameData.nameLetters, one per name slot.
	 */
	public int[] nameLetterIndex;
	
	public int nameCursor;
	
	public int[] rankScores;
	
	public int newScore;
	
	/**
	 * Row the new score was inserted at, or -1 when it did not beat any stored score.
	 */
	public int newRankIndex;
	
	public int tickCounter;
	
	public boolean hasSavedGame;
	
	public boolean gameStarted;
	
	public boolean hintShown;
	
	public int idleTicks;
	
	public int resetTicks;
	

	public static int spareStatic;
	
	 
	/**
	 * Three reels of five visible cells. Each value indexes GameData.reelSymbols, and row 2 is the
	 * payline that checkWin compares.
	 */
	public int[][] reelStops;
	
	/**
	 * Pixel scroll of each reel. It stays below 40, and reaching 40 shifts the reel by one symbol.
	 */
	public int[] reelOffsets;
	
	/**
	 * Index into GameData.reelSpeedSteps. The top index is full speed and 0 is stopped.
	 */
	public int[] reelSpeeds;
	
	public boolean[] reelLocked;
	
	/**
	 * The symbol a locked reel decelerates toward, or -1 until it is captured on the reel's first
	 * symbol shift after locking.
	 */
	public int[] reelTargets;
	
	/**
	 * How many reels are locked, from 0 to 3. Reels lock strictly left to right, and drawLights
	 * skips the locked ones.
	 */
	public int lockedReels;
	
	public int winnings;
	
	public int bet;
	
	/**
	 * Computed in paintGamble from bet and gambleLevel, then used by checkWin as the base win
	 * amount.
	 */
	public int payout;
	
	public boolean spinning;
	
	public boolean animating;
	
	public int animFrame;
	
	public boolean resultShown;
	
	public int spinPhase;
	
	/**
	 * 0 means no result decided yet. checkWin fills it only while it is still 0.
	 */
	public int winAmount;
	
	/**
	 * Decimal digit count of winAmount. drawNumber is given one slot more than this.
	 */
	public int winDigits;
	
	public boolean bigWin;
	
	public int resultIndex;
	
	/**
	 * Bet slider position from 0 to 9; each step moves the knob 11 px.
	 */
	public int gambleLevel;
	
	/**
	 * Selected gamble option: 0 opens the bet slider and 1 takes the bet and leaves.
	 */
	public int gambleChoice;
	
	public Image luckySlotImage;
	
	public Image slotBgImage;
	
	public Image handleImage;
	
	public Image uiImage;
	
	public Image lightImage;
	
	public Image itemImage;
	
	public Image betBarImage;
	
	public Image betKnobImage;
	
	public Image gambleChoiceImage;
	
	public Image digitStripImage;
	
	public Image xuantiaoImage;
	
	public int resultType;
	
	/**
	 * Frames left in the win display. checkWin sets it to 25, and updateSlots counts it down
	 * before opening the result dialog.
	 */
	public int spinTimer;
	
	public int luckySlotFrame;
	
	/**
	 * Animation frame from 0 to 3 for the highlighted gamble option. It cycles only while the
	 * slider is closed.
	 */
	public int gambleFrame;
	
	public boolean gambleActive;
	
	 
	/**
	 * Horizontal offsets of the four horizontal bands moved by scrollBackground. All start at 0.
	 */
	public int[] stripOffsets;
	
	public int scrollPhase;
	
	/**
	 * How many bands are moving. The constructor sets 1, so the first band moves first.
	 */
	public int scrollCount;
	
	public int spareIndex;
	
	public int spareFlagA;
	
	public int spareFlagB;
	
	 
	public int slideOffset;
	
	public int spareFlagC;
	
	/**
	 * Only layer 0 is loaded and drawn by paintBackground.
	 */
	public Image[] bgLayers;
	
	public int spareX;
	
	public int spareY;
	
	public boolean exitFlag;
	
	public int spareO;
	

	public boolean hasRecords;
	
	 
	/**
	 * Ten slots are loaded, but the flag screen shows and selects only the first five.
	 */
	public Image[] flagImages;
	
	public Image flagNameImage;
	
	public Image flagFrameImage;
	
	public int flagIndex;
	
	public int flagScroll;
	
	/**
	 * Total ticks of the bonus loading sequence. It also sets the bar length: 34 ticks times 4 px
	 * is 136 px.
	 */
	public int bonusLoadingLength;
	
	/**
	 * Vertical shift in pixels of the name-entry arrows, either 0 or 2.
	 */
	public int cursorPhase;
	
	public static TextRenderer textRenderer;
	
	public static Image titleImage;
	
	public boolean scrollDown;
	
	public boolean scrollUp;
	
	public int progressWidth;
	
	/**
	 * The flag chosen on the first screen. It picks the config text, word images and text style
	 * for the rest of the game.
	 */
	public int selectedIndex;
	
	/**
	 * Disposes the scene only when it is not flagged as loaded. It is called just before the app
	 * is destroyed.
	 */
	public void releaseScene() {
		if (!sceneLoaded && activeScene != null) {
			activeScene.dispose();
			activeScene = null;
		}
	}
	
	public void startRunning() {
		running = true;
		paused = false;
	}
	
	public void stopRunning() {
		running = false;
	}
	
	/**
	 * Sets nextState to -2 and currentState to -1 so the first frame enters the logo state.
	 * navigator, recordStore and textRenderer stay null until loadResources.
	 */
	public GameScreen(Main midlet,Display display) {
		stageScores = new int[20];
		stageRecords = new int[20];
		stripOffsets = new int[4];
		scrollCount = 1;
		bgLayers = new Image[3];
		flagImages = new Image[10];
		rankNames = new String[] { "com", "com", "com", "com", "com" };
		nameLetterIndex = new int[3];
		rankScores = new int[5];
		hudValues = new int[6];
		reelStops = new int[3][5];
		reelOffsets = new int[3];
		reelSpeeds = new int[3];
		reelLocked = new boolean[3];
		reelTargets = new int[3];
		this.display=display;
		this.midlet = midlet;
		gameProgress = 0;
		currentState = -1;
		nextState = -2;
		keyCount = 0;
		keyQueue = new int[5][2];
		imageLoader = new ResourceLoader();
		mainPanel = new ScrollPanel();
		dialogPanel = new ScrollPanel();
		sceneLoaded = false;
		gameStarted = false;
		startRunning();
	}
	
	/**
	 * run() skips every frame while paused, so nothing is ticked or painted until showNotify.
	 */
	protected void hideNotify() {
		paused = true;
	}

	/**
	 * Sends the game to pause state -16 whenever the screen comes back, except in the logo (-2)
	 * and flag (-21) states. Example: shown again while nextState is -12, it stores -12 in
	 * previousState and requests -16; select in pause then returns to -12.
	 */
	protected void showNotify() {
		// Skipping -16 keeps a second show during the pause from overwriting the return target
		// with -16 itself.
		if (nextState != -16) {
			previousState = nextState;
		}
		if (nextState == -2 || nextState == -21) {

		} else {
			nextState = -16;
		}
		paused = false;
	}

	public void run() {
		// Leave runs before updateState, while currentState still names the old state. Keys are
		// handled before the switch, so this frame's keys reach the old state and the tick and
		// paint reach the new one.
		while (running) {
			if (paused) {
				continue;
			}
			frameStart = System.currentTimeMillis();
			exitPreviousState();
			System.gc();
			handleKeys();
			updateState();
			runStateTick();
			repaint();
			 
			// In exit state -7 the loop does not wait for the paint to finish before pacing.
			if (currentState != -7) {
				serviceRepaints();
			}
			 
			// Busy-yields until 62 ms have passed since frameStart, then sleeps 10 ms more, so a
			// frame takes at least about 72 ms.
			while (System.currentTimeMillis() - frameStart < 62L) {
				Thread.yield();
			}
			try {
				Thread.sleep(10L);
			} catch (Exception ex) {
			}
		}
	}
	
	public void updateState() {
		// The scene is reactivated on every frame spent in -5, not only on entry.
		if (nextState == -5 && activeScene != null) {
			activeScene.activate();
		}
		if (nextState == currentState) {
			return;
		}
		// Each new state starts its frameCounter-based timing from 0.
		frameCounter = 0;
		switch (nextState) {
		case -21:
			loadFlagImages();
			break;
		case -20:
			enterEnding();
			break;
		case -19:
			enterBonusLoading();
			break;
		case -18:
			enterRanking();
			break;
		case -17:
			enterNameInput();
			break;
		case -16:
			enterPause();
			break;
		case -15:
			enterBlank();
			break;
		case -13:
			enterChoice();
			break;
		case -12:
			enterGamble();
			break;
		case -11:
			initScrollList();
			break;
		case -9:
			resetTitle();
			break;
		case -8:
			initScroll();
			break;
		case -7:
			enterExit();
			break;
		case -6:
			enterQuit();
			break;
		case -5:
			createScene();
			break;
		case -4:
			navigator.enter();
			break;
		case -3:
			enterLoading();
			break;
		case -2:
			resetTimer();
			break;
		}
		// Copied after the entry call, so an entry that sets nextState itself (as enterNameInput
		// does with -18) lands straight in that state without running the target's entry function.
		currentState = nextState;
	}
	
	public void runStateTick() {
		// -1 means stay. Every tick returns -1 unless it wants a state change.
		int next = -1;
		if (frameCounter < 2520)// 2*2*2*3*3*5*7
		{
			frameCounter++;
		} else {
			frameCounter = 0;
		}
		switch (currentState) {
		case -21:
			next = tickFlagSelect();
			break;
		case -20:
			next = updateEnding();
			break;
		case -19:
			next = updateBonusLoading();
			break;
		case -18:
			next = tickRanking();
			break;
		case -17:
			next = blinkCursor();
			break;
		case -16:
			next = tickPause();
			break;
		case -15:
			next = tickBlank();
			break;
		case -13:
			next = tickChoice();
			break;
		case -12:
			next = updateSlots();
			break;
		case -11:
			next = updateScrollList();
			break;
		case -9:
			next = updateTitle();
			break;
		case -8:
			next = updateScroll();
			break;
		case -7:
			next = tickExit();
			break;
		case -6:
			next = tickQuit();
			break;
		case -5:
			next = sceneTick();
			break;
		case -4:
			next = navigator.tick();
			break;
		case -3:
			next = updateLoading();
			break;
		case -2:
			next = logoTick();
			break;
		}
		// A tick may also write nextState directly; a -1 result leaves that write in place.
		if (next != -1) {
			nextState = next;
		}
	}
	
	protected void paint(Graphics graphics) {
		// Resets the clip each paint, because every drawing helper leaves its own clip behind.
		graphics.setClip(0, 0, 176, 208);
		graphics.setColor(0x1e1347);
		graphics.drawRect(0, 0, 176, 208);
		switch (currentState) {
		case -21:
			paintFlagSelect(graphics);
			break;
		case -20:
			paintEnding(graphics);
			break;
		case -19:
			paintProgressBar(graphics);
			break;
		case -18:
			paintRanking(graphics);
			break;
		case -17:
			paintNameInput(graphics);
			break;
		case -16:
			paintPause(graphics);
			break;
		case -15:
			paintBlank(graphics);
			break;
		case -13:
			paintChoice(graphics);
			break;
		case -12:
			paintGamble(graphics);
			break;
		case -11:
			paintScrollList(graphics);
			break;
		case -9:
			paintTitle(graphics);
			break;
		case -8:
			paintScroll(graphics);
			break;
		case -7:
			paintExit(graphics);
			break;
		case -6:
			paintQuit(graphics);
			break;
		case -5:
			paintScene(graphics);
			break;
		case -4:
			navigator.paint(graphics);
			break;
		case -3:
			paintLoading(graphics);
			break;
		case -2:
			paintLogo(graphics);
			break;
		}
	}
	
	/**
	 * Runs only on a state change. States without a case need no cleanup.
	 */
	public void exitPreviousState() {
		if (nextState == currentState) {
			return;
		}
		switch (currentState) {
		case -12:
			leaveGamble();
			break;
		case -9:
			clearTitleImages();
			break;
		case -7:
			leaveExit();
			break;
		case -6:
			leaveQuit();
			break;
		case -5:
			disposeScene();
			break;
		case -4:
			navigator.exit();
			break;
		case -3:
			leaveLoading();
			break;
		case -2:
			leaveLogo();
			break;
		}
	}
	
	/**
	 * Called on the UI thread; the queue is drained by handleKeys on the loop thread, and both
	 * hold the screen's lock.
	 */
	public synchronized void keyPressed(int keyCode) {
		// A sixth event in one frame is silently discarded.
		if (keyCount < 5) {
			keyQueue[keyCount][0] = 1;
			keyQueue[keyCount++][1] = KeyMapper.mapKey(keyCode);
		}
	}

	public synchronized void keyReleased(int keyCode) {
		if (keyCount < 5) {
			keyQueue[keyCount][0] = 2;
			keyQueue[keyCount++][1] = KeyMapper.mapKey(keyCode);
		}
	}
	
	// 处理本帧按键队列：1 为按下，2 为松开
	public synchronized void handleKeys() {
		// States missing from this switch, such as loading -3, still lose their queued keys
		// because keyCount is cleared below.
		inputIndex = 0;
		switch (currentState) {
		case -21:
			while (inputIndex < keyCount) {
				if (keyQueue[inputIndex][0] == 1) {
					onFlagKey(keyQueue[inputIndex++][1]);
				} else {
					onFlagNoop(keyQueue[inputIndex++][1]);
				}
			}
			break;
		case -20:
			while (inputIndex < keyCount) {
				if (keyQueue[inputIndex][0] == 1) {
					onEndingKey(keyQueue[inputIndex++][1]);
				} else {
					onEndingNoop(keyQueue[inputIndex++][1]);
				}
			}
			break;
		case -19:
			while (inputIndex < keyCount) {
				if (keyQueue[inputIndex][0] == 1) {
					onBonusLoadingKey(keyQueue[inputIndex++][1]);
				} else {
					onBonusLoadingNoop(keyQueue[inputIndex++][1]);
				}
			}
			break;
		case -18:
			while (inputIndex < keyCount) {
				if (keyQueue[inputIndex][0] == 1) {
					onRankingKey(keyQueue[inputIndex++][1]);
				} else {
					onRankingNoop(keyQueue[inputIndex++][1]);
				}
			}
			break;
		case -17:
			while (inputIndex < keyCount) {
				if (keyQueue[inputIndex][0] == 1) {
					onNameKey(keyQueue[inputIndex++][1]);
				} else {
					onNameNoop(keyQueue[inputIndex++][1]);
				}
			}
			break;
		case -16:
			while (inputIndex < keyCount) {
				if (keyQueue[inputIndex][0] == 1) {
					onPauseKey(keyQueue[inputIndex++][1]);
				} else {
					onPauseNoop(keyQueue[inputIndex++][1]);
				}
			}
			break;
		case -15:
			while (inputIndex < keyCount) {
				if (keyQueue[inputIndex][0] == 1) {
					onBlankKey(keyQueue[inputIndex++][1]);
				} else {
					onBlankNoop(keyQueue[inputIndex++][1]);
				}
			}
			break;
		case -13:
			while (inputIndex < keyCount) {
				if (keyQueue[inputIndex][0] == 1) {
					onChoiceKey(keyQueue[inputIndex++][1]);
				} else {
					onChoiceNoop(keyQueue[inputIndex++][1]);
				}
			}
			break;
		case -12:
			while (inputIndex < keyCount) {
				if (keyQueue[inputIndex][0] == 1) {
					onGambleKey(keyQueue[inputIndex++][1]);
				} else {
					onGambleNoop(keyQueue[inputIndex++][1]);
				}
			}
			break;
		case -11:
			while (inputIndex < keyCount) {
				if (keyQueue[inputIndex][0] == 1) {
					onScrollPress(keyQueue[inputIndex++][1]);
				} else {
					onScrollRelease(keyQueue[inputIndex++][1]);
				}
			}
			break;
		case -9:
			while (inputIndex < keyCount) {
				if (keyQueue[inputIndex][0] == 1) {
					onTitleKey(keyQueue[inputIndex++][1]);
				} else {
					onTitleNoop(keyQueue[inputIndex++][1]);
				}
			}
			break;
		case -8:
			while (inputIndex < keyCount) {
				if (keyQueue[inputIndex][0] == 1) {
					onScrollKey(keyQueue[inputIndex++][1]);
				} else {
					onScrollNoop(keyQueue[inputIndex++][1]);
				}
			}
			break;
		case -7:
			while (inputIndex < keyCount) {
				if (keyQueue[inputIndex][0] == 1) {
					onExitKey(keyQueue[inputIndex++][1]);
				} else {
					onExitNoop(keyQueue[inputIndex++][1]);
				}
			}
			break;
		case -6:
			while (inputIndex < keyCount) {
				if (keyQueue[inputIndex][0] == 1) {
					onQuitKey(keyQueue[inputIndex++][1]);
				} else {
					onQuitNoop(keyQueue[inputIndex++][1]);
				}
			}
			break;
		case -5:
			while (inputIndex < keyCount) {
				if (keyQueue[inputIndex][0] == 1) {
					onSceneKey(keyQueue[inputIndex++][1]);
				} else {
					onSceneRelease(keyQueue[inputIndex++][1]);
				}
			}
			break;
		case -4:
			while (inputIndex < keyCount) {
				if (keyQueue[inputIndex][0] == 1) {
					navigator.onKeyPressed(keyQueue[inputIndex++][1]);
				} else {
					navigator.onKeyReleased(keyQueue[inputIndex++][1]);
				}
			}
			break;
		case -2:
			while (inputIndex < keyCount) {
				if (keyQueue[inputIndex][0] == 1) {
					onLogoKey(keyQueue[inputIndex++][1]);
				} else {
					onLogoNoop(keyQueue[inputIndex++][1]);
				}
			}
			break;
		}
		// Cleared under the same lock as keyPressed, so no event can be added between draining and
		// clearing.
		keyCount = 0;
	}



private void resetTimer() {
stateTimer = 0;
}

private int logoTick() {
// The logo image is swapped at tick 40, and the state lasts until stateTimer passes 60: 62 ticks
// in all.
if (stateTimer == 0) {
backgroundImage = imageLoader.loadImage("Logo1");
} else if (stateTimer == 40) {
backgroundImage = imageLoader.loadImage("Logo3");
}
// If an image fails to load, the state goes straight on to flag selection (-21).
if (backgroundImage != null && stateTimer <= 60) {
stateTimer++;
return -1;
}
return -21;
}

private void paintLogo(Graphics graphics) {
if (backgroundImage == null) {
return;
}
graphics.setColor(0xffffff);
graphics.fillRect(0, 0, 176, 208);
// Subtraction binds tighter than the shift, so this is (176 - width) / 2: the image is centred,
// and anchor 20 is TOP|LEFT.
graphics.drawImage(backgroundImage,
176 - backgroundImage.getWidth() >> 1,
208 - backgroundImage.getHeight() >> 1, 20);
}


private void leaveLogo() {

}

private void onLogoKey(int value) {

}

private void onLogoNoop(int value) {

}


// 状态 -3 进入函数
private void enterLoading() {
// Eight matches the number of advanceLoading calls in loadResources, so the last call fills the
// bar to 148 px.
loadingTotal = 8;
loadingProgress = 0;
loadingBarPos = 0;
}

/**
 * The whole load runs inside a single tick, then the state goes to the title (-9).
 */
private int updateLoading() {
loadResources();
return -9;
}

private void paintLoading(Graphics graphics) {
graphics.setColor(0x1e1347);
graphics.fillRect(0, 0, 176, 208);
graphics.setColor(0xffffff);
graphics.drawRect(12, 106, 152, 12);
for (int i = 0; i < loadingBarPos; i++) {
// i & 0x3F cycles 0 to 63, so the distance from 32 runs 32 down to 0 and back. Shifted and offset,
// this gives shades from 192 down to 64 and back every 64 px. Example: i = 0 gives 192 and i = 32
// gives 64.
int shade = 64 + (Math.abs(32 - (i & 0x3F)) << 2);
graphics.setColor(shade, shade, shade);
graphics.fillRect(14 + i, 108, 1, 9);
}
}


private void leaveLoading() {

}

public void advanceLoading() {
loadingProgress++;
// Example: the third call gives 3 * 148 / 8 = 55 px.
loadingBarPos = loadingProgress * 148 / loadingTotal;
repaint();
}

public void loadResources() {
advanceLoading();
unloadFlagImages();
// The flag images are freed first, and the navigator is created early because later states use it.
navigator = new Navigator(this);
backgroundImage = null;
advanceLoading();
// Config parsing has to finish before anything reads GameText, including the text renderer setup
// and every menu screen.
parseConfig(loadText(GameData.resourceNames[selectedIndex], 0));//取得config
advanceLoading();
// The record store must exist before loadRanking and the record-3 check below.
recordStore = new GameRecordStore("Game");
xuantiaoImage = imageLoader.loadImage("xuantiao");
wordStrip = imageLoader.loadImage("word2" + selectedIndex);
highlightImage = imageLoader.loadImage("word" + selectedIndex);
advanceLoading();
textRenderer = new TextRenderer();
titleImage = imageLoader.loadImage(GameData.resourceNames[selectedIndex]);
textRenderer.setup(0, 26, 36, GameData.textStyles[selectedIndex]);
word3Image = imageLoader.loadImage("word3" + selectedIndex);
talkImage = imageLoader.loadImage("talk");
advanceLoading();
bgLayers[0] = imageLoader.loadImage("baseMap0");
pageArrowImage = imageLoader.loadImage("jian");
arrowImage = imageLoader.loadImage("jian1");
advanceLoading();
loadRanking();
savedProgress = gameProgress;
random = new Random();
// A stored progress record (id 3, written by saveProgress) sets hasRecords.
if (recordStore.read(3) != null) {
hasRecords = true;
} else {
hasRecords = false;
}
advanceLoading();
advanceLoading();
}


/**
 * Slot-machine images are dropped before the scene is built, so their memory is free;
 * updateBonusLoading reloads them before the slot state.
 */
private void createScene() {
// Returning to -5 with a live scene keeps it. Only a fresh start, with sceneLoaded false, builds a
// new one.
if (sceneLoaded) {
return;
}
if (activeScene != null) {
activeScene.dispose();
activeScene = null;
}
luckySlotImage = null;
slotBgImage = null;
handleImage = null;
uiImage = null;
lightImage = null;
itemImage = null;
betBarImage = null;
betKnobImage = null;
gambleChoiceImage = null;
digitStripImage = null;
activeScene = new GameScene(this);
activeScene.activate();
sceneLoaded = true;
}

/**
 * The scene's result is handled like any tick result: -1 stays in -5.
 */
private int sceneTick() {
return activeScene.tick();
}

private void paintScene(Graphics graphics) {
activeScene.paint(graphics);
}

private void disposeScene() {
// While the scene is flagged loaded, leaving -5 keeps it for a later return from the menu or
// pause.
if (sceneLoaded) {
return;
}
activeScene.dispose();
activeScene = null;
}

private void onSceneKey(int keyCode) {
activeScene.onKeyPressed(keyCode);
}

private void onSceneRelease(int keyCode) {
activeScene.onKeyReleased(keyCode);
}




public void enterQuit() {
// The quit prompt always opens with No highlighted.
yesSelected = false;
}

public int tickQuit() {
return -1;
}

public void leaveQuit() {
}

public void paintQuit(Graphics graphics) {
graphics.setClip(0, 0, 176, 208);
graphics.setColor(0x1e1347);
graphics.fillRect(0, 0, 176, 208);
paintBackground(graphics);
graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
graphics.setColor(0x04C7A1);
// The highlight box sits behind the Yes row at y 104 or the No row at y 124.
if (!yesSelected) {
graphics.drawRect(-1, 123, 177, 13);
} else {
graphics.drawRect(-1, 103, 177, 13);
}
graphics.setColor(0x000000);
textRenderer.drawString(graphics, GameText.confirmQuestion, 88, 84, 17);
textRenderer.drawString(graphics, GameText.confirmYes, 88, 104, 17);
textRenderer.drawString(graphics, GameText.confirmNo, 88, 124, 17);
SpriteUtil.drawSoftKey(graphics, frameImage,
GameText.softKeys[0], 1);
SpriteUtil.drawSoftKey(graphics, frameImage,
GameText.softKeys[1], 2);
}

public void onQuitKey(int keyCode) {
switch (keyCode) {
// Keys 2 and 8 both flip between the two answers, since there are only two.
case 2:
case 8:
if (yesSelected) {
yesSelected = false;
} else {
yesSelected = true;
}
break;
case 3:
nextState = -13;
break;
case 10:
if (yesSelected) {
// Confirming clears the scene, the menu and navigator cursors and the start flags, so the next
// game begins fresh from state -4.
if (sceneLoaded) {
if (activeScene != null) {
activeScene.dispose();
activeScene = null;
}
sceneLoaded = false;
}
gameStarted = false;
menuCursor = 0;
Navigator.pageIndex = 0;
navigator.cursorIndex = 0;
hasSavedGame = false;
Navigator.stepIndex = 0;
nextState = -4;
} else {
nextState = -13;
}
break;
}
}

public void onQuitNoop(int keyCode) {

}

// 状态 -7 进入函数
private void enterExit() {
// 20 marks the confirm stage. Confirming drops it to 19, which starts the countdown in tickExit.
stateTimer = 20;
mainPanel.setText(GameText.exitPrompt);
mainPanel.setSize(176, 208);
}

private int tickExit() {
// Counts down only from 19, so the exit message shows for 19 ticks before the app is destroyed.
if (stateTimer > 0 && stateTimer < 20) {
stateTimer--;
if (stateTimer == 0) {
releaseScene();
stopRunning();
midlet.destroyApp(true);
}
}
return -1;
}

private void paintExit(Graphics graphics) {
graphics.setClip(0, 0, 176, 208);
graphics.setColor(0x1e1347);
graphics.fillRect(0, 0, 176, 208);
// Soft keys are drawn only while the prompt still waits for an answer.
if (stateTimer == 20) {
mainPanel.paintPage(graphics, 0, 0, 0, 0);
SpriteUtil.drawSoftKey(graphics, frameImage,
GameText.softKeys[0], 1);
SpriteUtil.drawSoftKey(graphics, frameImage,
GameText.softKeys[1], 2);
} else {
mainPanel.paintPage(graphics, 0, 0, 0, 0);
}
}

private void leaveExit() {

}

private void onExitKey(int keyCode) {
switch (keyCode) {
case 3:
if (stateTimer == 20) {
nextState = -4;
}
break;
case 10:
// Decrementing here starts the countdown and swaps the prompt for the farewell text.
if (stateTimer == 20) {
stateTimer--;
mainPanel.setText(GameText.exitMessage);
}
break;
}
}

private void onExitNoop(int keyCode) {

}



// 状态 -8 进入函数
private void initScroll() {
if (scrollOffsets == null) {
scrollOffsets = new int[GameText.creditLines.length];
}
for (int i = 0; i < scrollOffsets.length - 1; i++) {
scrollOffsets[i] = 187 + 20 * i - 10;
}
}

private int updateScroll() {
for (int i = 0; i < scrollOffsets.length - 1; i++) {
// Each line rises 1 px per tick. Once it passes above -16 it jumps to 240, so the credits loop.
if (scrollOffsets[i] > -16) {
scrollOffsets[i]--;
} else {
scrollOffsets[i] = 240;
}
}
return -1;
}

private void paintScroll(Graphics graphics) {
graphics.setClip(0, 0, 176, 208);
graphics.setColor(0x1e1347);
graphics.fillRect(0, 0, 176, 208);
paintBackground(graphics);
graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
graphics.setColor(0x000000);
graphics.setClip(0, 65, 176, 110);
for (int i = 0; i < scrollOffsets.length - 1; i++) {
// Only lines whose y lies strictly between 52 and 172 are drawn. The bands filled afterward mask
// the edges of the window.
if (10 + scrollOffsets[i] > 52 && 10 + scrollOffsets[i] < 172) {
textRenderer.drawString(graphics, GameText.creditLines[i], 88, 10 + scrollOffsets[i],
17);
}
}
graphics.setClip(0, 0, 176, 208);
graphics.setColor(0x1e1347);
graphics.fillRect(0, 52, 176, 10);
graphics.fillRect(0, 174, 176, 10);
SpriteUtil.drawSoftKey(graphics, frameImage,
GameText.softKeys[0], 1);
}

private void onScrollKey(int keyCode) {
switch (keyCode) {
case 10:
nextState = -4;
break;
}
}

private void onScrollNoop(int keyCode) {
}

// 状态 -9 进入函数
private void resetTitle() {
stateTimer = 0;
pendingTransition = 0;
}

private void clearTitleImages() {
backgroundImage = null;
startImage = null;
}

private int updateTitle() {
if (backgroundImage == null) {
backgroundImage = imageLoader.loadImage("title");
startImage = imageLoader.loadImage("start" + selectedIndex);
}
// stateTimer grows every fifth frame. paintTitle shows the start prompt when it is even, so the
// prompt blinks in 5-frame phases.
if (frameCounter % 5 == 0) {
stateTimer++;
}
if (pendingTransition == 1) {
return -4;
}
return -1;
}

private void paintTitle(Graphics graphics) {
if (backgroundImage == null || startImage == null) {
} else {
graphics.setClip(0, 0, 176, 208);
graphics.drawImage(backgroundImage, 0, 0, 0);
if (stateTimer % 2 == 0) {
// The prompt is centred horizontally, with its top at 208 minus twice its height.
graphics.drawImage(startImage, 176 - startImage.getWidth() >> 1,
208 - (startImage.getHeight() << 1), 20);
}
}
}

private void onTitleKey(int keyCode) {
// Any mapped key other than -1 starts the game; updateTitle acts on it the next tick.
if (keyCode != -1) {
pendingTransition = 1;
}
}

private void onTitleNoop(int keyCode) {

}



/**
 * Blacks out everything outside a box of half-size span * 3 around (x, y); a span of 0 or less
 * blacks the whole screen. Example: x 88, y 104, span 10 leaves x 58 to 118 and y 74 to 134
 * visible.
 */
public void paintFadeBars(Graphics graphics, int x, int y, int span) {
graphics.setClip(0, 0, 176, 208);
graphics.setColor(0x000000);
if (span > 0) {
graphics.fillRect(0, 0, 176, y - span * 3);
graphics.fillRect(0, y + span * 3, 176, 208);
graphics.fillRect(0, 0, x - span * 3, 208);
graphics.fillRect(x + span * 3, 0, 176, 208);
} else {
graphics.fillRect(0, 0, 176, 208);
}
}

public void slideIn(boolean vertical, int target) {
if (vertical) {
// Moves 3 px per call and stops once at or past target, so it can end up to 2 px beyond it. The
// horizontal case does nothing.
if (slideOffset < target) {
slideOffset += 3;
}
}
}

// 状态 -11 进入函数
public void initScrollList() {
scrollIndex = 0;
stateTimer = 0;
progressWidth = 0;
mainPanel.setText(GameText.helpText);
mainPanel.setSize(156, mainPanel.getTextHeight());
scrollDown = false;
scrollUp = false;
// Sizes the scrollbar thumb. The text scrolls 10 px per step over (height - 130) px, and the thumb
// moves 1 px per step. The text must be at least 140 px tall, or the divisor becomes 0 and the
// division throws. Example: height 330 gives 20 steps, steps = 6, width = 130 % 20 + 5 * 20 = 110.
int steps = 130 / ((mainPanel.getTextHeight() - 130) / 10);
progressWidth += 130 % ((mainPanel.getTextHeight() - 130) / 10)
+ (steps - 1) * ((mainPanel.getTextHeight() - 130) / 10);
}

public int updateScrollList() {
if (scrollDown) {
stateTimer += 10;
// The scroll is capped at the text height minus 120, and stateTimer serves as the scroll position
// in pixels.
if (stateTimer > mainPanel.getTextHeight() - 120) {
stateTimer = mainPanel.getTextHeight() - 120;
}
}
if (scrollUp) {
stateTimer -= 10;
if (stateTimer < 0) {
stateTimer = 0;
}
}
return -1;
}

public void paintScrollList(Graphics graphics) {
graphics.setClip(0, 0, 176, 208);
graphics.setColor(0x1e1347);
graphics.fillRect(0, 0, 176, 208);
paintBackground(graphics);
graphics.setClip(10, 60, 156, 130);
// The panel is drawn shifted up by the scroll amount inside a 130 px window starting at y 60.
mainPanel.paint(graphics, 10, 60 - stateTimer, 0);
graphics.setClip(0, 0, 176, 208);
graphics.setColor(0x1e1347);
graphics.fillRect(0, 52, 176, 5);
graphics.fillRect(0, 179, 176, 5);
graphics.setClip(0, 0, 176, 208);
graphics.setColor(0xffffff);
graphics.drawRect(168, 60, 4, 130);
// The thumb moves 1 px per 10 px of scroll, matching the step size used when progressWidth was
// computed.
graphics.fillRect(168, 60 + stateTimer / 10, 4, progressWidth);
SpriteUtil.drawSoftKey(graphics, frameImage,
GameText.softKeys[0], 1);
}

public void drawPageArrow(Graphics g, int centerX, int centerY,
int direction) {
// The arrow sheet holds two frames side by side, each half the width; direction 0 or 1 selects
// the frame shown through a clip half the width wide.
g.setClip(centerX - (pageArrowImage.getWidth() >> 2), centerY,
pageArrowImage.getWidth() >> 1, pageArrowImage.getHeight());
g.drawImage(pageArrowImage, centerX - (pageArrowImage.getWidth() >> 2)
- direction * (pageArrowImage.getWidth() >> 1), centerY, 0);
}

/**
 * Scrolling lasts while the key is held. onScrollRelease clears the flag, and updateScrollList
 * moves 10 px per tick.
 */
public void onScrollPress(int keyCode) {
switch (keyCode) {
case 2:
scrollUp = true;
break;
case 8:
scrollDown = true;
break;
case 10:
// Leaving help returns to the choice menu when a scene is kept, otherwise to state -4.
if (!sceneLoaded) {
nextState = -4;
}else {
nextState = -13;
}
break;
}
}

public void onScrollRelease(int keyCode) {
switch (keyCode) {
case 2:
scrollUp = false;
break;
case 8:
scrollDown = false;
break;
}
}

private void enterGamble() {

}

public void leaveGamble() {

}

public void drawAnimatedSprite(Graphics g, int pivotX, int pivotY,
Image frameStrip) {
// The strip holds three frames side by side. Positions are relative to the centred uiImage, and
// the frame shown is GameData.handleFrames[animFrame].
if (animating) {
g.setClip((176 - uiImage.getWidth() >> 1) + pivotX,
(208 - uiImage.getHeight() >> 1) + pivotY,
frameStrip.getWidth() / 3, frameStrip.getHeight());
g.drawImage(frameStrip,
(176 - uiImage.getWidth() >> 1) + pivotX
- (frameStrip.getWidth() / 3) * GameData.handleFrames[animFrame],
(208 - uiImage.getHeight() >> 1) + pivotY, 0);
// The animation advances once per paint and stops on its last frame. updateSlots waits for that
// last frame before moving the reels.
if (animFrame < GameData.handleFrames.length - 1) {
animFrame++;
} else {
animating = false;
}
} else {
g.setClip((176 - uiImage.getWidth() >> 1) + pivotX,
(208 - uiImage.getHeight() >> 1) + pivotY,
frameStrip.getWidth() / 3, frameStrip.getHeight());
g.drawImage(frameStrip,
(176 - uiImage.getWidth() >> 1) + pivotX,
(208 - uiImage.getHeight() >> 1) + pivotY, 0);
}
}

/**
 * positions holds x, y pairs per reel, relative to the centred uiImage. Example: reel 1 uses
 * positions[2] and positions[3].
 */
public void drawLights(Graphics g, int[] positions, Image light) {
g.setClip(0, 0, 176, 208);
// Lights of the reels already locked are not drawn, so locked reels lose their light.
if (lockedReels < 3) {
for (int i = lockedReels; i < 3; i++) {
g.drawImage(light,
(176 - uiImage.getWidth() >> 1) + positions[i * 2],
(208 - uiImage.getHeight() >> 1) + positions[i * 2 + 1], 0);
}
}
}

public void checkWin() {
// Acts only when the third reel is locked and every reel sits exactly on a symbol (offset 0). It
// is called from paintSlots, so it runs every paint.
if (reelLocked[2] && reelOffsets[0] == 0 && reelOffsets[1] == 0
&& reelOffsets[2] == 0) {
// Compares the payline row 2 of all three reels.
if (reelStops[0][2] == reelStops[1][2]
&& reelStops[1][2] == reelStops[2][2]
&& reelStops[0][2] == reelStops[2][2]) {
if (winAmount == 0) {
// A three-of-a-kind win pays payout times the multiplier of the matched symbol. Any other stop
// pays payout as it stands.
winAmount = payout * GameData.payoutMultipliers[reelStops[0][2]];
}
bigWin = true;
} else if (winAmount == 0) {
winAmount = payout;
}
// Counts digits once. Example: 450 gives 1, then 2 after 45, then 3 after 4, where the loop ends;
// spinTimer then starts the 25-frame win display.
if (winDigits == 0) {
int value = winAmount;
winDigits++;
while (value / 10 != 0) {
winDigits++;
value /= 10;
}
spinTimer = 25;
}
}
}

// 状态 -12 更新函数
private int updateSlots() {
// The reels move only after the handle animation has reached its final frame.
if (animFrame == GameData.handleFrames.length - 1) {
for (int i = 0; i < reelStops.length; i++) {
// A locked reel loses one speed step per frame while the top cell shows symbol index 0 and speed
// is above 2. At speed 2 it waits until the top cell shows its target again, and from 1 it stops
// next frame.
if (reelLocked[i]) {
if ((reelStops[i][0] == 0 && reelSpeeds[i] > 2)
|| (reelStops[i][0] == reelTargets[i] && reelSpeeds[i] == 2)
|| reelSpeeds[i] == 1) {
reelSpeeds[i]--;
}
}
// Offsets advance by the speed's step until they reach 40. Then every cell shifts one symbol and
// the offset restarts with one step.
if (reelOffsets[i] < 40) {
reelOffsets[i] += GameData.reelSpeedSteps[reelSpeeds[i]];
} else {
for (int j = 0; j < reelStops[i].length; j++) {
// The middle reel (odd index) counts its symbols upward and the others downward, each wrapping at
// the ends of reelSymbols. paintSlots draws them scrolling in opposite directions to match.
if (i % 2 == 1) {
reelStops[i][j]++;
if (reelStops[i][j] > GameData.reelSymbols.length - 1) {
reelStops[i][j] = 0;
}
} else {
reelStops[i][j]--;
if (reelStops[i][j] < 0) {
reelStops[i][j] = GameData.reelSymbols.length - 1;
}
}
// Only the first cell of the first shift after locking is captured, because the target is no
// longer -1 for the rest. That cell is the new top-row symbol.
if (reelLocked[i]) {
if (reelTargets[i] == -1) {
reelTargets[i] = reelStops[i][j];
}
}
}
reelOffsets[i] = 0;
reelOffsets[i] += GameData.reelSpeedSteps[reelSpeeds[i]];
}
// Once speed reaches 0 the leftover offset also drops 1 px per frame.
if (reelOffsets[i] > 0) {
if (reelSpeeds[i] == 0) {
reelOffsets[i]--;
}
}
}
}
// After the 25-frame win display, a result text is chosen from one range for a big win and another
// range otherwise. The dialog reopens at page 0.
if (spinTimer > 0 && spinning) {
spinTimer--;
if (spinTimer == 0) {
spinning = false;
if (bigWin) {
resultType = 1;
resultIndex = SpriteUtil.randomInt(2) + 1;
} else {
resultType = 2;
resultIndex = SpriteUtil.randomInt(2) + 4;
}
talkIndex = 0;
dialogPanel.setText(GameText.resultTexts[resultIndex]);
}
}
// Precedence makes this (every 5th frame and not a big win) or a big win, so the LUCKYSLOT image
// flashes every frame on a big win.
if (frameCounter % 5 == 0 && !bigWin || bigWin) {
// Toggles between the two halves of the LUCKYSLOT sheet.
if (luckySlotFrame < 1) {
luckySlotFrame++;
} else {
luckySlotFrame = 0;
}
}
// The option animation cycles only while the bet slider is closed.
if (!gambleActive) {
if (gambleFrame < 3) {
gambleFrame++;
} else {
gambleFrame = 0;
}
}
return -1;
}

public void paintSlots(Graphics g) {
g.setClip(0, 0, 176, 208);
g.setColor(0x000000);
g.fillRect(0, 0, 176, 208);
// Reels are drawn first in three columns 41 px apart, relative to the centred uiImage. Each symbol
// cell is 40 px tall and clipped to one fifth of itemImage.
g.drawImage(slotBgImage, 0, 44, 0);
for (int i = 0; i < reelStops.length; i++) {
for (int j = 0; j < reelStops[i].length; j++) {
// The middle reel scrolls by subtracting its offset and skips cell 0. The outer reels add it and
// skip cell 4, so each draws the four cells that can show.
if (i % 2 == 1) {
if (j != 0) {
g.setClip(
(176 - uiImage.getWidth() >> 1) + 35 + 41 * i,
(208 - uiImage.getHeight() >> 1) - 62 + 40 * j
- reelOffsets[i], itemImage.getWidth(),
itemImage.getHeight() / 5);
g.drawImage(
itemImage,
(176 - uiImage.getWidth() >> 1) + 35 + 41 * i,
(208 - uiImage.getHeight() >> 1) - 62 + 40 * j
- reelOffsets[i] - (itemImage.getHeight() / 5)
* GameData.reelSymbols[reelStops[i][j]], 0);
}
} else {
if (j != reelStops[i].length - 1) {
g.setClip(
(176 - uiImage.getWidth() >> 1) + 35 + 41 * i,
(208 - uiImage.getHeight() >> 1) - 62 + 40 * j
+ reelOffsets[i], itemImage.getWidth(),
itemImage.getHeight() / 5);
g.drawImage(
itemImage,
(176 - uiImage.getWidth() >> 1) + 35 + 41 * i,
(208 - uiImage.getHeight() >> 1) - 62 + 40 * j
+ reelOffsets[i] - (itemImage.getHeight() / 5)
* GameData.reelSymbols[reelStops[i][j]], 0);
}
}
}
}
g.setClip(0, 0, 176, 208);
// The UI frame is drawn over the reels so its windows mask the cells outside them.
g.drawImage(uiImage, 0, 0, 0);
g.setClip(59, 11, luckySlotImage.getWidth(),
luckySlotImage.getHeight() >> 1);
g.drawImage(luckySlotImage, 59, 11 - luckySlotFrame
* (luckySlotImage.getHeight() >> 1), 0);
// The win is checked during painting, after the reels have been drawn for this frame.
checkWin();
drawAnimatedSprite(g, 11, 124, handleImage);
drawLights(g, GameData.lightPositions, lightImage);
}

// 状态 -12 绘制函数
private void paintGamble(Graphics g) {
// Before a spin has a result, the choice or bet screen is drawn; once a spin runs or a win is
// decided, the reels are drawn instead.
if (!spinning && winAmount == 0) {
g.drawImage(uiImage, 0, 0, 0);
g.setClip(59, 11, luckySlotImage.getWidth(),
luckySlotImage.getHeight() >> 1);
g.drawImage(luckySlotImage, 59, 11 - luckySlotFrame
* (luckySlotImage.getHeight() >> 1), 0);
g.setClip(0, 0, 176, 208);
drawTiled(g, talkImage, 13, 37, 150, 143);
// The bar sheet holds two halves: the top is empty and the bottom is full. The full half is
// clipped to (level + 1) tenths of the width. Example: level 4 shows five tenths.
if (gambleActive) {
g.setClip(176 - betBarImage.getWidth() >> 1, 94,
betBarImage.getWidth(), betBarImage.getHeight() >> 1);
g.drawImage(betBarImage, 176 - betBarImage.getWidth() >> 1, 94, 0);
g.setClip(176 - betBarImage.getWidth() >> 1, 94, (gambleLevel + 1)
* betBarImage.getWidth() / 10, betBarImage.getHeight() >> 1);
g.drawImage(betBarImage, 176 - betBarImage.getWidth() >> 1, 94
- (betBarImage.getHeight() >> 1), 0);
g.setClip(0, 0, 176, 208);
// The knob moves 11 px per level from the bar's left edge.
g.drawImage(betKnobImage, (176 - betBarImage.getWidth() >> 1) + 1
+ gambleLevel * 11, 94, 0);
// The full bet only at level 9; otherwise a tenth of the bet, rounded down, times level + 1.
// Example: bet 255 at level 2 gives 25 * 3 = 75.
if (gambleLevel == 9) {
payout = bet;
} else {
payout = bet / 10 * (gambleLevel + 1);
}
g.setClip(0, 0, 176, 208);
g.setColor(0x000000);
textRenderer.drawString(g, payout + "", 88, 124, 17);
} else {
g.setClip(0, 0, 176, 208);
g.setColor(0xffff00);
// A yellow bar marks the selected option; the two options sit 35 px apart at y 84 and 119.
g.fillRect(18, 84 + 35 * gambleChoice, 140, 15);
// The option sheet has six rows. Option 0 uses rows from gambleFrames and option 1 the same rows
// plus 3. Only the selected option cycles through gambleFrame; the other shows frame
// gambleFrames[0].
if (gambleChoice != 0) {
g.setClip(176 - gambleChoiceImage.getWidth() >> 1, 84,
gambleChoiceImage.getWidth(), gambleChoiceImage.getHeight() / 6);
g
.drawImage(gambleChoiceImage,
176 - gambleChoiceImage.getWidth() >> 1,
84
- GameData.gambleFrames[0] * gambleChoiceImage.getHeight()
/ 6, 0);
} else {
g.setClip(176 - gambleChoiceImage.getWidth() >> 1, 84,
gambleChoiceImage.getWidth(), gambleChoiceImage.getHeight() / 6);
g.drawImage(gambleChoiceImage, 176 - gambleChoiceImage.getWidth() >> 1, 84
- GameData.gambleFrames[gambleFrame] * gambleChoiceImage.getHeight()
/ 6, 0);
}
if (gambleChoice != 1) {
g.setClip(176 - gambleChoiceImage.getWidth() >> 1, 119,
gambleChoiceImage.getWidth(), gambleChoiceImage.getHeight() / 6);
g.drawImage(gambleChoiceImage, 176 - gambleChoiceImage.getWidth() >> 1, 119
- (GameData.gambleFrames[0] + 3) * gambleChoiceImage.getHeight() / 6, 0);
} else {
g.setClip(176 - gambleChoiceImage.getWidth() >> 1, 119,
gambleChoiceImage.getWidth(), gambleChoiceImage.getHeight() / 6);
g.drawImage(gambleChoiceImage, 176 - gambleChoiceImage.getWidth() >> 1, 119
- (GameData.gambleFrames[gambleFrame] + 3)
* gambleChoiceImage.getHeight() / 6, 0);
}
}
} else {
paintSlots(g);
}
// During the win display a tiled band holds the amount. digitStripImage has 12 equal cells, and
// digits use cells 2 to 11.
if (spinTimer > 0 && spinning) {
drawTiled(g, talkImage, 0, 208 - (digitStripImage.getHeight() + 12) >> 1,
176, digitStripImage.getHeight() + 12);
drawNumber(g, digitStripImage, 176 - digitStripImage.getWidth() / 12
* (winDigits + 1) >> 1, 208 - digitStripImage.getHeight() >> 1,
winAmount, winDigits + 1);
// A leading cell goes before the digits: cell 0 for a big win and cell 1 otherwise.
if (bigWin) {
g
.setClip(
(176 - digitStripImage.getWidth() / 12 * winDigits >> 1)
- digitStripImage.getWidth() / 12,
208 - digitStripImage.getHeight() >> 1,
digitStripImage.getWidth() / 12,
digitStripImage.getHeight());
g
.drawImage(
digitStripImage,
(176 - digitStripImage.getWidth() / 12 * winDigits >> 1)
- (digitStripImage.getWidth() / 12),
208 - digitStripImage.getHeight() >> 1, 0);
} else {
g
.setClip(
(176 - digitStripImage.getWidth() / 12 * winDigits >> 1)
- digitStripImage.getWidth() / 12,
208 - digitStripImage.getHeight() >> 1,
digitStripImage.getWidth() / 12,
digitStripImage.getHeight());
g
.drawImage(
digitStripImage,
(176 - digitStripImage.getWidth() / 12 * winDigits >> 1)
- 2 * (digitStripImage.getWidth() / 12),
208 - digitStripImage.getHeight() >> 1, 0);
}
}
// The dialog is shown while talkIndex is below the page count, with arrows when more pages lie
// after or before.
if (talkIndex != dialogPanel.getPageCount()) {
drawTiled(g, talkImage, 5, 104, 166, 85);
if (dialogPanel != null) {
g.setClip(0, 0, 176, 208);
dialogPanel.paintPage(g, 8, 119, 0, talkIndex);
if (talkIndex < dialogPanel.getPageCount() - 1) {
drawPageArrow(g, 88, 170, 0);
}
if (talkIndex > 0) {
drawPageArrow(g, 88, 106, 1);
}
}
}
SpriteUtil.drawSoftKey(g, frameImage, GameText.softKeys[0], 1);
}

public void onGambleKey(int keyCode) {
switch (keyCode) {
case 2:
// While the dialog is open this key pages back. Once it is closed, it moves the gamble choice to
// option 0.
if (talkIndex > 0 && talkIndex != dialogPanel.getPageCount()) {
talkIndex--;
} else {
if (talkIndex == dialogPanel.getPageCount() && gambleChoice == 1) {
gambleChoice = 0;
gambleFrame = 0;
}
}
break;
case 4:  //left
if (!spinning && talkIndex == dialogPanel.getPageCount() && gambleActive
&& gambleLevel > 0) {
gambleLevel--;
}
break;
case 5: // middle
// Key 5 closes an open dialog at once. If a win has already been decided, it also ends the bonus:
// the ending (-20) after the 20th stage, otherwise a new scene, because sceneLoaded is cleared
// before entering -5.
if (talkIndex < dialogPanel.getPageCount()) {
talkIndex = dialogPanel.getPageCount();
if (talkIndex == dialogPanel.getPageCount() && winAmount != 0) {
if (gameProgress == stageScores.length) {
navigator.cursorIndex = 0;
Navigator.pageIndex = 0;
nextState = -20;
} else {
sceneLoaded = false;
gameStarted = true;
hasSavedGame = false;
nextState = -5;
}
// Example: a plain result with bet 100 and payout 30 adds 70 to winnings; a big win adds the whole
// winAmount.
if (bigWin) {
winnings += winAmount;
} else {
winnings += bet - winAmount;
}
}
break;
} else if (talkIndex == dialogPanel.getPageCount()) {
// With the slider closed, option 0 opens it, and option 1 banks the full bet and leaves as after a
// win.
if (!gambleActive) {
if (gambleChoice == 0) {
if (!gambleActive) {
gambleActive = true;
}
} else if (gambleChoice == 1) {
winnings += bet;
if (gameProgress == stageScores.length) {
navigator.cursorIndex = 0;
Navigator.pageIndex = 0;
nextState = -20;
} else {
sceneLoaded = false;
gameStarted = true;
hasSavedGame = false;
nextState = -5;
}
}
} else {
// The first press starts the spin: every reel is unlocked at top speed, targets are cleared and
// the handle animation restarts. Each later press locks the next reel from the left, up to three.
if (spinPhase == 0) {
spinning = true;
lockedReels = 0;
for (int i = 0; i < reelStops.length; i++) {
reelLocked[i] = false;
reelSpeeds[i] = GameData.reelSpeedSteps.length - 1;
reelTargets[i] = -1;
}
animating = true;
animFrame = 0;
spinPhase++;
} else if (spinPhase == 1) {
if (lockedReels < 3) {
reelLocked[lockedReels] = true;
lockedReels++;
}
}
}
}
break;
case 6:
if (!spinning && talkIndex == dialogPanel.getPageCount() && gambleActive
&& gambleLevel < 9) {
gambleLevel++;
}
break;
case 8:
if (talkIndex < dialogPanel.getPageCount() - 1) {
talkIndex++;
} else {
if (talkIndex == dialogPanel.getPageCount() && gambleChoice == 0) {
gambleChoice = 1;
gambleFrame = 0;
}
}
break;
// Key 10 opens the choice menu from any point of the bonus.
case 10:
menuCursor = 0;
nextState = -13;
break;
}
}

public void onGambleNoop(int keyCode) {

}


// 状态 -13 进入函数
private void enterChoice() {

}

private int tickChoice() {
return -1;
}

public void paintChoice(Graphics graphics) {
graphics.setClip(0, 0, 176, 208);
graphics.setColor(0x000000);
graphics.fillRect(0, 0, 176, 208);
paintBackground(graphics);
// Rows sit 22 px apart; example: row 1 is at 9 - 5 + 33 + 22 + 27 = 86. wordStrip is a 12-frame
// vertical sheet, and menuWordFrames picks each row's frame.
for (int i = 0; i < 3; i++) {
graphics.setClip((176 - wordStrip.getWidth() >> 1) - 0, getBaseY()
- 5 + 33 + i * 22 + 27, wordStrip.getWidth(), wordStrip
.getHeight()
/ 12);
graphics.drawImage(wordStrip, (176 - wordStrip.getWidth() >> 1)
- 0, (getBaseY() - 5) + 33 + i * 22 + 27
- GameData.menuWordFrames[i] * wordStrip.getHeight() / 12, 0);
}
// The cursor row is drawn again from highlightImage with the same clip and frame, so it overlays
// the plain word.
graphics.setClip((176 - wordStrip.getWidth() >> 1) - 0, getBaseY() - 5
+ 33 + menuCursor * 22 + 27, wordStrip.getWidth(), wordStrip
.getHeight()
/ 12);
graphics.drawImage(highlightImage, (176 - wordStrip.getWidth() >> 1)
- 0, (getBaseY() - 5) + 33 + menuCursor * 22 + 27
- GameData.menuWordFrames[menuCursor] * wordStrip.getHeight() / 12, 0);
SpriteUtil.drawSoftKey(graphics, frameImage,
GameText.softKeys[0], 1);
SpriteUtil.drawSoftKey(graphics, frameImage,
GameText.softKeys[1], 2);
}

public void onChoiceKey(int keyCode) {
switch (keyCode) {
case 2:
if (menuCursor > 0) {
menuCursor--;
} else {
menuCursor = 2;
}
break;
// Key 3 resumes like menu row 0: the kept scene with sceneState 0 if one exists, otherwise the
// slot state -12.
case 3:
if (activeScene != null) {
GameScene.sceneState = 0;
nextState = -5;
} else {
nextState = -12;
}
break;
case 8:
if (menuCursor < 2) {
menuCursor++;
} else {
menuCursor = 0;
}
break;
case 10:
// Row 1 opens the help text (-11) and row 2 the quit prompt (-6).
switch (menuCursor) {
case 0:
if (activeScene != null) {
GameScene.sceneState = 0;
nextState = -5;
} else {
nextState = -12;
}
break;
case 1:
nextState = -11;
break;
case 2:
nextState = -6;
break;
}
break;
}
}

public void onChoiceNoop(int keyCode) {

}

private void enterBlank() {

}

private int tickBlank() {
return -1;
}

public void paintBlank(Graphics graphics) {
graphics.setClip(0, 0, 176, 208);
graphics.setColor(0x1e1347);
graphics.fillRect(0, 0, 176, 208);
SpriteUtil.drawSoftKey(graphics, frameImage,
GameText.softKeys[0], 1);
SpriteUtil.drawSoftKey(graphics, frameImage,
GameText.softKeys[1], 2);
}

private void onBlankKey(int keyCode) {
// No key is handled, so -15 is left only by a state change from elsewhere.
switch (keyCode) {
}
}

private void onBlankNoop(int keyCode) {

}


// 状态 -16 进入函数
private void enterPause() {
mainPanel.setText(GameText.pauseText);
mainPanel.setSize(176, 208);
}

private int tickPause() {
return -1;
}

public void paintPause(Graphics graphics) {
graphics.setClip(0, 0, 176, 208);
graphics.setColor(0x1e1347);
graphics.fillRect(0, 0, 176, 208);
mainPanel.paintPage(graphics, 0, 0, 0, 0);
}

private void onPauseKey(int keyCode) {
switch (keyCode) {
case 10:
// Returns to the state that was requested when showNotify interrupted it.
nextState = previousState;
break;
}
}

private void onPauseNoop(int keyCode) {

}


// 状态 -17 进入函数
private void enterNameInput() {
// Back from the pause screen (-16), the score is already in the table and the name half typed.
if (currentState != -16) {
cursorPhase = 0;
newScore = winnings;
newRankIndex = -1;
nameCursor = 0;
nameInput = new String();
for (int i = 0; i < 3; i++) {
nameLetterIndex[i] = 0;
}
// The score is inserted above the first stored score it strictly beats, so a tie goes below the
// older entry, and the lowest entry falls off. Example: {500,400,300,200,100} with 350 becomes
// {500,400,350,300,200}, with newRankIndex 2.
for (int i = 0; i < rankScores.length; i++) {
if (newScore > rankScores[i]) {
for (int j = rankScores.length - 1; j > i; j--) {
rankScores[j] = rankScores[j - 1];
rankNames[j] = rankNames[j - 1];
}
rankScores[i] = newScore;
newRankIndex = i;
break;
}
}
}
mainPanel.setText(GameText.rankingPrompt);
mainPanel.setSize(156, 30);
// A score that places nowhere skips name entry. Because updateState copies nextState after this
// entry call, the game lands in -18 directly.
if (newRankIndex == -1) {
nextState = -18;
}
}

private int blinkCursor() {
// Toggles every second frame, so the arrows bob by 2 px.
if (frameCounter % 2 == 0) {
if (cursorPhase == 0) {
cursorPhase = 2;
} else {
cursorPhase = 0;
}
}
return -1;
}

public void paintNameInput(Graphics graphics) {
graphics.setClip(0, 0, 176, 208);
graphics.setColor(0x1e1347);
graphics.fillRect(0, 0, 176, 208);
paintBackground(graphics);
mainPanel.paintPage(graphics, 10, 74, 0, 0);
if (nameCursor <= 2) {
graphics.setColor(0xB4B4B4);
}
graphics.setColor(0x000000);
// The three letters are 10 px apart from x 73. The arrows above and below follow nameCursor at the
// same spacing.
for (int i = 0; i < 3; i++) {
textRenderer.drawString(graphics, GameData.nameLetters[nameLetterIndex[i]], 73
+ 10 * i, 133, 20);
}
SpriteUtil.drawArrow(graphics, 74 + 10 * nameCursor, 111
- cursorPhase + 14, 0, 0xffffff);
SpriteUtil.drawArrow(graphics, 74 + 10 * nameCursor, 131
+ cursorPhase + 16, 1, 0xffffff);
SpriteUtil.drawSoftKey(graphics, frameImage,
GameText.softKeys[0], 1);
}

public void onNameKey(int keyCode) {
switch (keyCode) {
case 2:
// Keys 2 and 8 cycle the letter under the cursor through nameLetters, wrapping at both ends.
if (nameCursor <= 2) {
if (nameLetterIndex[nameCursor] > 0) {
nameLetterIndex[nameCursor]--;
} else {
nameLetterIndex[nameCursor] = GameData.nameLetters.length - 1;
}
}
break;
case 3:
// Keys 3 and 4 both move the cursor left; the cursor wraps from slot 0 to slot 2.
case 4:
if (nameCursor > 0) {
nameCursor--;
} else {
nameCursor = 2;
}
break;
case 6:
if (nameCursor < 2) {
nameCursor++;
} else {
nameCursor = 0;
}
break;
case 8:
if (nameCursor <= 2) {
if (nameLetterIndex[nameCursor] < GameData.nameLetters.length - 1) {
nameLetterIndex[nameCursor]++;
} else {
nameLetterIndex[nameCursor] = 0;
}
}
break;
case 10:
// The name is built from the three chosen letters onto the empty string set on entry, stored at
// the new row, and saved before the table is shown.
for (int i = 0; i < 3; i++) {
nameInput += GameData.nameLetters[nameLetterIndex[i]];
}
if (newRankIndex > -1) {
rankNames[newRankIndex] = nameInput;
}
saveRanking();
nextState = -18;
break;
}
}

public void onNameNoop(int keyCode) {

}

private void enterRanking() {

}

private int tickRanking() {
return -1;
}

public void paintRanking(Graphics graphics) {
graphics.setClip(0, 0, 176, 208);
graphics.setColor(0x1e1347);
graphics.fillRect(0, 0, 176, 208);
paintBackground(graphics);
// Rows are 25 px apart starting at y 62, with rank number, name and score in three columns.
for (int i = 0; i < 5; i++) {
graphics.setColor(0x000000);
textRenderer.drawString(graphics, (i + 1) + "", 35,
32 + 25 * i + 20 + 10, 0);
textRenderer.drawString(graphics, rankNames[i], 50, 32 + 25 * i + 20 + 10, 0);
textRenderer.drawString(graphics, rankScores[i] + "", 131, 32 + 25 * i + 20
+ 10, 24);
}
SpriteUtil.drawSoftKey(graphics, frameImage,
GameText.softKeys[0], 1);
}

private void onRankingKey(int keyCode) {
switch (keyCode) {
case 10:
nextState = -4;
break;
}
}

private void onRankingNoop(int value) {

}

public void saveRanking() {
ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
DataOutputStream dataOutputStream = new DataOutputStream(
byteArrayOutputStream);
try {
// Record 2 holds five pairs of int score and UTF name, in table order; loadRanking reads the same
// order.
for (int i = 0; i < rankScores.length; i++) {
dataOutputStream.writeInt(rankScores[i]);
dataOutputStream.writeUTF(rankNames[i]);
}
dataOutputStream.close();
} catch (Exception ex) {
ex.printStackTrace();
}
// The bytes are written even after an exception, so a partial table may be stored.
recordStore.write(2, byteArrayOutputStream.toByteArray());
}

public void loadRanking() {
byte[] data = recordStore.read(2);
// With no record the defaults stay. A short record fills the leading rows and leaves the rest as
// they were.
if (data != null) {
DataInputStream dataInputStream = new DataInputStream(
new ByteArrayInputStream(data));
try {
for (int i = 0; i < rankScores.length; i++) {
rankScores[i] = dataInputStream.readInt();
rankNames[i] = dataInputStream.readUTF();
}
} catch (Exception e) {
e.printStackTrace();
}
}
}

public void scrollBackground(int xCenter, int yCenter, int stripWidth) {
// Phase 0 slides bands in 30 px per call. Each band starts once the previous one reaches 60 and
// stops at xCenter + stripWidth; after that phase 10 slides them on to the right.
if (scrollPhase == 0) {
for (int i = 0; i < scrollCount; i++) {
stripOffsets[i] += 30;
if (stripOffsets[i] > xCenter + stripWidth) {
stripOffsets[i] = xCenter + stripWidth;
}
if (stripOffsets[scrollCount - 1] == 60
&& scrollCount < stripOffsets.length) {
scrollCount++;
}
}
} else if (scrollPhase == 10) {
// Moves the bands from the last one backward, 30 px per call, until each passes 176 + stripWidth,
// and drops scrollCount as they leave.
for (int i = 3; i > scrollCount - 2; i--) {
if (stripOffsets[i] < 176 + stripWidth) {
stripOffsets[i] += 30;
}
if (stripOffsets[scrollCount - 1] == xCenter + stripWidth + 60
&& scrollCount > 1) {
scrollCount--;
}
}
}
// When the fourth band rests, scrollPhase counts up to 10, so the image holds for those calls
// before leaving.
if (stripOffsets[3] == xCenter + stripWidth) {
if (scrollPhase < 10) {
scrollPhase++;
}
}
// Once band 0 has left, scrollPhase moves past 10 and neither branch moves a band any more.
if (stripOffsets[0] >= 176 + stripWidth) {
scrollPhase++;
}
}

public void drawScrollImage(Graphics g, Image image, int centerX,
int centerY) {
// The offsets advance once per draw, so the motion follows the paint rate.
scrollBackground(centerX, centerY, image.getWidth());
for (int i = 0; i < 4; i++) {
// Band i is a quarter-height slice. At offset xCenter + width its left edge lands at centerX, and
// at offset 0 it is fully off the left side.
g.setClip(-image.getWidth() + stripOffsets[i], centerY + i
* (image.getHeight() >> 2), image.getWidth(), image
.getHeight() >> 2);
g.drawImage(image, -image.getWidth() + stripOffsets[i], centerY, 0);
}
}

public void drawImageStrip(Graphics g, Image[] images, int centerX,
int centerY, int stripWidth, int stripHeight, int maxImages,
int[] offsetArray) {
scrollBackground(centerX, centerY, stripWidth);
for (int i = 0; i < maxImages; i++) {
for (int j = 0; j < 4; j++) {
if (images[i] != null) {
// Each image uses the shared band offsets plus its own offsetArray entry; null images are skipped.
g.setClip(-stripWidth + stripOffsets[j] + offsetArray[i],
centerY + j * (stripHeight >> 2), stripWidth,
stripHeight >> 2);
g.drawImage(images[i], -stripWidth + stripOffsets[j]
+ offsetArray[i], centerY, 0);
}
}
}
}

public void drawNumber(Graphics g, Image numberImage, int screenX,
int screenY, int value, int digitCount) {
int remainingValue = value;
int[] digitArray = new int[digitCount];
int lastNonZeroIndex = 0;
// Splits the value into least-significant-first digits and remembers the highest non-zero one, so
// leading zeros are not drawn.
for (int i = 0; i < digitArray.length; i++) {
digitArray[i] = remainingValue % 10;
if (digitArray[i] > 0) {
lastNonZeroIndex = i;
}
remainingValue /= 10;
}
// Digits fill the slots from the right. Example: 450 in 4 slots leaves slot 0 blank and draws 4,
// 5, 0 in slots 1 to 3. A value of 0 draws a single 0 in the last slot.
for (int i = lastNonZeroIndex; i >= 0; i--) {
g.setClip(screenX + (digitCount - 1 - i) * numberImage.getWidth()
/ 12, screenY, numberImage.getWidth() / 12, numberImage
.getHeight());
// Shifting the sheet left by 2 + digit cells puts that digit's cell under the one-cell clip.
g.drawImage(numberImage, screenX + (digitCount - 1 - i)
* numberImage.getWidth() / 12 - (2 + digitArray[i])
* numberImage.getWidth() / 12, screenY, 0);
}
}

public void drawTiled(Graphics g, Image tileSheet, int startX, int startY,
int drawWidth, int drawHeight) {
g.setClip(0, 0, 176, 208);
// The sheet is a 3 by 3 grid of square cells: corners, edges and centre. Rows also use the
// width-based size, so cells must be square.
int tileWidth = tileSheet.getWidth() / 3;
int endPoint = drawWidth / tileWidth;
// The last column is pulled back by the remainder so the box ends exactly at startX + drawWidth.
// Example: cell 10, width 25 gives 3 columns, with the last starting at 15.
int endPoint2 = tileWidth - drawWidth % tileWidth;
if (endPoint2 == tileWidth) {
endPoint2 = 0;
} else {
endPoint++;
}
// Rows are handled the same way with endPoint4 as the overlap.
int endPoint3 = drawHeight / tileWidth;
int endPoint4 = tileWidth - drawHeight % tileWidth;
if (endPoint4 == tileWidth) {
endPoint4 = 0;
} else {
endPoint3++;
}
for (int i = 0; i < endPoint; i++) {
for (int j = 0; j < endPoint3; j++) {
// Column 0 takes the sheet's left cells, middle columns its centre column and the last column its
// right cells. Rows choose top, middle or bottom cells the same way.
if (i == 0) {
if (j == 0) {
g.setClip(startX, startY, tileWidth, tileWidth);
g.drawImage(tileSheet, startX, startY, 0);
} else if (j == endPoint3 - 1) {
g.setClip(startX, startY + j * tileWidth - endPoint4,
tileWidth, tileWidth);
g.drawImage(tileSheet, startX, startY + j * tileWidth
- endPoint4 - (tileWidth << 1), 0);
} else {
g.setClip(startX, startY + j * tileWidth, tileWidth,
tileWidth);
g.drawImage(tileSheet, startX, startY + j * tileWidth
- tileWidth, 0);
}
} else if (i < endPoint - 1) {
if (j == 0) {
g.setClip(startX + i * tileWidth, startY, tileWidth,
tileWidth);
g.drawImage(tileSheet, startX + i * tileWidth - tileWidth,
startY, 0);
} else if (j == endPoint3 - 1) {
g.setClip(startX + i * tileWidth, startY + j * tileWidth
- endPoint4, tileWidth, tileWidth);
g.drawImage(tileSheet, startX + i * tileWidth - tileWidth,
startY + j * tileWidth - endPoint4
- (tileWidth << 1), 0);
} else {
g.setClip(startX + i * tileWidth, startY + j * tileWidth,
tileWidth, tileWidth);
g.drawImage(tileSheet, startX + i * tileWidth - tileWidth,
startY + j * tileWidth - tileWidth, 0);
}
} else if (i == endPoint - 1) {
if (j == 0) {
g.setClip(startX + i * tileWidth - endPoint2, startY,
tileWidth, tileWidth);
g.drawImage(tileSheet, startX + i * tileWidth - endPoint2
- (tileWidth << 1), startY, 0);
} else if (j == endPoint3 - 1) {
g.setClip(startX + i * tileWidth - endPoint2, startY + j
* tileWidth - endPoint4, tileWidth, tileWidth);
g.drawImage(tileSheet, startX + i * tileWidth - endPoint2
- (tileWidth << 1), startY + j * tileWidth - endPoint4
- (tileWidth << 1), 0);
} else {
g.setClip(startX + i * tileWidth - endPoint2, startY + j
* tileWidth, tileWidth, tileWidth);
g.drawImage(tileSheet, startX + i * tileWidth - endPoint2
- (tileWidth << 1), startY + j * tileWidth
- tileWidth, 0);
}
}
}
}
}

public void paintBackground(Graphics graphics) {
graphics.setClip(0, 0, 176, 208);
graphics.drawImage(bgLayers[0], 0, 0, 0);
}

public int getBaseY() {
return 9;
}


// 状态 -19 进入函数
private void enterBonusLoading() {
bonusLoadingLength = 34;
stateTimer = 0;
}

private int updateBonusLoading() {
// The first 25 ticks free the scene, one per tick. Each following tick does one step: four image
// groups, a reel reset, a flag reset and the dialog setup, then two idle ticks. On tick 35 the
// state requests -12.
if (stateTimer <= bonusLoadingLength - 10) {
if (sceneLoaded) {
if (activeScene != null) {
activeScene.dispose();
activeScene = null;
System.gc();
}
}
stateTimer++;
} else if (stateTimer <= bonusLoadingLength - 9) {
// Images are loaded one group per tick so the progress bar moves between loads.
luckySlotImage = imageLoader.loadImage("LUCKYSLOT");
slotBgImage = imageLoader.loadImage("GBUI2");
stateTimer++;
} else if (stateTimer <= bonusLoadingLength - 8) {
handleImage = imageLoader.loadImage("handle");
uiImage = imageLoader.loadImage("GBUI");
lightImage = imageLoader.loadImage("light");
stateTimer++;
} else if (stateTimer <= bonusLoadingLength - 7) {
itemImage = imageLoader.loadImage("item");
betBarImage = imageLoader.loadImage("UI5");
betKnobImage = imageLoader.loadImage("UI5-1");
stateTimer++;
} else if (stateTimer <= bonusLoadingLength - 6) {
gambleChoiceImage = imageLoader.loadImage("word8" + selectedIndex);
digitStripImage = imageLoader.loadImage("word90");
stateTimer++;
} else if (stateTimer <= bonusLoadingLength - 5) {
// Starting with lockedReels at 3 draws no reel lights until the first spin resets it.
lockedReels = 3;
spinning = false;
for (int i = 0; i < reelStops.length; i++) {
// Every reel starts with the same order, so the payline row shows symbol index 0 on all three.
reelStops[i][0] = 3;
reelStops[i][1] = 4;
reelStops[i][2] = 0;
reelStops[i][3] = 1;
reelStops[i][4] = 2;
reelOffsets[i] = 0;
reelSpeeds[i] = 0;
reelLocked[i] = false;
}
stateTimer++;
} else if (stateTimer <= bonusLoadingLength - 4) {
animating = false;
animFrame = 0;
resultShown = false;
spinPhase = 0;
payout = 0;
winAmount = 0;
winDigits = 0;
bigWin = false;
gambleLevel = 0;
gambleChoice = 0;
resultType = 0;
resultIndex = 0;
// Only at stage 5 does the dialog open on page 0 with result text 0, since resultIndex was just
// reset.
if (gameProgress == 5) {
talkIndex = 0;
}
spinTimer = 0;
luckySlotFrame = 0;
gambleActive = false;
stateTimer++;
} else if (stateTimer <= bonusLoadingLength - 3) {
if (gameProgress == 5) {
dialogPanel.setText(GameText.resultTexts[resultIndex]);
}
dialogPanel.setSize(160, 55);
stateTimer++;
} else if (stateTimer <= bonusLoadingLength - 2) {
stateTimer++;
} else if (stateTimer <= bonusLoadingLength - 1) {
stateTimer++;
} else {
// Reels, flags and images are all ready before the slot state begins.
nextState = -12;
}
return -1;
}

private void paintProgressBar(Graphics graphics) {
graphics.setClip(0, 0, 176, 208);
graphics.setColor(0x1e1347);
graphics.fillRect(0, 0, 176, 208);
// The bar is drawn only when gameProgress is a multiple of 5. It grows 4 px per tick, up to 136 px
// inside the 139 px outline.
if (gameProgress % 5 == 0) {
graphics.setColor(0xffffff);
graphics.drawRect(18, 95, 139, 12);
for (int i = 0; i < stateTimer << 2; i++) {
int shade = 64 + (Math.abs(32 - (i & 0x3F)) << 2);
graphics.setColor(shade, shade, shade);
graphics.fillRect(20 + i, 97, 1, 9);
}
}
}

private void onBonusLoadingKey(int keyCode) {
}

private void onBonusLoadingNoop(int keyCode) {
}




/**
 * Reads up to a fixed byte count from GameData.textLengths indexed by selectedIndex, not by
 * file, and drops every zero byte before decoding with the platform default charset.
 * languageIndex is not used.
 */
public String loadText(String filePath, int languageIndex) {
InputStream inputStream = null;
byte[] fileData = null;
String textContent = null;
inputStream = getClass().getResourceAsStream(
"text/" + filePath + ".txt");
try {
System.out.println(inputStream.available());
fileData = new byte[GameData.textLengths[selectedIndex]];
int offset = 0;
int count;
// Reads until the buffer is full or the stream ends, because one read may return fewer bytes.
while (offset < fileData.length
&& (count = inputStream.read(fileData, offset, fileData.length - offset)) > 0) {
offset += count;
}
int writeIndex = 0;
// Compacts the buffer in place, dropping zero bytes; example: A, 0, B becomes A, B. Unread tail
// bytes are still zero and are dropped too.
for (int i = 0; i < fileData.length; i++) {
if (fileData[i] != 0) {
fileData[writeIndex] = fileData[i];
writeIndex++;
}
}
byte[] trimmedData = new byte[writeIndex];
for (int i = 0; i < trimmedData.length; i++) {
trimmedData[i] = fileData[i];
}
inputStream.close();
fileData = null;
// Decodes with the platform default charset.
textContent = new String(trimmedData);
} catch (IOException ex) {
ex.printStackTrace();
// A read failure yields an empty string, which parseConfig turns into all-null text fields.
return "";
}
if (textContent != null) {
return textContent;
}
return "";
}

// 配置文本：字段以 $ 分隔，行以 ; 结束
public void parseConfig(String config) {
String token = "";
int configLength = config.length();
int start = 0;
// Room for 22 lines of up to 10 fields. A longer config throws, and fields a line does not fill
// stay null.
String[][] array = new String[22][10];
int row = 0;
int col = 0;
for (int i = 0; i < configLength; i++) {
// A field ends at $ or at ;. Example: "a$b;c;" gives row 0 as {a, b} and row 1 as {c}. Text after
// the last ; is dropped.
token = config.substring(i, i + 1);
if (token.equals("$")) {
array[row][col] = config.substring(start, i);
System.out.println(array[row][col]);
start = i + 1;
col++;

} else if (token.equals(";")) {
array[row][col] = config.substring(start, i);
System.out.println(array[row][col]);
start = i + 1;
col = 0;
row++;	
}
}
// Rows map to GameText by position. Whole-row fields such as softKeys keep length 10, with null
// after the last field given.
GameText.introTexts = array[0];
GameText.storyTexts = array[1];
GameText.titleText = array[2][0];
GameText.confirmQuestion = array[3][0];
GameText.confirmYes = array[4][0];
GameText.confirmNo = array[5][0];
GameText.exitMessage = array[6][0];
GameText.exitPrompt = array[7][0];
GameText.noticeText = array[8][0];
GameText.pauseText = array[9][0];
GameText.promptText = array[10][0];
GameText.hintText = array[11][0];
GameText.softKeys = array[12];
GameText.menuTexts = array[13];
GameText.helpText = array[14][0];
GameText.creditLines = array[15];
GameText.stageNames = array[16];
GameText.resultTexts = array[17];
GameText.stageTexts = array[18];
GameText.rankingPrompt = array[19][0];
GameText.endingText = array[20][0];
array = null;
}

public void saveProgress() {
ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
DataOutputStream dataOutputStream = new DataOutputStream(
byteArrayOutputStream);
try {
// Record 3 holds gameProgress, hasSavedGame, Navigator.progressFlag and gameStarted, in the order
// loadProgress reads them.
dataOutputStream.writeInt(gameProgress);
dataOutputStream.writeBoolean(hasSavedGame);
dataOutputStream.writeInt(Navigator.progressFlag);
dataOutputStream.writeBoolean(gameStarted);
dataOutputStream.close();
} catch (Exception ex) {
ex.printStackTrace();
}
recordStore.write(3, byteArrayOutputStream.toByteArray());
}

public void loadProgress() {
byte[] data = recordStore.read(3);
if (data != null) {
DataInputStream dataInputStream = new DataInputStream(
new ByteArrayInputStream(data));
try {
gameProgress = dataInputStream.readInt();
hasSavedGame = dataInputStream.readBoolean();
Navigator.progressFlag = dataInputStream.readInt();
gameStarted = dataInputStream.readBoolean();
} catch (Exception ex) {
ex.printStackTrace();
}
// Any stored record sends the game into the scene state, even if reading it failed partway.
nextState = -5;
}
}

private void enterEnding() {
// The scene is freed before the ending so its memory is not kept.
if (sceneLoaded) {
if (activeScene != null) {
activeScene.dispose();
activeScene = null;
}
sceneLoaded = false;
}
// The ending text shows for 50 ticks, then goes to name entry (-17) when Navigator.progressFlag is
// 0, otherwise to state -4.
stateTimer = 50;
dialogPanel.setText(GameText.endingText);
dialogPanel.setSize(166, 208);
talkIndex = 0;
}

private int updateEnding() {
if (stateTimer > 0) {
stateTimer--;
} else {
if (Navigator.progressFlag == 0) {
nextState = -17;
} else {
nextState = -4;
}
}
return -1;
}

private void paintEnding(Graphics graphics) {
graphics.setClip(0, 0, 176, 208);
graphics.setColor(0x1e1347);
graphics.fillRect(0, 0, 176, 208);
// Only page talkIndex is drawn, and nothing in this state changes it from 0.
dialogPanel.paintPage(graphics, 5, 0, 0xffffff, talkIndex);
}

private void onEndingKey(int keyCode) {

}

private void onEndingNoop(int keyCode) {

}


// 状态 -21 进入函数
private void loadFlagImages() {
// Loads all ten flags plus the name sheet and frame. It also loads frameImage, which every
// soft-key drawing in later states needs.
for (int i = 0; i < flagImages.length; i++) {
flagImages[i] = imageLoader.loadImage("flag" + i);
}
flagNameImage = imageLoader.loadImage("flagname");
flagFrameImage = imageLoader.loadImage("flagkuang");
frameImage = imageLoader.loadImage("aj");
flagIndex = 0;
flagScroll = 0;
}

private int tickFlagSelect() {
return -1;
}

private void unloadFlagImages() {
for (int i = 0; i < flagImages.length; i++) {
// frameImage is not cleared here because the soft keys keep using it after loading.
flagImages[i] = null;
}
flagNameImage = null;
flagFrameImage = null;
}

private void paintFlagSelect(Graphics graphics) {
graphics.setClip(0, 0, 176, 208);
graphics.setColor(0x000000);
graphics.fillRect(0, 0, 176, 208);
// The five flags are 34 px apart with their bottoms on y 104.
for (int i = 0; i < 5; i++) {
graphics.drawImage(flagImages[i], 3 + 34 * i, 104
- flagImages[i].getHeight(), 0);
}
// The frame sits 1 px up and left of the selected flag.
graphics.drawImage(flagFrameImage, 3 + 34 * flagIndex - 1, 104
- flagImages[flagIndex].getHeight() - 1, 0);
// flagNameImage is a five-row sheet; the row for flagIndex is clipped into view at y 168.
graphics.setClip(176 - flagNameImage.getWidth() >> 1, 168, flagNameImage
.getWidth(), flagNameImage.getHeight() / 5);
graphics.drawImage(flagNameImage,
176 - flagNameImage.getWidth() >> 1,
168 - flagIndex * flagNameImage.getHeight() / 5, 0);
SpriteUtil.drawSoftKey(graphics, frameImage,
"0", 1);
}

private void onFlagKey(int keyCode) {
switch (keyCode) {
case 4:
// Left and right wrap the selection over the five shown flags.
if (flagIndex > 0) {
flagIndex--;
} else {
flagIndex = 4;
}
break;
case 6:
if (flagIndex < 4) {
flagIndex++;
} else {
flagIndex = 0;
}
break;
case 10:
// The chosen index then selects the config file and the word and start images loaded from state -3
// on.
selectedIndex = flagIndex;
nextState = -3;
break;
}
}

private void onFlagNoop(int keyCode) {

}

}
