/*
 * Covers the screens around play through Phone: the logo timing, the flag choice and the language
 * it loads, leaving the title, help and credits scrolling, exit, the saved ranking, config parsing
 * in every language, and pausing while the canvas is hidden. Each test starts the MIDlet afresh,
 * and most wipe the record store first.
 */
import static org.junit.Assert.*;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Display;

import org.junit.Test;

/**
 * Start, language, title, help, credits, exit and pause on hide, with the support classes' rules.
 */
public class StartTest {

	@Test
	public void logosLeadToTheFlagScreen() throws Exception {
		GameScreen screen = Phone.start(true);
		// After 30 frames the second logo is up with the background loaded, and 40 more reach the
		// flag screen.
		Phone.frames(30);
		assertEquals(-2, GameScreen.currentState);
		assertNotNull(screen.backgroundImage);
		Phone.frames(40);
		assertEquals(-21, GameScreen.currentState);
	}

	@Test
	public void theChosenFlagLoadsItsLanguage() throws Exception {
		GameScreen screen = Phone.start(true);
		Phone.frames(70);
		// Left from flag 0 wraps to 4, and two rights from 4 land on 1, French.
		Phone.press(-3);
		assertEquals(4, screen.flagIndex);
		Phone.press(-4);
		Phone.press(-4);
		assertEquals(1, screen.flagIndex);
		Phone.press(-6);
		assertEquals(-9, GameScreen.currentState);
		assertEquals(1, screen.selectedIndex);
		assertEquals("Nouvelle partie", GameText.menuTexts[1]);
		assertNotNull(GameScreen.titleImage);
		assertFalse(screen.hasRecords);
	}

