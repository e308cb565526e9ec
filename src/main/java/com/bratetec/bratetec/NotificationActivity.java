/*
 * Starts DownloadJsonService with the notifications URL and a Messenger that wraps mHandler. The
 * service's reply reaches the handler, which parses it as a JSON array of titles. It then either
 * fills the list with CustomListForNotifications or shows a Toast when the reply is null or not
 * valid JSON.
 */
package com.bratetec.bratetec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the board's notification titles, which DownloadJsonService fetches as a JSON array.
 */
public class NotificationActivity extends Activity {
	ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.MyTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		list = (ListView) findViewById(R.id.listForNotifications);
		Intent intent = new Intent(this, DownloadJsonService.class);
		intent.putExtra("url",
				"http://services.results-portal.example/api/student/getNotifications");
		// The Messenger routes the service's Message to mHandler. mHandler was created on the main
		// thread during construction, so it may update the ListView.
		intent.putExtra("messenger", new Messenger(mHandler));
		startService(intent);
	}

	// Receives the JSON text from the service, or null when nothing could be loaded
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String[] titles = null;
			if (msg.obj != null) {
				try {
					JSONArray array = new JSONArray((String) msg.obj);
					titles = new String[array.length()];
					for (int i = 0; i < array.length(); i++) {
						titles[i] = array.getString(i);
					}
				} catch (JSONException e) {
					Log.e("notification", e.getMessage());
					// Drops the partly filled array from a failed parse so that the Toast shows
					// instead of a half list.
					titles = null;
				}
			}
			if (titles == null) {
				Toast.makeText(NotificationActivity.this,
						"Sorry. Could not load notifications. Try again later.",
						Toast.LENGTH_LONG).show();
			} else {
				list.setAdapter(new CustomListForNotifications(
						NotificationActivity.this, titles));
			}
		}
	};
}
