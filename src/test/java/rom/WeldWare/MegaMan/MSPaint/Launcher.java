/*
 * Launches the app against the local comic server and renders the window's decor view into an ARGB
 * bitmap, saved as target/screen.png. It then prints the comic number, the picture size and the
 * last toast.
 */
package rom.WeldWare.MegaMan.MSPaint;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The app's start here: mvn -q test -Dtest=Launcher. Writes the screen to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		Activity activity = AppRun.launch().get();
		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The null check lets the report print "none" instead of failing when the canvas holds no
		// picture.
		Bitmap image = MMMasterpieces.mainInstance.imageView.image;
		System.out.println("comic " + MMMMethods.getComicNum() + ", picture "
				+ (image == null ? "none" : image.getWidth() + "x" + image.getHeight())
				+ ", last toast: " + ShadowToast.getTextOfLatestToast());
	}
}
