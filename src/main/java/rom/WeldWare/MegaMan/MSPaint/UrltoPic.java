/*
 * Opens an input stream for a comic image URL, falling back through other file extensions when the
 * server reports the file missing. It then decodes that stream into a bitmap, optionally scaled
 * against a stored screen size. A failed decode reopens the stream and retries, up to five
 * attempts. When no extension works, it checks the site's newest comic number to pick a toast
 * message.
 */
package rom.WeldWare.MegaMan.MSPaint;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class UrltoPic {

	InputStream IS;
	Point screenSize = null;
	/**
	 * Counts consecutive failed decodes and is reset to 0 after any successful one.
	 */
	int failedAttempts = 0;
	String pictureURL;

	public UrltoPic(String Url) throws MalformedURLException, IOException {
		this.pictureURL = Url;
		_loadImageISFromUrl();
	}

	public UrltoPic(String Url, int width, int height) throws MalformedURLException, IOException {
		this.pictureURL = Url;
		this.screenSize = new Point(width, height);
		_loadImageISFromUrl();
	}

	/**
	 * Reads the site's front page line by line and parses a number from the first line containing
	 * "archives/Comic". It takes the sixth double-quote-separated piece, characters 14 to 17, as
	 * that number. Any failure is logged and gives 0.
	 */
	private int _fetchFinalComicNumber() {
		int returnedNumber = 0;
		try {
			URL url = new URL("http://comics.example/");
			URLConnection con = url.openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String l = null;
			while ((l = in.readLine()) != null) {
				if (returnedNumber == 0) {
					if (l.contains("archives/Comic")) {
						String number = String.valueOf(l.split("\"")[5].subSequence(14, 18)); // a little hacky
						returnedNumber = Integer.parseInt(number);
					}
				}
			}
			in.close();
		} catch (Exception e) {
			Log.e("UrltoPic", "Final comic number failed to be found");
		}
		return returnedNumber;
	}

	/**
	 * Each fallback is tried only when the previous URL throws FileNotFoundException: ".png", then
	 * ".gif", then ".PNG", then ".jpg". For example, "...Comic042.png" becomes "...Comic042.gif".
	 * Other exceptions are printed and leave the stream field as it was.
	 */
	private void _loadImageISFromUrl() throws MalformedURLException, IOException {

		URL url = null;
		try {
			url = new URL(pictureURL);
			IS = (InputStream) url.getContent();
		} catch (FileNotFoundException e) {
			try {

				// Fall back to a gif picture
				url = new URL(Parser.replaceFileExtension(pictureURL, ".gif"));
				IS = (InputStream) url.getContent();
				Toast.makeText(MMMasterpieces.mainInstance,
						"This image is a gif, to see it animated press menu>view in browser", Toast.LENGTH_SHORT).show();

			} catch (FileNotFoundException e1) {
				try {

					// Fall back to an upper case extension
					url = new URL(Parser.replaceFileExtension(pictureURL, ".PNG"));
					IS = (InputStream) url.getContent();
				} catch (FileNotFoundException e2) {
					try {
						// This is to continue trying different types of image extensions
						url = new URL(Parser.replaceFileExtension(pictureURL, ".jpg"));
						IS = (InputStream) url.getContent();
					} catch (FileNotFoundException e3) {

						int finalComic = _fetchFinalComicNumber();
						String s;
						// A result of 0 means the lookup failed, so the end-of-comics message is
						// chosen only when a real newest number is known.
						if (MMMMethods.getComicNum() > finalComic && finalComic != 0) {
							s = "End of comics for now, please check back later!";
						} else {
							s = "Image not found! are you connected to the internet?";
						}
						Toast.makeText(MMMasterpieces.mainInstance, s, Toast.LENGTH_SHORT).show();
					} catch (Exception e4) {
						e4.printStackTrace();
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Drawable getDrawable() {
		// This reads the same single stream that getBitmap consumes, so only one of the two can
		// use it.
		return Drawable.createFromStream(IS, "src name");
	}

	public Bitmap getBitmap(boolean resize) {
		Bitmap returned = BitmapFactory.decodeStream(IS);
		try {
			// Closing the stream means a later call needs a fresh stream, which the retry branch
			// below opens.
			if (IS != null) {
				IS.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (returned != null) {
			if (screenSize != null) {
				int origHeight = returned.getHeight();
				int origWidth = returned.getWidth();
				Point moddedPoints = _createSizeRatio(origHeight, origWidth, resize);
				returned = Bitmap.createScaledBitmap(returned, moddedPoints.x, moddedPoints.y, false);
			}
			failedAttempts = 0;
		} else {
			// The stream is reopened before the recursive retry, and the counter stops the retries
			// after the fifth failure.
			try {
				_loadImageISFromUrl();
			} catch (Exception e) {
				e.printStackTrace();
			}
			failedAttempts++;
			if (failedAttempts < 5) {
				returned = getBitmap(resize);
			} else {
				Log.e("getBitmap", "Failed getting picture at " + pictureURL);
				returned = null;
			}
		}
		return returned;
	}

	private Point _createSizeRatio(int origHeight, int origWidth, boolean resize) {
		Point returned;
		if (resize) {
			// The image is scaled by screen height over 200, so on an 800-pixel screen the ratio
			// is 0.25 and a 500x300 image becomes 2000x1200.
			double ratio = 200.0 / screenSize.y;
			returned = new Point((int) (origWidth / ratio), (int) (origHeight / ratio));
		} else {
			// Without resizing, the image is stretched to exactly the stored screen size.
			returned = new Point(screenSize.x, screenSize.y);
		}
		return returned;
	}
}
