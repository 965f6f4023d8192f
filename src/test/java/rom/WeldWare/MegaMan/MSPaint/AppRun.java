package rom.WeldWare.MegaMan.MSPaint;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import site.ComicSite;

/** Starts the stand-in comic site, launches the app as a device's launcher does and waits for its loads. */
class AppRun {
	static ComicSite site;

	/** The app's requests reach the stand-in through the JVM's proxy settings. */
	static void startSite() throws IOException {
		if (site == null) {
			site = new ComicSite(new File("stubs/comics"), 0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(site.port()));
	}

	/** Starts the manifest's MAIN/LAUNCHER activity and waits until its first comic has loaded. */
	static ActivityController<? extends Activity> launch() throws Exception {
		startSite();
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ActivityInfo info = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
		intent.setClassName(info.packageName, info.name);
		ActivityController<? extends Activity> controller = Robolectric
				.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
		waitForLoad();
		return controller;
	}

	/**
	 * Runs action, which starts a load, and waits until the loaded comic is on the canvas. The load
	 * ends on the main looper, which runs only in waitForLoad, so the row can be cleared after action.
	 */
	static void load(Runnable action) throws InterruptedException {
		action.run();
		MMMasterpieces.mainInstance.imageView.currentRow = 0;
		waitForLoad();
	}

	/** A load's last step, on the main looper, puts the canvas back on row 1. */
	static void waitForLoad() throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (MMMasterpieces.mainInstance.imageView.currentRow == 0) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the comic did not load within 20 s");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
