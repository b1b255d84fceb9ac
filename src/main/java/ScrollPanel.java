/*
 * Splits the text at single spaces and packs words greedily into lines whose font width stays
 * within width. Every setText or setSize rebuilds the lines, so the two calls can come in either
 * order. A page holds height / font height lines, at least one, and paintPage draws that page's
 * slice down from the given top.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text word-wrapped to the panel's width in one font; a page is as many lines as fit its height.
 */
public class ScrollPanel {

	private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	private String text;

	private int width = 176;

	private int height = 208;

	private Vector lines = new Vector();

	public void setText(String text) {
		this.text = text;
		wrap();
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		wrap();
	}

	private void wrap() {
		lines.removeAllElements();
		if (text == null) {
			return;
		}
		String line = "";
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf(' ', start);
			if (end < 0) {
				end = text.length();
			}
			String word = text.substring(start, end);
			// A line breaks only once it already holds a word, so a word wider than the panel gets
			// a line of its own and is never split.
			if (line.length() > 0 && font.stringWidth(line + " " + word) > width) {
				lines.addElement(line);
				line = word;
			} else if (line.length() > 0) {
				line += " " + word;
			} else {
				line = word;
			}
			start = end + 1;
		}
		if (line.length() > 0) {
			lines.addElement(line);
		}
	}

	public int getTextHeight() {
		return lines.size() * font.getHeight();
	}

	private int linesPerPage() {
		// The floor of one keeps getPageCount from dividing by zero when the height is under one
		// line.
		return Math.max(1, height / font.getHeight());
	}

	public int getPageCount() {
		// Rounds up: 10 lines at 6 per page gives (10 + 5) / 6 = 2 pages.
		return (lines.size() + linesPerPage() - 1) / linesPerPage();
	}

	public void paintPage(Graphics g, int x, int y, int color, int page) {
		int first = page * linesPerPage();
		paintLines(g, x, y, color, first, Math.min(lines.size(), first + linesPerPage()));
	}

	public void paint(Graphics g, int x, int y, int color) {
		paintLines(g, x, y, color, 0, lines.size());
	}

	private void paintLines(Graphics g, int x, int y, int color, int first, int last) {
		g.setFont(font);
		g.setColor(color);
		for (int i = first; i < last; i++) {
			// Anchor 20 is TOP | LEFT, so each line's top-left corner sits one font height below
			// the one before.
			g.drawString((String) lines.elementAt(i), x, y + (i - first) * font.getHeight(), 20);
		}
	}
}
