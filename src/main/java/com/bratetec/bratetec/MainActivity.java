/*
 * Home screen listing the app's sections. onCreate starts CheckLatestResultService each time the
 * activity is created. It then binds a CustomList adapter built from the web, description and
 * imageId arrays, which must stay the same length and in the same order. A tap passes the tapped
 * title to gotoNext, which opens the matching activity or a web page in a browser. The static quit
 * flag lets DateSheetActivity close the app by relaunching this activity.
 */
package com.bratetec.bratetec;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

public class MainActivity extends Activity {
	ListView list;
	int flag = 0;
	/**
	 * Set by DateSheetActivity, then read and cleared in onCreate; being static, it lasts as long
	 * as the process.
	 */
	public static boolean quit=false;
	/**
	 * Titles double as keys: gotoNext compares them as strings, so renaming one needs the same
	 * change there.
	 */
	String[] web = { "Results", "Date Sheet", "Notifications", "Model Papers",
			"Contact Board", "Roll no Slips", "Board History" };
	String[] description = { "Annual Results of Bise Lahore",
			"Date Sheet for Exams", "Latest News",
			"Download Model Papers in pdf format",
			"Call Board office for details", "Computerized Roll no slips",
			"History of Lahore Board" };

	Integer[] imageId = { R.drawable.results, R.drawable.date_sheet,
			R.drawable.notifications, R.drawable.past_papers,
			R.drawable.contact, R.drawable.rollno_slips,
			R.drawable.board_history };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.MyTheme);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// finish() does not return from onCreate, so the service start and list setup below still
		// run before the activity closes.
		if(quit){
			quit=false;
			finish();
		}

		Log.e("current", "starting service");
		// Started on every creation; the service posts a notification only when the endpoint
		// reports a result in the expected form.
		Intent intent = new Intent(this, CheckLatestResultService.class);
		startService(intent);

		CustomList adapter = new CustomList(MainActivity.this, web, imageId,
				description);
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				gotoNext(web[position]);

			}

		});
	}

	/**
	 * A title with no matching branch does nothing.
	 */
	private void gotoNext(String name) {
		if (name.equals("Contact Board")) {
			Intent i = new Intent(MainActivity.this, ContactActivity.class);
			startActivity(i);

		} else if (name.equals("Results")) {
			Intent i = new Intent(MainActivity.this, ResultActivity.class);
			startActivity(i);

		} else if (name.equals("Date Sheet")) {
			Intent i = new Intent(MainActivity.this, DateSheetActivity.class);
			startActivity(i);

		}
		else if (name.equals("Board History")) {
			// Web entries open in an external browser; if no app handles the view intent, a toast
			// is shown instead.
			try {
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://results-portal.example/about-us.htm"));
				startActivity(myIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(
						this,
						"No application can handle this request."
								+ " Please install a webbrowser",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}

		} else if (name.equals("Roll no Slips")) {
			try {
				Intent myIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://slips.results-portal.example"));
				startActivity(myIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(
						this,
						"No application can handle this request."
								+ " Please install a webbrowser",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}

		} else if (name.equals("Notifications")) {
			Intent i = new Intent(MainActivity.this, NotificationActivity.class);
			startActivity(i);
		} else if (name.equals("Model Papers")) {
			Intent i = new Intent(MainActivity.this, PastPaperActivity.class);
			startActivity(i);

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the quit item is acted on, but every item is reported as handled.
		if (item.getItemId() == R.id.quit) {
			finish();

		}
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
