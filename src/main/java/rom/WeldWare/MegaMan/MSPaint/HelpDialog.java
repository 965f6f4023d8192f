/*
 * Shows the help layout as a dialog over a blurred activity, and the layout's exit button closes
 * it.
 */
package rom.WeldWare.MegaMan.MSPaint;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class HelpDialog extends Activity {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.help);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND); // blur the activity behind the dialog
		Button ok = findViewById(R.id.exitHelpBtn);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the activity returns to whatever started it, which is the main screen on
				// first run.
				finish();
			}
		});

	}

}
