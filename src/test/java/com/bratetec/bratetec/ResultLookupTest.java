/*
 * Runs result lookups end to end against BoardServer. ResultActivity and CurrentResultActivity
 * validate the input and start DownloadServiceUpdated, whose reply opens ShowResultActivity with
 * html, sharingData, session and degree extras. Further tests cover lookups with no network, which
 * answer what an earlier online lookup stored. They also cover the older DownloadService, which
 * builds its own HTML and replies with a two-item list, and the notification that
 * CheckLatestResultService posts for the newest announcement.
 */
package com.bratetec.bratetec;

import static com.bratetec.bratetec.TestSupport.clickButton;
import static com.bratetec.bratetec.TestSupport.goOffline;
import static com.bratetec.bratetec.TestSupport.latestToast;
import static com.bratetec.bratetec.TestSupport.runStartedService;
import static com.bratetec.bratetec.TestSupport.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import board.BoardServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultLookupTest {

	@Before
	public void startBoard() throws Exception {
		// start() returns at once while the server is already running, so calling it before every
		// test only does work the first time.
		BoardServer.start();
	}

	/** Looks a result up on ResultActivity as a user does; returns the activity. */
	private ResultActivity lookUp(String examination, String year, String rollNo) {
		// Sets both spinners by label and the roll number through the EditText, then clicks the
		// layout's last view. The caller inspects the resulting Toast or started service.
		ResultActivity activity = Robolectric.buildActivity(ResultActivity.class).setup().get();
		select(activity, R.id.spinnerForExaminationInResult, examination);
		select(activity, R.id.spinnerForYearInResult, year);
		((EditText) activity.findViewById(R.id.rollNoForResult)).setText(rollNo);
		clickButton(activity);
		return activity;
	}

	private Intent shownResult(ResultActivity activity) {
		// runStartedService asserts that DownloadServiceUpdated was the service started, runs its
		// work synchronously and idles the main looper. The Messenger reply is therefore handled
		// before getNextStartedActivity is read.
		runStartedService(activity, DownloadServiceUpdated.class);
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowResultActivity.class.getName(), shown.getComponent().getClassName());
		return shown;
	}

	@Test
	public void tenthClassLookupOpensShowResult() {
		// The page and the shared text must both carry the student's name. The shared text opens
		// with the header line and ends with the total and the class.
		Intent shown = shownResult(lookUp("SSC-II Annual (10th)", "2016", "200001"));
		assertTrue(shown.getStringExtra("html").contains("Sara Khan"));
		assertTrue(shown.getStringExtra("sharingData").startsWith("[FROM CONTROLLER BISE-LHR]\nName : Sara Khan\n"));
		assertTrue(shown.getStringExtra("sharingData").endsWith("Total : PASS 860\n(Result 10th)\n"));
		// The user never types session and degree; they follow from the chosen examination label.
		// The supplementary lookup below yields session "0".
		assertEquals("2", shown.getStringExtra("session"));
		assertEquals("SSC", shown.getStringExtra("degree"));
	}

	@Test
	public void everyExaminationInTheDataIsFoundWithItsSubjectLayout() {
		String ninth = shownResult(lookUp("SSC-I Annual (9th)", "2015", "100001")).getStringExtra("sharingData");
		// The 9th-class ending has a space before the closing parenthesis, and endsWith matches
		// that exact text.
		assertTrue(ninth.contains("\nPHYSICS:55\nCHEMISTRY:52\n") && ninth.endsWith("(Result 9th )\n"));
		String eleventh = shownResult(lookUp("HSSC-I Annual (11th)", "2015", "300001")).getStringExtra("sharingData");
		assertTrue(eleventh.contains("\nPHYSICS:68\n") && eleventh.endsWith("(Result 11th)\n"));
		// Two entries a subject give one line; a science subject's practical entry gives none.
		String tenth = shownResult(lookUp("SSC-II Annual (10th)", "2016", "200001")).getStringExtra("sharingData");
		assertTrue(tenth.contains("\nMATHEMATICS:147\nPHYSICS:125\nCHEMISTRY:120\nBIOLOGY:132\nISLAMIYAT:82\n"));
		assertFalse(tenth.contains("PRACTICAL"));
		// Two different subjects side by side give a line each.
		Intent twelfth = shownResult(lookUp("HSSC-II Annual (12th)", "2016", "400001"));
		assertTrue(twelfth.getStringExtra("sharingData").contains(
				"\nISLAMIC EDUCATION:42\nPAKISTAN STUDIES:40\nPHYSICS:163\nCHEMISTRY:167\n"));
		// A 12th-class label is sent on as degree HSSC.
		assertEquals("HSSC", twelfth.getStringExtra("degree"));
		Intent supplementary = shownResult(lookUp("SSC Supplementary", "2016", "500001"));
		assertTrue(supplementary.getStringExtra("sharingData").endsWith("Total : FAIL\n(Result 10th)\n"));
		assertEquals("0", supplementary.getStringExtra("session"));
	}

	@Test
	public void invalidInputShowsItsToastAndStartsNothing() {
		// Each case holds an examination label, a roll number and the expected Toast. A six-digit
		// number with a leading zero and a seven-digit number are both rejected, and no case may
		// start a service.
		String[][] cases = { { "Select Examination", "200001", "Must Select An Examination Type" },
				{ "SSC-II Annual (10th)", "", "Must Enter your Roll No" },
				{ "SSC-II Annual (10th)", "020001", "This is not a valid Roll No" },
				{ "SSC-II Annual (10th)", "2000011", "This is not a valid Roll No" } };
		for (String[] c : cases) {
			ResultActivity activity = lookUp(c[0], "2016", c[1]);
			assertEquals(c[2], latestToast());
			assertNull(shadowOf(activity).getNextStartedService());
		}
	}

	@Test
	public void unknownRollNoShowsSorryToast() {
		// "999999" passes validation, so the lookup reaches the server. It fails there because no
		// record matches.
		ResultActivity activity = lookUp("SSC-II Annual (10th)", "2016", "999999");
		runStartedService(activity, DownloadServiceUpdated.class);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(latestToast().startsWith("Sorry. Could not load your result."));
		// Nothing is cached, so the result can be stored once it is announced.
		SQLiteDatabase db = new MySQLiteOpenHelper(activity).getReadableDatabase();
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "Results"));
		db.close();
	}

	@Test
	public void offlineLookupAnswersWhatAnOnlineLookupStored() {
		Intent online = shownResult(lookUp("SSC-II Annual (10th)", "2016", "200001"));
		// goOffline clears the active network. The repeated lookup of the same examination, year
		// and roll number must then reproduce the stored page and text exactly.
		goOffline();
		Intent offline = shownResult(lookUp("SSC-II Annual (10th)", "2016", "200001"));
		assertEquals(online.getStringExtra("html"), offline.getStringExtra("html"));
		assertEquals(online.getStringExtra("sharingData"), offline.getStringExtra("sharingData"));

		// Another year was never looked up, so nothing is stored for it.
		ResultActivity miss = lookUp("SSC-II Annual (10th)", "2015", "200001");
		runStartedService(miss, DownloadServiceUpdated.class);
		assertNull(shadowOf(miss).getNextStartedActivity());
		assertTrue(latestToast().startsWith("Sorry. Could not load your result."));
	}

	@Test
	public void showResultShowsPageSharesTextAndGoesUp() {
		// Builds ShowResultActivity directly from a hand-made intent, independent of any lookup.
		Intent intent = new Intent().putExtra("html", "<html><body>Sara Khan</body></html>")
				.putExtra("sharingData", "Name : Sara Khan\n");
		ShowResultActivity show = Robolectric.buildActivity(ShowResultActivity.class, intent).setup().get();
		WebView webView = (WebView) show.findViewById(R.id.webViewForResult);
		assertEquals("<html><body>Sara Khan</body></html>",
				shadowOf(webView).getLastLoadDataWithBaseURL().data);

		shadowOf(show).clickMenuItem(R.id.share);
		// createChooser wraps the send intent, so the ACTION_SEND intent is read back from the
		// chooser's EXTRA_INTENT.
		Intent send = shadowOf(show).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Name : Sara Khan\n", send.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(show).clickMenuItem(android.R.id.home);
		assertTrue(show.isFinishing());
	}

	/** A DownloadService request for 400001's 12th result; its replies go into replies. */
	@SuppressWarnings("unchecked")
	private static Intent olderServiceRequest(final List<ArrayList<String>> replies) {
		// The Handler is bound to the main looper, so replies reach the list only after a test
		// idles that looper. Each obj is cast to an ArrayList<String> whose item 0 is the HTML and
		// item 1 the shared text.
		Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				replies.add((ArrayList<String>) msg.obj);
			}
		});
		return new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
				.putExtra("examination", "HSSC-II Annual (12th)").putExtra("year", "2016")
				.putExtra("rollNo", "400001").putExtra("messenger", messenger);
	}

	@Test
	public void olderServiceBuildsThePageItselfAndCachesIt() {
		List<ArrayList<String>> replies = new ArrayList<>();
		Intent intent = olderServiceRequest(replies);
		// The first run is online and stores the result. The second runs offline and must reply
		// with an equal list.
		Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();
		goOffline();
		Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();
		// Idling delivers both queued replies in order, so replies.get(0) is the online one.
		shadowOf(Looper.getMainLooper()).idle();

		String html = replies.get(0).get(0);
		assertTrue(html.startsWith("<html><body><table"));
		// Science subjects take three entries: theory I, theory II with the total, practical.
		assertTrue(html.contains("<tr><td>PHYSICS</td><td>70</td><td>68</td><td>25</td><td>163</td>"));
		// A subject without a first-part mark shows --- in that column.
		assertTrue(html.contains("<tr><td>PAKISTAN STUDIES</td><td>---</td><td>40</td>"));
		// In the shared text the total and the practical mark share one line.
		assertTrue(replies.get(0).get(1).contains("\nPHYSICS:163 , Practical :25\n"));
		assertEquals(replies.get(0), replies.get(1));
	}

	@Test
	public void olderServiceAnswersNothingWhenALookUpFails() {
		List<ArrayList<String>> replies = new ArrayList<>();
		Intent found = olderServiceRequest(replies);
		// new Intent(found) copies the extras, and only rollNo is replaced with a number that has
		// no record.
		Intent unknown = new Intent(found).putExtra("rollNo", "999999");
		// One service instance takes both requests, as when they are queued together.
		DownloadService service = Robolectric.buildIntentService(DownloadService.class, found).create().get();
		// The requests run in this order: found online, unknown online, unknown offline, then
		// found offline with an unopenable database. Replies 1 to 3 are the failures.
		service.onHandleIntent(found);
		service.onHandleIntent(unknown);
		goOffline();
		service.onHandleIntent(unknown);
		// A database that a newer install left can't be opened: the reply still says no result.
		SQLiteDatabase db = new MySQLiteOpenHelper(service).getWritableDatabase();
		// A stored version above DATABASE_VERSION makes the helper attempt a downgrade, which
		// fails to open. The network is still off, so the fourth request has no source for its
		// result.
		db.setVersion(MySQLiteOpenHelper.DATABASE_VERSION + 1);
		db.close();
		service.onHandleIntent(found);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(replies.get(0).get(0).contains("Hina Aslam"));
		// Each failed request still sends a reply, a list with two null items, rather than no
		// message at all.
		for (int i = 1; i < 4; i++) {
			assertNull(replies.get(i).get(0));
			assertNull(replies.get(i).get(1));
		}
	}

	@Test
	public void latestResultNotificationOpensAnnouncedResultLookUp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// An earlier announcement's notification still holds its pending intent.
		PendingIntent.getActivity(main, 0, new Intent(main, CurrentResultActivity.class)
				.putExtra("year", "2015").putExtra("mySession", "1").putExtra("degree", "HSSC"), 0);
		// PendingIntent matching ignores extras, so this request-code-0 pending intent would be
		// handed back for a later matching request unless that request updates it. The tapped
		// intent below must show the newest announcement, not this one.
		runStartedService(main, CheckLatestResultService.class);
		NotificationManager manager = (NotificationManager) main
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(1);
		assertEquals("Result Announced", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(R.drawable.logo5, notification.icon);

		// getSavedIntent recovers the Intent inside the content PendingIntent, which the test then
		// launches as a tap would.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		CurrentResultActivity current = Robolectric.buildActivity(CurrentResultActivity.class, tap).setup().get();
		// The label combines the examination name and the year of the newest announced result,
		// derived from the year, session and degree that the latest-result reply carries.
		assertEquals("SSC Supplementary , 2016",
				((TextView) current.findViewById(R.id.notificationForCurrentResult)).getText().toString());
	}

	@Test
	public void announcedResultLookUpValidatesAndOpensShowResult() {
		// mySession "2" with degree HSSC leads to the 12th-class annual examination, which the
		// examination extra on the shown intent confirms.
		Intent tap = new Intent().putExtra("year", "2016").putExtra("mySession", "2")
				.putExtra("degree", "HSSC");
		CurrentResultActivity current = Robolectric.buildActivity(CurrentResultActivity.class, tap).setup().get();
		EditText rollNo = (EditText) current.findViewById(R.id.rollNoForCurrentResult);
		clickButton(current);
		assertEquals("Must Enter your Roll No", latestToast());
		// A seven-digit number with a leading zero is rejected, and no service starts.
		rollNo.setText("0400001");
		clickButton(current);
		assertEquals("This is not a valid Roll No", latestToast());
		assertNull(shadowOf(current).getNextStartedService());

		rollNo.setText("400001");
		clickButton(current);
		runStartedService(current, DownloadServiceUpdated.class);
		Intent shown = shadowOf(current).getNextStartedActivity();
		assertEquals(ShowResultActivity.class.getName(), shown.getComponent().getClassName());
		assertTrue(shown.getStringExtra("sharingData").contains("Name : Hina Aslam\n"));
		assertEquals("HSSC-II Annual (12th)", shown.getStringExtra("examination"));
	}
}
