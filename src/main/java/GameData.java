import javax.microedition.lcdui.Font;

/**
 * The game's static tables.
 */
public class GameData {

	/**
	 * Flag 0..4: English, French, Italian, German, Spanish. Each names the config text/NAME.txt
	 * and the title image NAME.png.
	 */
	public static final String[] resourceNames = { "en", "fr", "it", "de", "es" };

	/** Byte length of each config file. */
	public static final int[] textLengths = { 1511, 1606, 1570, 1588, 1602 };

	/** MIDP font style per language. */
	public static final int[] textStyles = { Font.STYLE_PLAIN, Font.STYLE_PLAIN, Font.STYLE_PLAIN,
			Font.STYLE_PLAIN, Font.STYLE_PLAIN };

	/** Frame order of the 3-frame handle strip; the reels move once the last is reached. */
	public static final int[] handleFrames = { 0, 1, 2, 1, 0 };

	/** Pixels per frame by speed index; 0 lets a stopped reel creep back to offset 0. */
	public static final int[] reelSpeedSteps = { 0, 2, 5, 10, 20 };

	/** Reel position to row of the item sheet. */
	public static final int[] reelSymbols = { 0, 1, 2, 3, 4 };

	/** Stake multiplier of a three-symbol match, by reel position. */
	public static final int[] payoutMultipliers = { 2, 3, 4, 5, 10 };

	/** Lights over the three reels, x,y offsets from the centred slot image. */
	public static final int[] lightPositions = { 51, 64, 92, 64, 133, 64 };

	/** Frames of the yes/no strip while the choice blinks. */
	public static final int[] gambleFrames = { 0, 1, 2, 1 };

	/** Frames of the word strip for the pause menu's three entries. */
	public static final int[] menuWordFrames = { 0, 1, 2 };

	/**
	 * The name-entry alphabet of 36 characters. In PlayTest, up, right and down on a fresh name
	 * give "9BA". So up from A wraps to the last entry, 9, and right moves to the next letter.
	 */
	public static final String[] nameLetters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
			"0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
}