	/** A GameScreen of its own whose resource streams give at most 100 bytes a read, as streams may. */
	@Test
	public void aConfigReadInPiecesComesWhole() throws Exception {
		Phone.start(true);
		// Defining GameScreen in this loader, rather than delegating, makes its
		// Class.getResourceAsStream calls reach the override below, while every other class, and
		// its statics, stays shared with the parent.
		ClassLoader pieces = new ClassLoader(GameScreen.class.getClassLoader()) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.equals("GameScreen")) {
					return super.loadClass(name, resolve);
				}
				try {
					byte[] code = Files.readAllBytes(Paths.get("target/classes/GameScreen.class"));
					return defineClass(name, code, 0, code.length);
				} catch (IOException ex) {
					throw new ClassNotFoundException(name, ex);
				}
			}
			public InputStream getResourceAsStream(String name) {
				return new FilterInputStream(super.getResourceAsStream(name)) {
					public int read(byte[] b, int off, int len) throws IOException {
						// With reads capped at 100 bytes, the 1511-byte English config takes at
						// least 16 reads, so loadText must keep reading until it has the full
						// length.
						return super.read(b, off, Math.min(len, 100));
					}
				};
			}
		};
		Class<?> type = pieces.loadClass("GameScreen");
		// The screen is built with a null MIDlet and Display, so only loadText is exercised.
		Object screen = type.getConstructor(Main.class, Display.class).newInstance(null, null);
		assertEquals(new String(Files.readAllBytes(Paths.get("src/main/resources/text/en.txt"))),
				type.getMethod("loadText", String.class, int.class).invoke(screen, "en", 0));
	}

	@Test
	public void anyMappedKeyLeavesTheTitle() throws Exception {
		Phone.start(true);
		Phone.frames(70);
		Phone.press(-6);
		// 35 is Canvas.KEY_POUND, which KeyMapper maps to -1, so the title stays; the up key that
		// follows does leave it.
		Phone.press(35);
		assertEquals(-9, GameScreen.currentState);
		Phone.press(-1);
		assertEquals(-4, GameScreen.currentState);
	}

	@Test
	public void everyConfigFillsEveryFieldAScreenReads() throws Exception {
		GameScreen screen = Phone.toMenu(true);
		for (int i = 0; i < 5; i++) {
			screen.selectedIndex = i;
			screen.parseConfig(screen.loadText(GameData.resourceNames[i], 0));
			String[] single = { GameText.confirmQuestion, GameText.confirmYes, GameText.confirmNo,
					GameText.exitMessage, GameText.exitPrompt, GameText.noticeText, GameText.pauseText,
					GameText.promptText, GameText.hintText, GameText.helpText, GameText.rankingPrompt,
					GameText.endingText, GameText.introTexts[0], GameText.introTexts[1] };
			String[][] rows = { GameText.softKeys, GameText.menuTexts, GameText.creditLines,
					GameText.stageNames, GameText.resultTexts, GameText.stageTexts };
			// The counts match what the screens read, for example six menu items for Navigator's
			// items 0 to 5.
			int[] lengths = { 2, 6, 9, 4, 6, 4 };
			for (int j = 0; j < single.length; j++) {
				assertNotNull(i + ":" + j, single[j]);
			}
			for (int j = 0; j < rows.length; j++) {
				for (int k = 0; k < lengths[j]; k++) {
					assertNotNull(i + ":" + j + ":" + k, rows[j][k]);
				}
			}
			assertNull(GameText.creditLines[9]);
			screen.initScrollList();
			// Checks that each language's text, once wrapped into the panel, is taller than 140
			// px.
			assertTrue(screen.mainPanel.getTextHeight() > 140);
		}
	}

	@Test
	public void theRankingSurvivesARestart() throws Exception {
		GameScreen screen = Phone.toMenu(true);
		screen.rankNames[0] = "ZED";
		screen.rankScores[0] = 999;
		screen.saveRanking();
		screen = Phone.toMenu(false);
		assertEquals("ZED", screen.rankNames[0]);
		assertEquals(999, screen.rankScores[0]);
		// Only the first entry was changed, so the second keeps its default name.
		assertEquals("com", screen.rankNames[1]);
	}

	@Test
	public void helpScrollsToBothEndsAndBack() throws Exception {
		GameScreen screen = Phone.toMenu(true);
		Phone.press(-2);
		Phone.press(-5);
		assertEquals(-11, GameScreen.currentState);
		// The scroll limit is the text height less the 120-px view; for example, a text 420 px
		// tall gives an end of 300.
		int end = screen.mainPanel.getTextHeight() - 120;
		screen.keyPressed(-2);
		// The key stays held with no release, and running end / 10 + 5 frames overshoots at 10 px
		// a frame, so reaching end exactly shows the scroll is clamped.
		Phone.frames(end / 10 + 5);
		assertEquals(end, GameScreen.stateTimer);
		screen.keyReleased(-2);
		screen.keyPressed(-1);
		Phone.frames(end / 10 + 5);
		assertEquals(0, GameScreen.stateTimer);
		screen.keyReleased(-1);
		Phone.press(-6);
		assertEquals(-4, GameScreen.currentState);
	}

	@Test
	public void creditsScrollAndLoop() throws Exception {
		GameScreen screen = Phone.toMenu(true);
		Phone.press(-2);
		Phone.press(-2);
		Phone.press(-6);
		assertEquals(-8, GameScreen.currentState);
		assertEquals(175, screen.scrollOffsets[0]);
		Phone.frames(192);
		assertEquals(240, screen.scrollOffsets[0]);
		Phone.press(-6);
		assertEquals(-4, GameScreen.currentState);
	}

	@Test
	public void exitAsksThenEndsTheMidlet() throws Exception {
		GameScreen screen = Phone.toMenu(true);
		Phone.press(-1);
		Phone.press(-5);
		assertEquals(-7, GameScreen.currentState);
		Phone.press(-7);
		assertEquals(-4, GameScreen.currentState);
		Phone.press(-5);
		// After the confirm press's two frames and 16 more, destroyApp still hasn't run; the next
		// frame calls it and stops the loop.
		Phone.press(-6);
		Phone.frames(16);
		assertFalse(Phone.destroyed);
		Phone.frame();
		assertTrue(Phone.destroyed);
		assertFalse(screen.running);
	}

	@Test
	public void hidingPausesAndResumes() throws Exception {
		GameScreen screen = Phone.toMenu(true);
		// A real loop thread runs here so that hideNotify and showNotify take effect as on a
		// phone; it is stopped and joined before Phone steps the screen again, so the two never
		// drive it at once.
		Thread loop = new Thread(screen);
		loop.start();
		screen.hideNotify();
		Thread.sleep(500);
		screen.showNotify();
		// Polls for up to five seconds for the pause screen, state -16.
		for (int i = 0; i < 50 && GameScreen.currentState != -16; i++) {
			Thread.sleep(100);
		}
		screen.running = false;
		loop.join(5000);
		assertEquals(-16, GameScreen.currentState);
		Phone.press(-6);
		assertEquals(-4, GameScreen.currentState);
	}
}
