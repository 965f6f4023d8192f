/*
 * Static helpers build comic image URLs and load, step or read the comic number held on the shared
 * main activity instance.
 */
package rom.WeldWare.MegaMan.MSPaint;

import android.widget.Toast;

public class MMMMethods {
	// ***method*** web generate
	public static String urlGenerate(int comicNum, String fileType) {
		String baseUrl = "http://comics.example/archives/Comic";
		String comicEndUrl;
		// The number is zero-padded to three digits, so 7 gives "007", 42 gives "042", and 150
		// stays "150".
		if (comicNum < 100) {
			if (comicNum < 10) {
				comicEndUrl = "00" + comicNum;
			} else {
				comicEndUrl = "0" + comicNum;
			}
		} else {
			comicEndUrl = String.valueOf(comicNum);
		}
		String generatedUrl = baseUrl + comicEndUrl + fileType;
		return generatedUrl;
	}
	
	public static void loadComic(boolean verbose) {
		// Loading runs only once the activity has built its canvas; before that the call does
		// nothing.
		if (MMMasterpieces.mainInstance.imageView != null) {
			if (!MMMasterpieces.mainInstance.imageView
					.loadNewPicInThread(urlGenerate(MMMasterpieces.mainInstance.comicNum, ".png"))) {
				if (verbose) {
					// Loading failed.
					Toast.makeText(MMMasterpieces.mainInstance, "Loading Failed", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	public static void loadNextComic() {
		MMMasterpieces.mainInstance.comicNum++;
		MMMMethods.loadComic(false);
	}
	
	public static void loadPrevComic() {
		// The count never goes below 1; at 1 the user is told instead and nothing reloads.
		if (MMMasterpieces.mainInstance.comicNum != 1) {
			MMMasterpieces.mainInstance.comicNum--;
			MMMMethods.loadComic(false);
		} else {
			MMMasterpieces.mainInstance.comicNum = 1;
			Toast.makeText(MMMasterpieces.mainInstance, "At the beginning!", Toast.LENGTH_SHORT).show();
		}
	}

	public static int getComicNum() {
		return MMMasterpieces.mainInstance.comicNum;
	}
}
