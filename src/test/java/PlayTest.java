/*
 * Plays stages and bonus rounds through Phone from a wiped store. newGame picks New Game and
 * passes both intro pages. stage starts the marker, lets it run the given frames, stops it and
 * goes on, so a stage's score depends only on that count and the stage's speed. round plays five
 * stages and waits for the slot machine, state -12, and decline ends the bonus round with down and
 * middle.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PlayTest {

	static GameScreen newGame() throws Exception {
		GameScreen screen = Phone.toMenu(true);
		Phone.press(-5);
		Phone.press(-5);
		Phone.press(-5);
		return screen;
	}

	/** One stage: start, let the marker run for the given frames, stop, go on. */
	static void stage(int frames) {
		// The start press's two frames already move the marker, so it stops at speed × (frames +
		// 2): at speed 2, stage(32) stops at 68, the bar's centre.
		Phone.press(-5);
		Phone.frames(frames);
		Phone.press(-5);
		Phone.press(-5);
	}

	/** Five quick stages, then the bonus round's loading: the slot machine. */
	static void round() {
		for (int i = 0; i < 5; i++) {
			stage(0);
		}
		Phone.frames(40);
		assertEquals(-12, GameScreen.currentState);
	}

	static void decline() {
		Phone.press(-2);
		Phone.press(-5);
	}

	@Test
	public void theScoreFollowsTheMarkerAndTheRoundIsTheBet() throws Exception {
		GameScreen screen = newGame();
		stage(32);
		stage(0);
		stage(44);
		assertEquals(100, screen.stageScores[0]);
		// Stage 2 stops at 4 px, giving 100 - 90 × 64 / 68 = 16 after truncation; stage 3 runs 46
		// ticks at speed 3, clamps at 136 and scores 10.
		assertEquals(16, screen.stageScores[1]);
		assertEquals(10, screen.stageScores[2]);
		assertEquals(3, screen.gameProgress);
		assertEquals(0, GameScene.sceneState);
		stage(5);
		stage(9);
		// Five stages bring gameProgress to 5, so the bet becomes their sum and the bonus round
		// loads.
		assertEquals(-19, GameScreen.currentState);
		int sum = 0;
		for (int i = 0; i < 5; i++) {
			sum += screen.stageScores[i];
		}
		assertEquals(sum, screen.bet);
	}

	@Test
	public void aWholeGameEndsInTheRanking() throws Exception {
		GameScreen screen = newGame();
		int sum = 0;
		for (int r = 0; r < 4; r++) {
			round();
			if (r == 0) {
				Phone.press(-5);
			}
			sum += screen.bet;
			decline();
		}
		// Four rounds of five stages make a whole game, and each declined round adds its bet to
		// winnings.
		assertEquals(sum, screen.winnings);
		assertEquals(-20, GameScreen.currentState);
		Phone.frames(52);
		assertEquals(-17, GameScreen.currentState);
		// Up, right and down are expected to spell 9BA from GameData.nameLetters, and the left
		// soft key then saves it.
		Phone.press(-1);
		Phone.press(-4);
		Phone.press(-2);
		Phone.press(-6);
		assertEquals(-18, GameScreen.currentState);
		assertEquals("9BA", screen.rankNames[0]);
		Phone.press(-6);
		Phone.press(-2);
		Phone.press(-2);
		Phone.press(-5);
		assertEquals(-11, GameScreen.currentState);
		Phone.press(-6);
		assertEquals(-4, GameScreen.currentState);
		// A restart without a wipe reads the ranking back from the record store.
		screen = Phone.toMenu(false);
		assertEquals("9BA", screen.rankNames[0]);
		assertEquals(sum, screen.rankScores[0]);
	}

	@Test
	public void continueResumesTheSavedRound() throws Exception {
		GameScreen screen = newGame();
		assertTrue(screen.hasRecords);
		round();
		Phone.press(-5);
		decline();
		assertEquals(-5, GameScreen.currentState);
		screen = Phone.toMenu(false);
		assertTrue(screen.hasRecords);
		// With a saved game the cursor opens on Continue, which resumes at gameProgress 5, the
		// round saved after the first bonus.
		Phone.press(-5);
		assertEquals(-5, GameScreen.currentState);
		assertEquals(5, screen.gameProgress);
	}

	@Test
	public void aMatchMultipliesTheStakeAndAMissLosesIt() throws Exception {
		GameScreen screen = newGame();
		round();
		assertEquals(0, screen.talkIndex);
		assertTrue(screen.dialogPanel.getPageCount() > 0);
		Phone.press(-6);
		assertEquals(-13, GameScreen.currentState);
		Phone.press(-7);
		assertEquals(-12, GameScreen.currentState);
		Phone.press(-5);
		Phone.press(-5);
		for (int i = 0; i < 9; i++) {
			Phone.press(-4);
		}
		Phone.press(-5);
		Phone.press(-5);
		Phone.frames(7);
		Phone.press(-5);
		Phone.frames(2);
		Phone.press(-5);
		Phone.frames(80);
		assertTrue(screen.bigWin);
		// A 10× win can only come from reel position 4 of GameData.payoutMultipliers.
		assertEquals(screen.bet, screen.payout);
		assertEquals(screen.bet * 10, screen.winAmount);
		Phone.press(-5);
		assertEquals(screen.bet * 10, screen.winnings);
		assertEquals(-5, GameScreen.currentState);
		int before = screen.winnings;
		round();
		Phone.press(-5);
		Phone.press(-5);
		Phone.press(-5);
		Phone.press(-5);
		Phone.press(-5);
		Phone.frames(80);
		assertFalse(screen.bigWin);
		assertEquals(screen.bet / 10, screen.winAmount);
		Phone.press(-5);
		// A miss keeps the bet less a tenth: a bet of 300 adds 270.
		assertEquals(before + screen.bet - screen.bet / 10, screen.winnings);
	}

	@Test
	public void thePauseMenuResetsTheStageAndItsHelpReturns() throws Exception {
		newGame();
		GameScene scene = GameScreen.activeScene;
		Phone.press(-5);
		assertEquals(1, GameScene.sceneState);
		Phone.press(-6);
		assertEquals(-13, GameScreen.currentState);
		Phone.press(-2);
		Phone.press(-6);
		assertEquals(-11, GameScreen.currentState);
		Phone.press(-6);
		assertEquals(-13, GameScreen.currentState);
		Phone.press(-1);
		Phone.press(-6);
		assertEquals(-5, GameScreen.currentState);
		// Resuming from the pause menu puts the stage back in its ready state while keeping the
		// same scene object.
		assertEquals(0, GameScene.sceneState);
		assertSame(scene, GameScreen.activeScene);
	}

	@Test
	public void quitWithYesLeavesNoSceneAndANewGameStartsClean() throws Exception {
		GameScreen screen = newGame();
		stage(0);
		Phone.press(-6);
		Phone.press(-2);
		Phone.press(-2);
		Phone.press(-6);
		assertEquals(-6, GameScreen.currentState);
		Phone.press(-7);
		assertEquals(-13, GameScreen.currentState);
		Phone.press(-6);
		Phone.press(-1);
		Phone.press(-6);
		assertEquals(-4, GameScreen.currentState);
		// Quitting drops the scene, so the next New Game builds one afresh with progress 0.
		assertNull(GameScreen.activeScene);
		assertFalse(GameScreen.sceneLoaded);
		Phone.press(-2);
		Phone.press(-5);
		Phone.press(-5);
		Phone.press(-5);
		assertEquals(-5, GameScreen.currentState);
		assertNotNull(GameScreen.activeScene);
		assertEquals(0, screen.gameProgress);
	}
}
