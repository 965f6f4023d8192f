/*
 * Drives the app under Robolectric against the local comic server, with one test per user-facing
 * job. Before launch, the helpers write the saved comic number and the first-run flag into the
 * default preferences. Every action that starts a load goes through AppRun.load, so the test waits
 * until the canvas is back on row 1. Touch helpers send made-up MotionEvents straight to the
 * canvas. Tests read app state through the static MMMasterpieces.mainInstance and MMMMethods
 * rather than through a held activity.
 */
package rom.WeldWare.MegaMan.MSPaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Each job of the app, against the stand-in comic site. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * These are the default preferences of the Robolectric application; the tests read the saved
	 * "comicNum" and "firstRun" values from here.
	 */
	static SharedPreferences settings() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static MMMasterpieces launchAt(int comic) throws Exception {
		// commit() writes synchronously, so both values are in place before launch reads them. A
		// firstRun of false keeps the help screen from opening, as firstRunOpensHelpOnce shows.
		settings().edit().putInt("comicNum", comic).putBoolean("firstRun", false).commit();
		// The cast holds only while the manifest's launcher activity is MMMasterpieces.
		return (MMMasterpieces) AppRun.launch().get();
	}

	static void menu(Activity main, int id) throws InterruptedException {
		// The click only starts a load, and AppRun.load then waits for it. A menu item that starts
		// no load would make the wait fail after 20 s.
		AppRun.load(() -> shadowOf(main).clickMenuItem(id));
	}

	static void loadComic(int comic) throws InterruptedException {
		AppRun.load(() -> {
			// Sets the target number on the live activity first, then asks MMMMethods to load it,
			// skipping the menus.
			MMMasterpieces.mainInstance.comicNum = comic;
			MMMMethods.loadComic(true);
		});
	}

	static Bitmap image() {
		return MMMasterpieces.mainInstance.imageView.image;
	}

	/**
	 * x varies but y is fixed at 200. time serves as both the down time and the event time.
	 */
	static void touch(int action, float x, long time) {
		MMMasterpieces.mainInstance.imageView
				.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 200, 0));
	}

	/**
	 * Sends down at from, one move to to, and up at to, 10 ms apart. For example, drag(300, 100)
	 * moves the finger 200 px left.
	 */
	static void drag(float from, float to) {
		touch(MotionEvent.ACTION_DOWN, from, 0);
		touch(MotionEvent.ACTION_MOVE, to, 10);
		touch(MotionEvent.ACTION_UP, to, 20);
	}

	/**
	 * Sends two taps at x 100, with 100 ms between the first up and the second down and 200 ms in
	 * all, so they arrive as a double tap.
	 */
	static void doubleTap() {
		touch(MotionEvent.ACTION_DOWN, 100, 0);
		touch(MotionEvent.ACTION_UP, 100, 50);
		touch(MotionEvent.ACTION_DOWN, 100, 150);
		touch(MotionEvent.ACTION_UP, 100, 200);
	}

	@Test
	public void launchShowsComicOneScaledByHeight() throws Exception {
		// No preferences are seeded, so comic 1 shows. Its picture must come out 1410 by 470, and
		// 470 is also the height the full-screen comic is stretched to.
		AppRun.launch();
		assertEquals(1, MMMMethods.getComicNum());
		assertEquals(1410, image().getWidth());
		assertEquals(470, image().getHeight());
	}

	@Test
	public void firstRunOpensHelpOnce() throws Exception {
		// The first launch starts HelpDialog and clears firstRun. After a second launch, the first
		// activity must not have started any further activity.
		ShadowActivity main = shadowOf(AppRun.launch().get());
		Intent help = main.getNextStartedActivity();
		assertEquals(HelpDialog.class.getName(), help.getComponent().getClassName());
		assertFalse(settings().getBoolean("firstRun", true));
		AppRun.launch();
		assertNull(main.getNextStartedActivity());

		// Builds the help screen from the intent that started it, then checks that its exit button
		// finishes it.
		HelpDialog dialog = Robolectric.buildActivity(HelpDialog.class, help).setup().get();
		dialog.findViewById(R.id.exitHelpBtn).performClick();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void nextLoadsAndSavesTheNextComic() throws Exception {
		MMMasterpieces main = launchAt(1);
		menu(main, MMMasterpieces.LOADNEXT_ID);
		assertEquals(2, MMMMethods.getComicNum());
		assertEquals(2, settings().getInt("comicNum", 0));
		// Any thread whose class is nested in remoteImageCanvas must end within 5 s of the load
		// finishing.
		for (Thread worker : Thread.getAllStackTraces().keySet()) {
			if (worker.getClass().getEnclosingClass() == remoteImageCanvas.class) {
				worker.join(5000);
				assertFalse(worker.isAlive());
			}
		}
	}

	@Test
	public void previousStopsAtComicOne() throws Exception {
		MMMasterpieces main = launchAt(2);
		menu(main, MMMasterpieces.LOADPREV_ID);
		assertEquals(1, settings().getInt("comicNum", 0));
		// This click is not wrapped in AppRun.load because at comic 1 no load starts, and the wait
		// would time out; the number stays 1 and a toast is shown instead.
		shadowOf(main).clickMenuItem(MMMasterpieces.LOADPREV_ID);
		assertEquals(1, MMMMethods.getComicNum());
		assertEquals("At the beginning!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void skipToComicPicksANumber() throws Exception {
		MMMasterpieces main = launchAt(1);
		shadowOf(main).clickMenuItem(MMMasterpieces.SKIP_ID);
		// The picker is built from the captured request intent, the same one the result is later
		// matched against. Its text starts at the current comic, 1; up, up, down then gives 2.
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		NumberPicker picker = Robolectric.buildActivity(NumberPicker.class, request).setup().get();
		EditText number = picker.findViewById(R.id.numPicker_numberText);
		assertEquals("1", number.getText().toString());
		picker.findViewById(R.id.numPicker_numberUpBtn).performClick();
		picker.findViewById(R.id.numPicker_numberUpBtn).performClick();
		picker.findViewById(R.id.numPicker_numberDownBtn).performClick();
		assertEquals("2", number.getText().toString());

		// Eleven digits exceed the int range (max 2147483647). Like the empty text below, this
		// leaves the picker open.
		number.setText("99999999999");
		picker.findViewById(R.id.numPicker_acceptBtn).performClick();
		assertFalse(picker.isFinishing());
		picker.findViewById(R.id.numPicker_numberUpBtn).performClick();
		number.setText("");
		picker.findViewById(R.id.numPicker_acceptBtn).performClick();
		assertEquals("Only numbers above 0 are aloud", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());

		number.setText("5");
		picker.findViewById(R.id.numPicker_acceptBtn).performClick();
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		// Delivers the picker's result to the main activity the way the system would, then waits
		// for comic 5 to load.
		AppRun.load(() -> shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), result));
		assertEquals(5, settings().getInt("comicNum", 0));
		assertEquals(1410, image().getHeight());
	}

	@Test
	public void viewInBrowserOpensTheComicsPage() throws Exception {
		MMMasterpieces main = launchAt(4);
		shadowOf(main).clickMenuItem(MMMasterpieces.WEB_ID);
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://comics.example/4", browser.getDataString());
	}

	@Test
	public void gifUpperCasePngAndJpgStillLoad() throws Exception {
		launchAt(1);
		// Each load must save its number, which shows it succeeded; comic 2 also raises the gif
		// toast.
		loadComic(2);
		assertEquals("This image is a gif, to see it animated press menu>view in browser",
				ShadowToast.getTextOfLatestToast());
		assertEquals(2, settings().getInt("comicNum", 0));
		loadComic(3);
		assertEquals(3, settings().getInt("comicNum", 0));
		loadComic(4);
		assertEquals(4, settings().getInt("comicNum", 0));
	}

	@Test
	public void missingComicsToastAndKeepThePicture() throws Exception {
		launchAt(1);
		Bitmap shown = image();
		// Comic 1086 gets the end-of-comics toast and comic 6 the not-found toast. After both, the
		// same Bitmap object stays and the saved number stays 1.
		loadComic(1086);
		assertEquals("End of comics for now, please check back later!", ShadowToast.getTextOfLatestToast());
		assertSame(shown, image());
		loadComic(6);
		assertEquals("Image not found! are you connected to the internet?", ShadowToast.getTextOfLatestToast());
		assertSame(shown, image());
		assertEquals(1, settings().getInt("comicNum", 0));
	}

	@Test
	public void fullScreenComicIsStretchedToTheScreen() throws Exception {
		launchAt(100);
		// Comic 100 is stretched to 320 by 470 and comes with a toast that explains how to leave
		// it.
		assertEquals(320, image().getWidth());
		assertEquals(470, image().getHeight());
		assertEquals("This is a full screen comic, press menu to go to the previous comic.",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dragPansAndStopsAtTheEdges() throws Exception {
		launchAt(1);
		remoteImageCanvas canvas = MMMasterpieces.mainInstance.imageView;
		// Dragging from 300 to 100 sets x to -200, the 200 px the finger travelled.
		drag(300, 100);
		assertEquals(-200, canvas.x);
		drag(300, -2000);
		assertEquals(-200, canvas.x);
		drag(0, 500);
		assertEquals(-200, canvas.x);
	}

	@Test
	public void doubleTapStepsRowsAndComics() throws Exception {
		launchAt(6);
		doubleTap();
		launchAt(5);
		remoteImageCanvas canvas = MMMasterpieces.mainInstance.imageView;
		// Comic 5 is 1410 tall, which is three rows of 470. Each pass drags left, then double-taps
		// to step one row down and reset x to 0, so row 3 sits at y = -2 * 470 = -940.
		for (int row = 2; row <= 3; row++) {
			drag(1100, 20);
			doubleTap();
			assertEquals(row, canvas.currentRow);
			assertEquals(0, canvas.x);
		}
		assertEquals(-940, canvas.y);
		drag(1100, 20);
		// Past the last row, the same drag and double tap load comic 6. A double tap without the
		// drag then returns to comic 5, which is saved.
		AppRun.load(AppTest::doubleTap);
		assertEquals(6, MMMMethods.getComicNum());
		AppRun.load(AppTest::doubleTap);
		assertEquals(5, MMMMethods.getComicNum());
		assertEquals(5, settings().getInt("comicNum", 0));
	}

	@Test
	public void relaunchOpensTheLastComicAndLeavingSavesIt() throws Exception {
		launchAt(1);
		loadComic(5);
		// This launch seeds nothing, so it opens comic 5, which loadComic saved.
		ActivityController<? extends Activity> again = AppRun.launch();
		assertEquals(5, MMMMethods.getComicNum());
		assertEquals(1410, image().getHeight());
		MMMasterpieces.mainInstance.comicNum = 3;
		// The 3 set just above reaches the preferences only through pause, stop and destroy, so
		// the number is also saved when the activity is left, not only on load.
		again.pause().stop().destroy();
		assertEquals(3, settings().getInt("comicNum", 0));
	}
}
