/*
 * Runs the main menu on page 0 and a new game's intro pages on page 1, chosen by the static
 * pageIndex. On the menu, up and down move cursorIndex over items 0 to 5, with item 0 hidden while
 * screen.hasRecords is false. A pick either sets GameScreen.nextState for another screen, loads
 * the saved progress, or resets the progress and opens the intro. Intro pages go from
 * GameText.introTexts into the shared mainPanel, and passing the last one sets nextState to -5.
 */
import javax.microedition.lcdui.Graphics;

/**
 * The main menu (page 0) and the intro pages of a new game (page 1).
 */
public class Navigator {

	public static int pageIndex;

	public static int stepIndex;

	public static int progressFlag;

	public int cursorIndex;

	private GameScreen screen;

	public Navigator(GameScreen screen) {
		this.screen = screen;
	}

	/**
	 * The cursor leaves a hidden Continue, and the intro page is shown again, since other screens
	 * share the panel.
	 */
	public void enter() {
		if (cursorIndex < firstItem()) {
			cursorIndex = firstItem();
		}
		if (pageIndex == 1) {
			showIntro();
		}
	}

	public void exit() {
	}

	public int tick() {
		return -1;
	}

	private int firstItem() {
		return screen.hasRecords ? 0 : 1;
	}

	private void showIntro() {
		screen.mainPanel.setText(GameText.introTexts[stepIndex]);
		screen.mainPanel.setSize(156, 120);
	}

	public void paint(Graphics g) {
		screen.paintBackground(g);
		if (pageIndex == 1) {
			screen.mainPanel.paintPage(g, 10, 74, 0, 0);
		} else {
			// Minus binds tighter than the shift, so this is (176 - width) / 2, which centres the
			// image on the 176-px screen.
			g.drawImage(GameScreen.titleImage, 176 - GameScreen.titleImage.getWidth() >> 1, 8, 0);
			for (int i = firstItem(); i < 6; i++) {
				// Rows start at y 52 whatever the first shown item is: without records, item 1
				// sits at 52 and item 5 at 140.
				int y = 52 + 22 * (i - firstItem());
				if (i == cursorIndex) {
					g.drawImage(screen.xuantiaoImage, 176 - screen.xuantiaoImage.getWidth() >> 1, y - 1, 0);
				}
				g.setColor(0x000000);
				GameScreen.textRenderer.drawString(g, GameText.menuTexts[i], 88, y, 17);
			}
		}
		SpriteUtil.drawSoftKey(g, screen.frameImage, GameText.softKeys[0], 1);
	}

	public void onKeyPressed(int key) {
		if (pageIndex == 1) {
			if (key == 10 || key == 5) {
				stepIndex++;
				if (stepIndex < GameText.introTexts.length && GameText.introTexts[stepIndex] != null) {
					showIntro();
				} else {
					pageIndex = 0;
					GameScreen.nextState = -5;
				}
			}
			return;
		}
		switch (key) {
		case 2:
			// Both ends wrap: up from the first shown item goes to 5, and down from 5 goes to the
			// first shown item.
			cursorIndex = cursorIndex > firstItem() ? cursorIndex - 1 : 5;
			break;
		case 8:
			cursorIndex = cursorIndex < 5 ? cursorIndex + 1 : firstItem();
			break;
		case 5:
		case 10:
			pick();
			break;
		}
	}

	private void pick() {
		switch (cursorIndex) {
		case 0:
			GameScreen.sceneLoaded = false;
			screen.loadProgress();
			break;
		case 1:
			screen.gameProgress = 0;
			screen.winnings = 0;
			// Clearing hasSavedGame makes GameScene.activate save the new game's start.
			screen.hasSavedGame = false;
			GameScreen.sceneLoaded = false;
			pageIndex = 1;
			stepIndex = 0;
			showIntro();
			break;
		case 2:
			GameScreen.nextState = -11;
			break;
		case 3:
			GameScreen.nextState = -8;
			break;
		case 4:
			GameScreen.nextState = -18;
			break;
		case 5:
			GameScreen.nextState = -7;
			break;
		}
	}

	public void onKeyReleased(int key) {
	}
}
