/*
 * Holds an image's width and height and, when a display is given, how many whole screen heights
 * fit in the image.
 */
package rom.WeldWare.MegaMan.MSPaint;

import android.graphics.Bitmap;
import android.view.Display;

public class ComicStat {

	int width;
	int height;
	Bitmap image;
	Display screen;
	int comicRows;

	public ComicStat(Bitmap image) {
		this.image = image;
		_statPicture();
	}

	public ComicStat(Bitmap image, Display screen) {
		this.image = image;
		this.screen = screen;
		_statPicture();
	}

	private void _statPicture() {
		height = image.getHeight();
		width = image.getWidth();
		if (screen != null) {
			// Integer division drops any partial screen, so a 2500-pixel-tall image on an
			// 800-pixel screen gives 3.
			comicRows = height / screen.getHeight();
		}
	}
}
