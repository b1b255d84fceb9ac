/**
 * The texts of the chosen language, filled in by GameScreen.parseConfig.
 */
public class GameText {

	/**
	 * Navigator shows one entry per intro page and stops at the array's end or at the first null
	 * entry.
	 */
	public static String[] introTexts;

	public static String[] storyTexts;

	public static String titleText;

	public static String confirmQuestion;

	public static String confirmYes;

	public static String confirmNo;

	public static String exitMessage;

	public static String exitPrompt;

	public static String noticeText;

	public static String pauseText;

	public static String promptText;

	public static String hintText;

	public static String[] softKeys;

	public static String[] menuTexts;

	public static String helpText;

	/**
	 * The tests expect nine lines in every language, with index 9 left null.
	 */
	public static String[] creditLines;

	/**
	 * Indexed by gameProgress / 5, so there is one entry per round of five stages.
	 */
	public static String[] stageNames;

	public static String[] resultTexts;

	public static String[] stageTexts;

	public static String rankingPrompt;

	public static String endingText;
}
