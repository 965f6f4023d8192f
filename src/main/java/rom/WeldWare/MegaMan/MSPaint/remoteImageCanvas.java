package rom.WeldWare.MegaMan.MSPaint;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * Full screen view that downloads a comic on a worker thread. Dragging pans it sideways and double
 * taps step through rows. x and y are the drawing offset and are zero or negative.
 */
public class remoteImageCanvas extends View {

	Bitmap image;
	UrltoPic U2P = null;
	int x;
	int y;
	Point old = new Point(0, 0);
	ComicStat comicInfo;
	Context context;
	ProgressDialog myProgressDialog = null;
	private GestureDetector gestureDetector;
	int currentRow;
	int comicNum;
	boolean loadSucceeded;

	/**
	 * This constructor loads nothing and sets no gesture detector or touch listener.
	 */
	public remoteImageCanvas(Context context) {
		super(context);
		this.x = 0;
		this.y = 0;
		this.context = context;
	}

	public remoteImageCanvas(Context context, String comicUrl) {

		super(context);
		this.x = 0;
		this.y = 0;
		this.context = context;
		loadNewPicInThread(comicUrl);
		gestureDetector = new GestureDetector(new GestureMod());
		this.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the event reach onTouchEvent as well, which does the
				// dragging.
				gestureDetector.onTouchEvent(event);
				return false;
			}
		});
	}

	protected void onDraw(Canvas canvas) {
		if (image != null) {
			canvas.drawBitmap(image, x, y, null);

		}
	}

	public boolean loadNewPicInThread(String url) {
		// The dialog is shown on the calling thread. The method always returns true, and the
		// download outcome goes to loadSucceeded.
		myProgressDialog = ProgressDialog.show(MMMasterpieces.mainInstance, "Please wait...", "Loading new comic...", true);

		new Thread() {
			// To be called after URI is loaded and ui is set
			Handler hLoadPic = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 2:
						// set drawable, if the stream was opened
						if (loadSucceeded) {
							_loadNewPicCleanUp();
						}
						break;
					}
				}
			};

			public void run() {
				Looper.prepare();

				// Call the function that tests the connection and loads the URI
				loadSucceeded = loadNewPic(url);

				// Dismiss the Dialog
				myProgressDialog.dismiss();

				// Send an empty message to signify the end of the loading function
				hLoadPic.sendEmptyMessage(2);

				// The looper was only needed for the toasts made above, so loop() returns at once and
				// the thread ends.
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();

		return true;
	}

	/**
	 * Only opens a stream sized to the screen. Decoding happens later in _loadNewPicCleanUp.
	 */
	public boolean loadNewPic(String url) {
		int screenH = MMMasterpieces.mainInstance.screen.getHeight();
		int screenW = MMMasterpieces.mainInstance.screen.getWidth();
		boolean opened;
		try {
			U2P = new UrltoPic(url, screenW, screenH);
			opened = true;
		} catch (Exception e) {
			e.printStackTrace();
			opened = false;
		}

		return opened;
	}

	private void _loadNewPicCleanUp() {
		// Each new comic starts at the left of its first row.
		x = 0;
		y = 0;
		currentRow = 1;
		Bitmap oldImage = image;
		int curCom = MMMMethods.getComicNum();
		// The listed numbers are treated as full screen comics and stretched to the screen. All
		// others are scaled by height.
		if (curCom > 301 && curCom < 311 || curCom == 100 || curCom == 106 || curCom == 120 || curCom == 145 || curCom == 421
				|| curCom == 566 || curCom == 616 || curCom == 686 || curCom == 766 || curCom == 962 || curCom == 1084) {
			image = U2P.getBitmap(false); // Full screen comics are scaled to the screen size
			Toast.makeText(context, "This is a full screen comic, press menu to go to the previous comic.", Toast.LENGTH_LONG)
					.show();
		} else {
			image = U2P.getBitmap(true);
		}
		/*
		 * If the image is loaded, load the image and save the comic as the last viewed.
		 */
		if (image != null) {
			// Only a successful decode saves comicNum as the last viewed comic.
			comicInfo = new ComicStat(image, MMMasterpieces.mainInstance.screen);
			MMMasterpieces.mainInstance.saveComicNum();
		} else {

			// The previous bitmap stays, but the position is reset and comicNum already holds the
			// new number.
			if (oldImage != null) { // New image failed to load, keep the previous one
				image = oldImage;
				comicInfo = new ComicStat(image, MMMasterpieces.mainInstance.screen);
			}
			Log.w("Image Load", "Comic number " + MMMMethods.getComicNum() + " has failed to load");
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int eventaction = event.getAction();

		int X = (int) event.getX();
		int Y = (int) event.getY();

		switch (eventaction) {

		case MotionEvent.ACTION_DOWN:
			old.x = X;
			old.y = Y;
			break;

		case MotionEvent.ACTION_MOVE:
			/*
			 * This is to check the boundaries of the comic, basically it will only allow the screen to be scrolled if it's not
			 * the end of the comic and will only cover the full screen.
			 */
			if (image != null) {
				Display screen = MMMasterpieces.mainInstance.screen;

				int add = X - old.x;

				// For left
				if (!(add < 0 && x + add <= -image.getWidth() + screen.getWidth())) {
					// For right
					if (!(add > 0 && x + add >= 0)) {
						x += add;
						old.x = X;
					}
				}
			}
			break;
		}
		invalidate();
		return true;
	}

	class GestureMod extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			boolean handled;
			// Within 50 px of the row's end. Comic 600 never steps down a row and goes straight to
			// the next comic.
			if (comicInfo == null) { // No comic has loaded yet
				handled = false;
			} else if (x < -comicInfo.width + MMMasterpieces.mainInstance.screen.getWidth() + 50) { // Scrolled to the end of the row
				if (currentRow != comicInfo.comicRows && MMMMethods.getComicNum() != 600) { // More rows left, move down
					_imageHeightAdjust(true);
				} else {
					MMMMethods.loadNextComic();
				}
				handled = true;
			} else if (x > -50) { // At the start of the row
				if (currentRow == 1) {
					MMMMethods.loadPrevComic();
				} else {
					_imageHeightAdjust(false);
				}
				handled = true;
			} else {
				handled = false;
			}
			return handled;
		}

		private void _imageHeightAdjust(boolean down) {
			if (down) {
				currentRow++;
				// The last row lines the bitmap's bottom up with the screen's bottom. At 2500 px
				// tall on an 800 px screen, row 2 has y=-800 and row 3 has y=-1700.
				if (currentRow == comicInfo.comicRows) {
					y = -comicInfo.height + MMMasterpieces.mainInstance.screen.getHeight();
				} else {
					y += -MMMasterpieces.mainInstance.screen.getHeight();
				}
				x = 0; // Set X to the starting point.
			} else {
				currentRow--;
				if (currentRow == 1) {
					y = 0;
				} else {
					// Coming up from the clamped last row adds a full screen height, so -1700
					// becomes -900, and row 1 snaps to 0.
					y += MMMasterpieces.mainInstance.screen.getHeight();
				}
				// Moving up starts at the end of the row above.
				x = -comicInfo.width + MMMasterpieces.mainInstance.screen.getWidth(); // Set X to the ending point.
			}
			invalidate();
		}

		public void alert(Object msg) {
			String newMsg = String.valueOf(msg);
			Toast.makeText(MMMasterpieces.mainInstance, newMsg, Toast.LENGTH_SHORT).show();
		}
	}

}
