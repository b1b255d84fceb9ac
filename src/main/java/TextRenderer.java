import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws strings in the language's font, in the colour the caller set.
 */
public class TextRenderer {

	private Font font;

	/**
	 * Takes the first value as the font face and the last as the font style, at small size.
	 */
	public void setup(int face, int unusedA, int unusedB, int style) {
		// The middle two arguments are ignored; the size is always small.
		font = Font.getFont(face, style, Font.SIZE_SMALL);
	}

	/**
	 * This sets only the font; the colour stays as the caller left it.
	 */
	public void drawString(Graphics g, String text, int x, int y, int anchor) {
		g.setFont(font);
		g.drawString(text, x, y, anchor);
	}
}
