import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteUtil {

	/**
	 * Draws the soft-key frame at the bottom-left (side 1) or bottom-right (side 2) corner with the
	 * label on it.
	 */
	public static void drawSoftKey(Graphics g, Image frame, String label, int side) {
		// The clip is reset to the full 176x208 screen so a clip set by earlier drawing cannot
		// hide the key.
		g.setClip(0, 0, 176, 208);
		int x = side == 1 ? 0 : 176 - frame.getWidth();
		int y = 208 - frame.getHeight();
		g.drawImage(frame, x, y, 20);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.setColor(0x000000);
		// Anchor 17 is TOP | HCENTER: the label is centred on the frame, 1 px below its top.
		g.drawString(label, x + (frame.getWidth() >> 1), y + 1, 17);
	}

	public static int randomInt(int n) {
		// Gives 0 to n-1 from GameScreen's shared Random; n must be positive.
		return GameScreen.random.nextInt(n);
	}

	/**
	 * A small filled triangle 4 px high below y, centred on x, pointing up (0) or down (1).
	 */
	public static void drawArrow(Graphics g, int x, int y, int direction, int color) {
		g.setColor(color);
		if (direction == 0) {
			g.fillTriangle(x, y, x - 3, y + 4, x + 3, y + 4);
		} else {
			g.fillTriangle(x - 3, y, x + 3, y, x, y + 4);
		}
	}
}
