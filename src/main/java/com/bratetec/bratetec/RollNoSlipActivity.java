/*
 * Checks that an examination is chosen and a roll number is entered, then opens a fixed web page
 * with an ACTION_VIEW intent; its menu handling matches the result screen. The progress dialog is
 * configured and shown at the start of each check and hidden on every branch.
 */
package com.bratetec.bratetec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

public class RollNoSlipActivity extends Activity {

	private Spinner spinnerForExamination;
	private EditText rollNo;
	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.MyTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_roll_no_slip);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Created once and reused on each button press; getRollNoSlip shows it and hides it again
		// in the same call.
		progress = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
		rollNo = (EditText) findViewById(R.id.rollNoForRollNoSlip);
		spinnerForExamination = (Spinner) findViewById(R.id.spinnerForExaminationInRollNoSlip);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.roll_no_slip, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.quit) {
			Intent homeIntent = new Intent(RollNoSlipActivity.this,
					MainActivity.class);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The static MainActivity.quit flag is set before MainActivity is brought to the front
			// with CLEAR_TOP; the home item skips the flag.
			MainActivity.quit = true;
			startActivity(homeIntent);

		} else if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == R.id.home) {
			Intent homeIntent = new Intent(RollNoSlipActivity.this,
					MainActivity.class);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
		}

		return true;
	}

	/**
	 * The dialog is hidden in every branch, including success, because launching the view intent
	 * returns at once instead of waiting for the page.
	 */
	public void getRollNoSlip(View v) {
		progress.setMessage("Fetching Roll No Slip...");
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setCanceledOnTouchOutside(false);
		progress.setIndeterminate(true);
		progress.show();
		String rollNoForRollNoSlip = rollNo.getText() + "";
		if (spinnerForExamination.getSelectedItem().toString()
				.equals("Select Examination")) {
			progress.hide();
			Toast.makeText(this, "Must Select An Examination Type",
					Toast.LENGTH_LONG).show();
		} else if (rollNoForRollNoSlip.length() == 0) {
			progress.hide();
			Toast.makeText(this, "Must Enter your Roll No", Toast.LENGTH_LONG)
					.show();
		} else if (rollNoForRollNoSlip.startsWith("0")) {
			progress.hide();
			Toast.makeText(this, "This is not a valid Roll No",
					Toast.LENGTH_LONG).show();
		} else {
			progress.hide();
			// The page URI is fixed and carries neither the roll number nor the chosen
			// examination.
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://slips.results-portal.example")));
		}

	}

}
