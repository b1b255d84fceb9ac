/*
 * Drives the main menu through Phone with raw key codes and checks GameScreen.currentState, the
 * navigator's cursor and the fields a pick resets. Every test wipes the record store first, so
 * Continue is hidden and the cursor opens on item 1.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MenuTest {

	@Test
	public void eachItemReachesItsScreen() throws Exception {
		Phone.toMenu(true);
		int[] states = { -11, -8, -18, -7 };
		for (int i = 0; i < states.length; i++) {
			// The cursor keeps its place after each return, so each down press reaches the next
			// item, 2 to 5; only the last screen, exit, goes back with the right soft key.
			Phone.press(-2);
			Phone.press(i % 2 == 0 ? -5 : -6);
			assertEquals(states[i], GameScreen.currentState);
			Phone.press(i == 3 ? -7 : -6);
			assertEquals(-4, GameScreen.currentState);
		}
	}

	@Test
	public void theCursorWrapsAndSkipsContinueWithoutASave() throws Exception {
		GameScreen screen = Phone.toMenu(true);
		assertEquals(1, GameScreen.navigator.cursorIndex);
		Phone.press(-1);
		assertEquals(5, GameScreen.navigator.cursorIndex);
		Phone.press(-2);
		assertEquals(1, GameScreen.navigator.cursorIndex);
		screen.hasRecords = true;
		// With records set, item 0 comes into reach above item 1.
		Phone.press(-1);
		assertEquals(0, GameScreen.navigator.cursorIndex);
		Phone.press(-1);
		assertEquals(5, GameScreen.navigator.cursorIndex);
	}

	@Test
	public void newGameShowsTheIntroThenStageOne() throws Exception {
		GameScreen screen = Phone.toMenu(true);
		screen.gameProgress = 7;
		screen.winnings = 300;
		Phone.press(-5);
		assertEquals(1, Navigator.pageIndex);
		Phone.press(-5);
		assertEquals(1, Navigator.stepIndex);
		assertEquals(-4, GameScreen.currentState);
		// The second intro page still leaves the menu state; this third press runs past the last
		// page into the stage.
		Phone.press(-6);
		assertEquals(-5, GameScreen.currentState);
		assertEquals(0, screen.gameProgress);
		assertEquals(0, screen.winnings);
		assertEquals(0, GameScene.sceneState);
	}

	@Test
	public void rankingShowsTheTableAndGoesBack() throws Exception {
		GameScreen screen = Phone.toMenu(true);
		Phone.press(-1);
		Phone.press(-1);
		Phone.press(-5);
		assertEquals(-18, GameScreen.currentState);
		assertEquals(5, screen.rankNames.length);
		Phone.press(-6);
		assertEquals(-4, GameScreen.currentState);
	}
}
