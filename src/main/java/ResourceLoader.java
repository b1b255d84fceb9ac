import javax.microedition.lcdui.Image;

public class ResourceLoader {

	/**
	 * Loads /name.png from the resources; null when it can't be read.
	 */
	public Image loadImage(String name) {
		try {
			// Pass the bare name: "en" reads /en.png.
			return Image.createImage("/" + name + ".png");
		} catch (Exception ex) {
			return null;
		}
	}
}
