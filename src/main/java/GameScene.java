import javax.microedition.lcdui.Graphics;

/**
 * The stages: ready (sceneState 0), play (1), where a marker sweeps along a bar until the middle
 * key stops it, and clear (2), which shows the score. Every fifth stage hands the round's scores
 * to the bonus round as its bet.
 */
public class GameScene {

	/**
	 * This is static, so it outlives a scene; the constructor sets it back to 0.
	 */
	public static int sceneState;

	/** Bar width in px; the marker runs from 0 to this, the centre scoring highest. */
	private static final int BAR = 136;

	private GameScreen screen;

	private int marker;

	private int direction;

	private int score;

	/**
	 * -1 means no state change is asked for.
	 */
	private int next = -1;

	public GameScene(GameScreen screen) {
		this.screen = screen;
		sceneState = 0;
	}

	/**
	 * A new game, or the round after a bonus round, saves its start so Continue resumes there.
	 */
	public void activate() {
		if (!screen.hasSavedGame) {
			screen.hasSavedGame = true;
			screen.saveProgress();
			screen.hasRecords = true;
		}
	}

	public void dispose() {
	}

	public int tick() {
		if (sceneState == 1) {
			// The marker moves 2 + gameProgress/2 px a frame: 2 px in the first stages, 6 px at
			// progress 8.
			marker += direction * (2 + screen.gameProgress / 2);
			// The marker is clamped to the bar ends and turns there, so it never leaves 0..BAR.
			if (marker >= BAR) {
				marker = BAR;
				direction = -1;
			} else if (marker <= 0) {
				marker = 0;
				direction = 1;
			}
		}
		// The request is returned once and then cleared, so a state change fires on one tick only.
		int result = next;
		next = -1;
		return result;
	}

	public void paint(Graphics g) {
		screen.paintBackground(g);
		g.setColor(0x000000);
		TextRenderer text = GameScreen.textRenderer;
		if (sceneState == 0) {
			// Stages are grouped by five, so the 4 stage names cover progress 0 to 19.
			text.drawString(g, GameText.stageNames[screen.gameProgress / 5], 88, 50, 17);
			text.drawString(g, (screen.gameProgress + 1) + "", 88, 75, 17);
			text.drawString(g, GameText.stageTexts[screen.gameProgress / 5], 88, 100, 17);
			text.drawString(g, GameText.promptText, 88, 140, 17);
		} else if (sceneState == 1) {
			g.drawRect(20, 100, BAR, 12);
			g.fillRect(20 + BAR / 2, 96, 1, 20);
			g.setColor(0xff0000);
			g.fillRect(18 + marker, 94, 5, 24);
			g.setColor(0x000000);
			text.drawString(g, GameText.hintText, 88, 140, 17);
		} else {
			text.drawString(g, GameText.noticeText, 88, 80, 17);
			text.drawString(g, score + "", 88, 110, 17);
		}
		SpriteUtil.drawSoftKey(g, screen.frameImage, GameText.softKeys[0], 1);
	}

	public void onKeyPressed(int key) {
		// The left soft key opens the pause menu with its first entry chosen.
		if (key == 10) {
			screen.menuCursor = 0;
			GameScreen.nextState = -13;
		} else if (key == 5) {
			if (sceneState == 0) {
				marker = 0;
				direction = 1;
				sceneState = 1;
			} else if (sceneState == 1) {
				// 100 at the centre down to 10 at either end, by the distance from the centre.
				score = 100 - 90 * Math.abs(marker - BAR / 2) / (BAR / 2);
				screen.stageScores[screen.gameProgress] = score;
				sceneState = 2;
			} else {
				screen.gameProgress++;
				if (screen.gameProgress % 5 == 0) {
					// The bet is reset before the sum, so it holds only the last five scores, for
					// example stages 0 to 4 once progress reaches 5.
					screen.bet = 0;
					for (int i = screen.gameProgress - 5; i < screen.gameProgress; i++) {
						screen.bet += screen.stageScores[i];
					}
					next = -19;
				} else {
					sceneState = 0;
				}
			}
		}
	}

	public void onKeyReleased(int key) {
	}
}
