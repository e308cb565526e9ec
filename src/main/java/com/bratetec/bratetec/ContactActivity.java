/*
 * Inflates the contact layout. When its button calls call, it passes the dialer a tel: URI built
 * from the board_phone string. If no app handles ACTION_DIAL, it shows a long Toast instead of
 * letting the exception escape.
 */
package com.bratetec.bratetec;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/**
 * Shows the board office's phone number and dials it.
 */
public class ContactActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.MyTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
	}

	public void call(View v) {
		try {
			// ACTION_DIAL only fills in the number for the user to confirm, so the app needs no
			// call permission.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ getString(R.string.board_phone))));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this,
					"No application can handle this request."
							+ " Please install a dialer", Toast.LENGTH_LONG)
					.show();
		}
	}
}
