/*
 * Sets up MicroEmulator once, headless and with record stores held in memory. Each test then
 * starts a fresh Main and GameScreen and steps the screen by hand instead of on its own thread.
 * frame runs one loop pass in a fixed order, press delivers a press and a release and then two
 * frames, and toMenu walks from the logos to the main menu. Navigator's page and step are statics
 * that outlive a start, so start resets them.
 */
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * MicroEmulator's J2SE device set up headless, as its Headless does, and a GameScreen stepped
 * frame by frame in run()'s order. Raw keys: -1 up, -2 down, -3 left, -4 right, -5 middle,
 * -6 left soft, -7 right soft.
 */
public class Phone {

	static Main midlet;

	static GameScreen screen;

	static Graphics g;

	static boolean destroyed;

	static {
		EmulatorContext context = new EmulatorContext() {
			DisplayComponent component = new NoUiDisplayComponent();
			InputMethod input = new J2SEInputMethod();
			DeviceDisplay display = new J2SEDeviceDisplay(this);
			FontManager fonts = new J2SEFontManager();
			public DisplayComponent getDisplayComponent() { return component; }
			public InputMethod getDeviceInputMethod() { return input; }
			public DeviceDisplay getDeviceDisplay() { return display; }
			public FontManager getDeviceFontManager() { return fonts; }
			public java.io.InputStream getResourceAsStream(String name) {
				// Resources resolve through the class of the current MIDlet.
				return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
			}
			public boolean platformRequest(String url) { return false; }
		};
		// The memory option keeps record stores in memory, so they carry from one start to the
		// next within a run.
		new Common(context).initParams(new ArrayList<String>(Arrays.asList("--rms", "memory")),
				new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
				J2SEDevice.class);
	}

	/** A fresh start of the MIDlet; wipe also drops the saved records. */
	static GameScreen start(boolean wipe) throws Exception {
		if (wipe) {
			// Opening with create first makes sure the store exists and is closed, both of which
			// deleteRecordStore needs.
			RecordStore.openRecordStore("Game", true).closeRecordStore();
			RecordStore.deleteRecordStore("Game");
		}
		destroyed = false;
		midlet = new Main() {
			// Records the call so exit tests can check for it.
			public void destroyApp(boolean unconditional) {
				destroyed = true;
				super.destroyApp(unconditional);
			}
		};
		Navigator.pageIndex = 0;
		Navigator.stepIndex = 0;
		// startApp is never called, so no loop thread runs and frame() is the only driver.
		screen = new GameScreen(midlet, Display.getDisplay(midlet));
		// An off-screen 176×208 image, the screen size the code draws for, receives the painting.
		g = Image.createImage(176, 208).getGraphics();
		return screen;
	}

	static void frame() {
		screen.exitPreviousState();
		screen.handleKeys();
		screen.updateState();
		screen.runStateTick();
		screen.paint(g);
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	static void press(int key) {
		screen.keyPressed(key);
		screen.keyReleased(key);
		frames(2);
	}

	/** Started, a language picked and the title passed: the main menu. */
	static GameScreen toMenu(boolean wipe) throws Exception {
		start(wipe);
		// 70 frames pass the logos to the flag screen, the left soft key picks the first flag,
		// English, and the middle key leaves the title.
		frames(70);
		press(-6);
		frames(2);
		press(-5);
		return screen;
	}
}
