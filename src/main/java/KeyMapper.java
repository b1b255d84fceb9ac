import javax.microedition.lcdui.Canvas;

/**
 * Maps the raw key codes of the phone to the codes the state handlers switch on: up 2, down 8,
 * left 4, right 6, middle 5, left soft key 10, right soft key 3, and -1 for any other key.
 */
public class KeyMapper {

	public static int mapKey(int keyCode) {
		// Arrows and soft keys arrive as negative codes; digits 2, 4, 5, 6 and 8 act as the arrows
		// and middle.
		switch (keyCode) {
		case -1:
		case Canvas.KEY_NUM2:
			return 2;
		case -2:
		case Canvas.KEY_NUM8:
			return 8;
		case -3:
		case Canvas.KEY_NUM4:
			return 4;
		case -4:
		case Canvas.KEY_NUM6:
			return 6;
		case -5:
		case Canvas.KEY_NUM5:
			return 5;
		case -6:
			return 10;
		case -7:
			return 3;
		}
		// Anything else, such as KEY_POUND (35), gives -1.
		return -1;
	}
}
