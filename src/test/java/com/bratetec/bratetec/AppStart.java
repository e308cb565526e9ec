package com.bratetec.bratetec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import board.BoardServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, not a test: run it with `mvn test -Dtest=AppStart`. It starts the board
 * stand-in, launches MainActivity as the launcher does, runs the service that MainActivity
 * starts, and prints the home screen's rows and the notification that was posted.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		BoardServer.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		Intent service = shadowOf(main).getNextStartedService();
		Robolectric.buildIntentService(CheckLatestResultService.class, service).create().handleIntent();

		ListView list = (ListView) main.findViewById(R.id.list);
		System.out.println("Home screen:");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println("  " + ((TextView) row.findViewById(R.id.txt)).getText() + " - "
					+ ((TextView) row.findViewById(R.id.description)).getText());
		}
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			System.out.println("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
					+ " - " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
	}
}
