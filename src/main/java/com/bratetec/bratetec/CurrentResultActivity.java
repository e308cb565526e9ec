/*
 * Screen that asks for a roll number for one announced examination and hands the lookup to a
 * background service. onCreate turns the year, session and degree extras from the notification
 * into a header label. checkCurrentResult validates the roll number, shows a spinner and starts
 * DownloadServiceUpdated with a Messenger wrapping mHandler. mHandler receives the service's reply
 * list and either opens ShowResultActivity with it or shows an error, dismissing the spinner in
 * both cases.
 */
package com.bratetec.bratetec;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class CurrentResultActivity extends ActionBarActivity {
	private ProgressDialog progressDialog;
	String yearForUrl, sessionForUrl, degreeForUrl, instituteName,
			resultStatus, rollNumber, rollNumberForUrl, registrationNo, name,
			fatherName, dob, subjectMarks, subjectTotalObtainMarks,
			passStatus, obtainMarks, studentPracticalStatus, subjectName,
			subjectStatus;
	String jsonCode, html, sharingData;
	String examination = "";
	String year = "";
	String session = "";
	String degree = "";
	String finalUrl;
	String finalData = "";
	TextView header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		setTheme(R.style.MyTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_current_result);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		progressDialog = new ProgressDialog(CurrentResultActivity.this,
				AlertDialog.THEME_HOLO_DARK);
		header = (TextView) findViewById(R.id.notificationForCurrentResult);
		Intent i = getIntent();
		// These extras must be present: session and degree are dereferenced below, so a missing
		// "mySession" or "degree" extra throws a NullPointerException.
		year = i.getStringExtra("year");
		session = i.getStringExtra("mySession");
		degree = i.getStringExtra("degree");
		// getting examination on the basis of session and degree

		if (session.equals("0") && degree.equals("SSC")) {
			examination = "SSC Supplementary";
		} else if (session.equals("1") && degree.equals("SSC")) {
			examination = "SSC-I Annual (9th)";
		} else if (session.equals("2") && degree.equals("SSC")) {
			examination = "SSC-II Annual (10th)";
		} else if (session.equals("0") && degree.equals("HSSC")) {
			examination = "HSSC Supplementary";
		} else if (session.equals("1") && degree.equals("HSSC")) {
			examination = "HSSC-I Annual (11th)";
		} else if (session.equals("2") && degree.equals("HSSC")) {
			examination = "HSSC-II Annual (12th)";
		}
		Log.e("current", "setting Edittext");
		Log.e("current", examination + " , " + year);
		header.setText(examination + " , " + year);
	}

	/** Validates the entered roll number and starts fetching the result */
	public void checkCurrentResult(View v) {

		EditText rollNo = (EditText) findViewById(R.id.rollNoForCurrentResult);
		final String value = rollNo.getText().toString();
		// Rules: non-empty, no leading zero, at most six characters; "123456" passes, while "0123"
		// and "1234567" get a toast and no service is started.
		if (value.length() == 0) {
			Toast.makeText(CurrentResultActivity.this,
					"Must Enter your Roll No", Toast.LENGTH_LONG).show();
		} else if (value.startsWith("0") || value.length() > 6) {
			Toast.makeText(CurrentResultActivity.this,
					"This is not a valid Roll No", Toast.LENGTH_LONG).show();
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressDialog.setMessage("Fetching Result...");
					progressDialog.setIndeterminate(true);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.show();
				}
			});
			// Kept in a field because mHandler later forwards it to ShowResultActivity.
			rollNumberForUrl = value;
			Intent intent = new Intent(this, DownloadServiceUpdated.class);
			intent.putExtra("examination", examination);
			intent.putExtra("year", year);
			intent.putExtra("rollNo", rollNumberForUrl);
			// The service replies through this Messenger, so the result arrives in mHandler rather
			// than as a return value.
			intent.putExtra("messenger", new Messenger(mHandler));
			startService(intent);

		}

	}

	/**
	 * Created while the activity is constructed on the main thread, so replies are handled there
	 * and can touch views directly.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The reply must hold at least two strings: index 0 is the result HTML and index 1 the
			// text to share; a null at index 1 means no result was found.
			ArrayList<String> data = (ArrayList<String>) msg.obj;
			Log.e("con", "back in activity");
			Log.e("con", "Size : " + data.size());

			if (data.get(1) != null) {
				Log.e("con", "in activity if");
				Intent i = new Intent(CurrentResultActivity.this,
						ShowResultActivity.class);
				i.putExtra("html", data.get(0));
				i.putExtra("sharingData", data.get(1));
				i.putExtra("year", year);
				i.putExtra("rollNo", rollNumberForUrl);
				i.putExtra("session", session);
				i.putExtra("degree", degree);
				i.putExtra("examination", examination);
				startActivity(i);
				progressDialog.dismiss();
			} else {
				Log.e("con", "no data");
				Log.e("result", "No Data Found");
				Toast.makeText(
						CurrentResultActivity.this,
						"Sorry. Could not load your result. Check your roll no OR Try again later.",
						Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.current_result, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Both quit and the up arrow just finish this screen; the home item brings MainActivity to
		// the front, clearing activities above it. Every item is reported as handled.
		if (item.getItemId() == R.id.quit) {
			finish();
		} else if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == R.id.home) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

		return true;
	}
}
