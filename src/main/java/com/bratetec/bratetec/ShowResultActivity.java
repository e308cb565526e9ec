/*
 * Renders the result HTML with loadDataWithBaseURL and inflates the show_result menu. The action
 * bar's up arrow finishes this activity instead of starting a parent screen.
 */
package com.bratetec.bratetec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

/**
 * Shows the result page from the "html" extra. The share item sends the "sharingData" extra as
 * plain text.
 */
public class ShowResultActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.MyTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_result);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		WebView webView = (WebView) findViewById(R.id.webViewForResult);
		// With a null base URL, relative links and images in the page have nothing to resolve
		// against. The text is read as utf-8 HTML.
		webView.loadDataWithBaseURL(null, getIntent().getStringExtra("html"),
				"text/html", "utf-8", null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.show_result, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.share) {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT,
					getIntent().getStringExtra("sharingData"));
			startActivity(Intent.createChooser(sendIntent, "Share result"));
		} else if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// Returns true for every item, including ones it does not handle, so each menu event
		// counts as consumed.
		return true;
	}
}
