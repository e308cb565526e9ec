/*
 * Screen that opens the date sheet PDF for an examination chosen in a spinner. getDateSheet maps
 * the spinner label to a file name, appends it to folderUrl() and hands the URL to whatever app
 * handles ACTION_VIEW. The quit menu item works with MainActivity's static quit flag to close the
 * app from here.
 */
package com.bratetec.bratetec;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

public class DateSheetActivity extends ActionBarActivity {
	private Spinner spinnerForExamination;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.MyTheme);
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_date_sheet);
		spinnerForExamination=(Spinner)findViewById(R.id.spinnerForExaminationInDateSheet);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.date_sheet, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Sets MainActivity.quit before relaunching it with CLEAR_TOP; with a standard launch mode
		// the existing MainActivity is recreated, and its onCreate sees the flag, resets it and
		// finishes.
		if (item.getItemId() == R.id.quit) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			MainActivity.quit = true;
			startActivity(intent);
	        
			
		}
		
		else if(item.getItemId()==android.R.id.home){
			finish();
			}
		else if (item.getItemId() == R.id.home) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			
		} 
		return true;
	}
	public void getDateSheet(View v) {
		String examination = spinnerForExamination.getSelectedItem().toString();
		String fileName = "";
		// The placeholder label is the spinner's first entry; choosing it shows a toast and opens
		// nothing.
		if (examination.equals("Select Examination")) {
			Toast.makeText(DateSheetActivity.this,
					"Must Select An Examination Type", Toast.LENGTH_LONG).show();

		} else {
			// Labels must match the spinner entries exactly. A label not listed here leaves
			// fileName empty, so the folder URL itself is opened. E.g. "SSC Supplementary" opens
			// folderUrl() + "SSC_Supplementary.pdf".
			if (examination.equals("SSC-I Annual (9th)")) {
				fileName = "SSC_I_Annual_(9th).pdf";
				
			} else if (examination.equals("SSC-II Annual (10th)")) {
				fileName = "SSC_II_Annual_(10th).pdf";
				 
			} else if (examination.equals("HSSC-I Annual (11th)")) {
				fileName = "HSSC_I_Annual_(11th).pdf";
				
			} else if (examination.equals("HSSC-II Annual (12th)")) {
				fileName ="HSSC_II_Annual_(12th).pdf";
				
			} else if (examination.equals("SSC Supplementary")) {
				fileName="SSC_Supplementary.pdf";
				
			} else if (examination.equals("HSSC Supplementary")) {
				fileName="HSSC_Supplementary.pdf";
				
			}
			String url=folderUrl()+fileName;
		Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		startActivity(intent);
		}
	}

	/** The folder that holds the PDFs this screen opens. */
	protected String folderUrl() {
		// Must end with a slash, because file names are appended directly.
		return "http://www.results-portal.example/download/notices/";
	}

}
