/*
 * Hosts the comic viewer: it builds a full-screen canvas for the stored comic number and saves
 * that number on exit. A menu steps comics, opens the site in a browser, or asks the number picker
 * for a comic. The picker's reply comes back through the activity result and triggers a load.
 */
package rom.WeldWare.MegaMan.MSPaint;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

public class MMMasterpieces extends Activity {
	public static final int SKIP_ID = 100;
	public static final int WEB_ID = 90;
	public static final int LOADPREV_ID = 110;
	public static final int LOADNEXT_ID = 120;
	static MMMasterpieces mainInstance;
	public Display screen;
	SharedPreferences settings;
	remoteImageCanvas imageView;
	int comicNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Permitting all operations lifts StrictMode checks on the main thread, where the picture
		// code can run network or disk work.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		_ASSIGN();
	}

	private void _ASSIGN() {
		// The static instance must be set first, because the canvas and the helper methods reach
		// the activity only through it.
		MMMasterpieces.mainInstance = this;
		imageView = new remoteImageCanvas(getApplicationContext());

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide the status bar

		// Window features must be requested before the content view is set below, or the framework
		// rejects them.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		// The display is read before the canvas is built because loading a picture sizes it to
		// this display.
		screen = getWindowManager().getDefaultDisplay();
		settings = PreferenceManager.getDefaultSharedPreferences(this);

		comicNum = settings.getInt("comicNum", 1); // Default is 1
		imageView = new remoteImageCanvas(this, MMMMethods.urlGenerate(comicNum, ".png"));
		setContentView(imageView);

		// The help dialog is shown only once, since the flag is stored as false right after.
		if (settings.getBoolean("firstRun", true)) {
			startActivity(new Intent(this, HelpDialog.class));
			settings.edit().putBoolean("firstRun", false).commit();
		}
	}

	/**
	 * Also called by the canvas after each successful load, so the stored number follows what is
	 * on screen.
	 */
	public void saveComicNum() {
		SharedPreferences.Editor editor;
		editor = settings.edit();
		editor.putInt("comicNum", comicNum);
		editor.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, LOADPREV_ID, 0, "previous");
		menu.add(0, SKIP_ID, 0, "skip to comic");
		menu.add(0, WEB_ID, 0, "view in browser");
		menu.add(0, LOADNEXT_ID, 0, "next");
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case SKIP_ID:
			Intent i = new Intent(this, NumberPicker.class);

			i.putExtra("input", comicNum);
			startActivityForResult(i, 0);
			break;
		case WEB_ID:
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://comics.example/"
					+ comicNum));
			startActivity(browserIntent);
			break;
		case LOADPREV_ID:
			MMMMethods.loadPrevComic();
			break;
		case LOADNEXT_ID:
			MMMMethods.loadNextComic();
			break;
		default:
			break;
		}
		// The base call still runs for every item, including the ones handled above.
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A picker closed without accepting returns no intent, so the current comic stays
		// unchanged.
		if (intent != null) {
			comicNum = intent.getIntExtra("input", 1); // 1 is if it fails
			MMMMethods.loadComic(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.saveComicNum();
	}

}
