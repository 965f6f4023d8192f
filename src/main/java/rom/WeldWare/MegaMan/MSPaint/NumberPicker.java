/*
 * Lets the user choose a comic number as a dialog over a blurred activity. It fills its text field
 * from the "input" extra, and its up and down buttons step the typed value by one. Accept passes a
 * positive number back under the same "input" key and closes; anything else raises a toast and the
 * dialog stays open.
 */
package rom.WeldWare.MegaMan.MSPaint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class NumberPicker extends Activity {

	EditText etNumber;
	Button numberUp;
	Button numberDown;
	Button accept;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		_ASSIGN();
		_setClickListeners();
	}

	private void _ASSIGN() {
		setContentView(R.layout.numberpicker);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND); // blur the activity behind the dialog
		etNumber = findViewById(R.id.numPicker_numberText);
		numberUp = findViewById(R.id.numPicker_numberUpBtn);
		numberDown = findViewById(R.id.numPicker_numberDownBtn);
		accept = findViewById(R.id.numPicker_acceptBtn);
		_setIntentInputNumber();
	}

	private void _setIntentInputNumber() {
		// A missing or zero extra leaves the field with whatever text the layout gives it.
		int extraNum = getIntent().getExtras().getInt("input");
		if (extraNum != 0) {
			etNumber.setText(String.valueOf(extraNum));
		}
	}

	/**
	 * Non-digits are stripped before parsing, so "a1b2" gives 12 and empty text gives 0; any
	 * result below 1 becomes the -1 sentinel.
	 */
	private int _getInputNumber() {
		int returned = Parser.parseNumbers(etNumber.getText().toString());
		if (returned < 1) {
			returned = -1;
		}
		return returned;
	}

	private void _setClickListeners() {
		numberUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is parsed the same way and stepped, so "5" goes to "6", while "0"
				// stepped down gives "-1", which accept then rejects.
				etNumber.setText(Parser.marginalStringInt(etNumber.getText().toString(), true));
			}
		});
		numberDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etNumber.setText(Parser.marginalStringInt(etNumber.getText().toString(), false));
			}
		});
		accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = _getInputNumber();
				if (num != -1) {
					Intent result = new Intent();
					result.putExtra("input", num);
					// The main activity reads this extra in its activity result and loads that
					// comic.
					setResult(RESULT_OK, result);
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "Only numbers above 0 are aloud", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
}
