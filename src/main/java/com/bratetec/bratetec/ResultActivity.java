/*
 * Collects an examination, year and roll number from the screen, checks them, and starts
 * DownloadServiceUpdated with a Messenger wrapping mHandler, so the service's reply arrives as a
 * Message on this activity. The handler reads the reply as a list of strings (index 0 html, index
 * 1 sharing data), derives a session code and degree from the examination label, and opens
 * ShowResultActivity, or shows a toast when the sharing data is null. The one progressDialog is
 * shown before the service starts and dismissed by the handler or on resume. getJSONFromUrl and
 * MyAsyncTask read an HTTP response into a string on their own.
 */
package com.bratetec.bratetec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class ResultActivity extends Activity {
	private Spinner spinnerForYear;
	private Spinner spinnerForExamination;
	private EditText rollNo;
	private ProgressDialog progressDialog;
	private String sharingData = "";
	private String html = "";
	private String finalUrl = "";
	private String rollNumberForUrl, sessionForUrl, degreeForUrl, yearForUrl;
	/**
	 * examination, year and rollNoForResult are captured in checkResult and read again by mHandler
	 * when the reply arrives, so a new check before that reply changes what gets forwarded.
	 */
	private String examination = "";
	private String year = "";
	private String rollNoForResult = "";
	/**
	 * session and degree are derived in mHandler from the examination label and are not reset
	 * between requests.
	 */
	private String rollNumber, session, degree;
	private String studentPracticalStatus;
	private String finalData = "";
	private DownloadService mdbs = null;
	private String name, fatherName, registrationNo, dob, instituteName,
			subjectName, subjectMarks, subjectTotalObtainMarks, subjectStatus,
			obtainMarks, resultStatus, passStatus;
	/**
	 * Filled by getJSONFromUrl, which first resets it to "", so a failed read leaves it empty
	 * rather than holding the previous body.
	 */
	private String jsonCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.MyTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Created once and reused by every request; checkResult, mHandler and onResume all act on
		// this same instance.
		progressDialog = new ProgressDialog(this,
				ProgressDialog.THEME_HOLO_DARK);
		addItemsInYearDropDownList();
		spinnerForExamination = (Spinner) findViewById(R.id.spinnerForExaminationInResult);
		rollNo = (EditText) findViewById(R.id.rollNoForResult);
	}

	public void addItemsInYearDropDownList() {
		spinnerForYear = (Spinner) findViewById(R.id.spinnerForYearInResult);

		List<String> listOfYears = new ArrayList<String>();
		// Years run newest first from the current year down to 1999 inclusive, so position 0 (the
		// default selection) is the current year; with current year Y the list holds Y - 1999 + 1
		// entries.
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = currentYear; i >= 1999; i--) {
			listOfYears.add(i + "");
		}

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listOfYears);

		// Drop down layout style - simple_spinner_
		// item
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spinnerForYear.setAdapter(dataAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.result, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Quit sets the static MainActivity.quit flag before bringing MainActivity to the front
		// with CLEAR_TOP, which removes the activities above it; the home item does the same
		// without the flag, while the action bar up button only finishes this screen.
		if (item.getItemId() == R.id.quit) {
			Intent homeIntent = new Intent(ResultActivity.this,
					MainActivity.class);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			MainActivity.quit = true;
			startActivity(homeIntent);

		} else if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == R.id.home) {
			Intent homeIntent = new Intent(ResultActivity.this,
					MainActivity.class);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
		}

		// Returns true for every item, so the selection is consumed even when no branch matched.
		return true;
	}

	public void checkResult(View v) {
		Log.e("result", "In CheckResult");
		// Appending "" turns the Editable into a String.
		rollNoForResult = rollNo.getText() + "";
		examination = spinnerForExamination.getSelectedItem().toString();
		year = spinnerForYear.getSelectedItem().toString();
		// Only the first failing check shows a toast, in this order: placeholder examination,
		// empty roll number, then a leading zero or more than six characters; "012345" fails on
		// the zero, "1234567" on its length of 7.
		if (examination.equals("Select Examination")) {
			Toast.makeText(this, "Must Select An Examination Type",
					Toast.LENGTH_LONG).show();
		} else if (rollNoForResult.length() == 0) {
			Toast.makeText(this, "Must Enter your Roll No", Toast.LENGTH_LONG)
					.show();
		} else if (rollNoForResult.startsWith("0")
				|| rollNoForResult.length() > 6) {
			Toast.makeText(this, "This is not a valid Roll No",
					Toast.LENGTH_LONG).show();
		} else {

			runOnUiThread(new Runnable() {
				public void run() {
					progressDialog.setMessage("Fetching Result...");
					progressDialog.setIndeterminate(true);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.show();
				}
			});
			Log.e("result", "Checking the Service");
			// The extra keys "examination", "year", "rollNo" and "messenger" are the names under
			// which the service receives the request.
			Intent intent = new Intent(this, DownloadServiceUpdated.class);
			intent.putExtra("examination", examination);
			intent.putExtra("year", year);
			intent.putExtra("rollNo", rollNoForResult);

			// The service replies through this messenger to mHandler
			intent.putExtra("messenger", new Messenger(mHandler));
			// The call returns at once; the result comes back later through mHandler, with the
			// dialog still showing.
			startService(intent);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears a dialog left showing, for example when the user comes back from
		// ShowResultActivity.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}

	// Receives the downloaded result (html, sharing data) from the service
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is cast to a list of at least two strings; a reply with fewer entries makes
			// data.get(1) throw.
			ArrayList<String> data = (ArrayList<String>) msg.obj;
			Log.e("con", "back in activity");
			Log.e("con", "Size : " + data.size());
			// A null at index 1 is taken as failure, whatever index 0 holds.
			if (data.get(1) != null) {

				if (examination.equals("SSC Supplementary")
						|| examination.equals("HSSC Supplementary")) {
					session = "0";
				} else if (examination.equals("SSC-I Annual (9th)")
						|| examination.equals("HSSC-I Annual (11th)")) {
					session = "1";
				} else if (examination.equals("SSC-II Annual (10th)")
						|| examination.equals("HSSC-II Annual (12th)")) {
					session = "2";
				}

				if (examination.equals("SSC Supplementary")
						|| examination.equals("SSC-I Annual (9th)")
						|| examination.equals("SSC-II Annual (10th)")) {
					degree = "SSC";
				} else if (examination.equals("HSSC Supplementary")
						|| examination.equals("HSSC-I Annual (11th)")
						|| examination.equals("HSSC-II Annual (12th)")) {
					degree = "HSSC";
				}

				Log.e("con", "in activity if");
				Intent i = new Intent(ResultActivity.this,
						ShowResultActivity.class);
				i.putExtra("html", data.get(0));
				i.putExtra("sharingData", data.get(1));
				i.putExtra("year", year);
				i.putExtra("rollNo", rollNoForResult);
				i.putExtra("session", session);
				i.putExtra("degree", degree);
				i.putExtra("examination", examination);
				startActivity(i);
				// Dismissed after startActivity so the spinner stays up until the next screen is
				// launched.
				progressDialog.dismiss();
			} else {
				Log.e("con", "no data");
				Log.e("result", "No Data Found");
				Toast.makeText(
						ResultActivity.this,
						"Sorry. Could not load your result. Check your roll no OR Try again later.",
						Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
			}
		}
	};

	/**
	 * Reads the whole response at url into jsonCode with 10-second connect and read timeouts; an
	 * IOException is printed and leaves jsonCode at "", and the stream is closed in finally
	 * whether or not reading succeeded.
	 */
	public void getJSONFromUrl(String url) {
		URL myurl = null;
		URLConnection myconn = null;
		InputStream in = null;
		jsonCode = "";
		try {
			myurl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			myconn = myurl.openConnection();
			myconn.setReadTimeout(10000);
			myconn.setConnectTimeout(10000);
			in = new BufferedInputStream(myconn.getInputStream());
			InputStreamReader reader = new InputStreamReader(in);
			BufferedReader br = new BufferedReader(reader);

			StringBuilder sb = new StringBuilder();
			String line;
			// readLine drops line terminators and nothing is appended in their place, so the lines
			// are joined end to end.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			jsonCode = sb.toString();

		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Log.i("jsonData", jsonCode);
	}

	/**
	 * Posts an empty form to a fixed address in the background, reads the body into result and
	 * logs it in onPostExecute; its own dialog's cancel cancels the task.
	 */
	class MyAsyncTask extends AsyncTask<String, String, Void> {

		/**
		 * This field hides the activity's progressDialog, so showing or dismissing it here leaves
		 * the activity's dialog untouched.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(
				ResultActivity.this, ProgressDialog.THEME_HOLO_DARK);
		InputStream inputStream = null;
		String result = "";

		@Override
		protected void onPreExecute() {

			progressDialog.setMessage("Fetching Result...");
			progressDialog.show();
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					// cancel(true) may interrupt doInBackground; onPostExecute is then not called,
					// so the log line is skipped.
					MyAsyncTask.this.cancel(true);
				}
			});
		}

		@Override
		protected Void doInBackground(String... params) {
			String url_select = "http://192.168.0.215/api/student/getResult?roll=100001&yr=2014&sess=2&degree=SSC";

			// The list stays empty, so the POST body is empty and the request parameters are only
			// those in the URL's query string.
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();

			try {

				// Set up HTTP post

				// HttpClient is more then less deprecated. Need to change to
				// URLConnection
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url_select);
				httpPost.setEntity(new UrlEncodedFormEntity(param));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				inputStream = httpEntity.getContent();

			} catch (UnsupportedEncodingException e1) {
				Log.e("UnsupportedEncodingException", e1.toString());
				Log.e("exception1", e1.toString());
				e1.printStackTrace();
			} catch (ClientProtocolException e2) {
				Log.e("ClientProtocolException", e2.toString());
				Log.e("exception2", e2.toString());
				e2.printStackTrace();
			} catch (IllegalStateException e3) {
				Log.e("IllegalStateException", e3.toString());
				Log.e("exception3", e3.toString());
				e3.printStackTrace();
			} catch (IOException e4) {
				Log.e("IOException", e4.toString());
				Log.e("exception4", e4.toString());
				e4.printStackTrace();
			}

			// Read server response
			try {
				// If the request above failed, inputStream is still null, the reader's constructor
				// throws, and the broad catch below logs it, leaving result as "".
				BufferedReader bReader = new BufferedReader(
						new InputStreamReader(inputStream, "iso-8859-1"), 8);
				StringBuilder sBuilder = new StringBuilder();

				String line = null;
				while ((line = bReader.readLine()) != null) {
					// A newline is appended after each line, so unlike getJSONFromUrl the line
					// breaks survive in result.
					sBuilder.append(line + "\n");
				}

				result = sBuilder.toString();

			} catch (Exception e) {
				Log.e("StringBuilding & BufferedReader",
						"Error converting result " + e.toString());
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			// Runs on the UI thread after doInBackground, so dismissing the dialog here is
			// allowed.
			progressDialog.dismiss();
			Log.e("data", result);
		}
	}

}
