package com.bratetec.bratetec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Does the host's part for the tests: clicks, the started services and the network. */
final class TestSupport {
	private TestSupport() {
	}

	/** Clicks the screen's button, the last view of its layout, as a user taps it. */
	static void clickButton(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		ViewGroup root = (ViewGroup) content.getChildAt(0);
		root.getChildAt(root.getChildCount() - 1).performClick();
	}

	static void select(Activity activity, int spinnerId, String label) {
		Spinner spinner = (Spinner) activity.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(label)) {
				spinner.setSelection(i);
				return;
			}
		}
		throw new AssertionError("no " + label);
	}

	/** Runs the service that the activity started, then delivers its reply. */
	static void runStartedService(Activity activity, Class<? extends IntentService> service) {
		Intent intent = shadowOf(activity).getNextStartedService();
		assertEquals(service.getName(), intent.getComponent().getClassName());
		Robolectric.buildIntentService(service, intent).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
