/*
 * Fetches the text at a caller-given URL and replies through a Messenger. onHandleIntent reads the
 * "url" and "messenger" extras, checks connectivity with isOnline, runs getJSONFromUrl on a
 * separate thread and waits for it by polling isAlive. One message is sent per request. Its obj
 * carries the text when it is longer than 50 characters and is null otherwise, including when
 * offline or when the fetch fails.
 */
package com.bratetec.bratetec;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownloadJsonService extends IntentService {
	/**
	 * Written by the fetch thread and read here after that thread ends; each online request
	 * overwrites it before it is read.
	 */
	String jsonCode = "";

	public DownloadJsonService() {
		super("DownloadJsonService");
	}

	private boolean isOnline() {

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which counts as offline.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i("notification", "In onHandleIntent method");
		final String url = intent.getStringExtra("url");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				jsonCode = getJSONFromUrl(url);
			}
		});
		Log.i("notification", "Starting Thread");
		// Callers must put a Messenger under "messenger"; the reply is sent through it.
		Messenger messenger = (Messenger) intent.getExtras().get("messenger");
		Message msg = Message.obtain();
		if (isOnline()) {
			thread.start();

			// Spins until the fetch thread ends, so onHandleIntent does not return, and the next
			// queued request does not start, before jsonCode is set.
			while (thread.isAlive()) {
				// wait until thread finishes
			}
			Log.i("notification", "Thread is Finished");

			if (jsonCode != null) {
				// Bodies of 50 characters or fewer count as no result; e.g. a 30-character error
				// reply is sent as null.
				if (jsonCode.length() > 50)
					msg.obj = jsonCode;
				else
					msg.obj = null;
			} else {
				msg.obj = null;

			}
			Log.i("notification", "Now Sending Message");
			try {
				messenger.send(msg);
			} catch (RemoteException e1) {
				e1.printStackTrace();
			}
		} else {
			msg.obj = null;
			Log.i("notification", "Now Sending Message");
			try {
				messenger.send(msg);
			} catch (RemoteException e1) {
				e1.printStackTrace();
			}
		}

	}

	/**
	 * Same reading logic as in CheckLatestResultService: the whole body as one string without line
	 * breaks, 10-second timeouts, and null on any exception, including a malformed URL.
	 */
	private String getJSONFromUrl(String s) {
		Log.i("result", "In JSONFromUrl");
		URL myurl = null;
		try {
			Log.i("result", "First Try");
			myurl = new URL(s);
		} catch (MalformedURLException e) {
			Log.i("result", "First Catch");
			e.printStackTrace();
		}
		String jsonData = null;
		InputStream in = null;
		try {
			URLConnection myconn = myurl.openConnection();
			myconn.setReadTimeout(10000);
			myconn.setConnectTimeout(10000);
			Log.i("result", "Connection Opened");
			in = new BufferedInputStream(myconn.getInputStream());
			Log.i("result", "L1");
			InputStreamReader inputStreamReader = new InputStreamReader(in);
			Log.i("result", "L2");
			BufferedReader reader = new BufferedReader(inputStreamReader);
			Log.i("result", "L3");
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			jsonData = sb.toString();
			Log.i("jsonData", jsonData);

		} catch (Exception e) {
			e.printStackTrace();
			Log.i("result", "Exception");
			Log.i("result", e.getMessage() + ",");
			Log.i("result", e.getCause() + ",");
			Log.i("result", e.getLocalizedMessage() + ",");
			Log.i("result", e.getStackTrace() + ",");
			Log.i("result", e.getClass() + ",");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonData;
	}

}
