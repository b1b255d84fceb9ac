import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts: it puts the one GameScreen on the display and runs its loop on a
 * thread of its own.
 */
public class Main extends MIDlet {

	private GameScreen screen;

	protected void startApp() {
		// startApp can run again after a pause; the guard keeps one screen and one loop thread.
		if (screen == null) {
			Display display = Display.getDisplay(this);
			screen = new GameScreen(this, display);
			display.setCurrent(screen);
			new Thread(screen).start();
		}
	}

	protected void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
