/*
 * Tests the screens other than result lookup. The date-sheet and model-paper screens open a PDF
 * URL built from the chosen examination. Notifications load through DownloadJsonService, Contact
 * dials the board_phone number, and the roll-number-slip screen validates before it opens the slip
 * site. Each test drives its screen through TestSupport's label selection and last-view click.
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

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import board.BoardServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void dateSheetOpensThePdfOfTheChosenExamination() {
		DateSheetActivity activity = Robolectric.buildActivity(DateSheetActivity.class).setup().get();
		clickButton(activity);
		assertEquals("Must Select An Examination Type", latestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		select(activity, R.id.spinnerForExaminationInDateSheet, "HSSC-I Annual (11th)");
		clickButton(activity);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// The expected file name is the label with each space and hyphen written as an underscore,
		// the parentheses kept, and .pdf appended.
		assertEquals("http://www.results-portal.example/download/notices/HSSC_I_Annual_(11th).pdf",
				opened.getDataString());
	}

	@Test
	public void notificationsListTheBoardsTitles() throws Exception {
		// The list needs BoardServer running. peekNextStartedService reads the request without
		// removing it, so runStartedService can still take it.
		BoardServer.start();
		NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		assertEquals("http://services.results-portal.example/api/student/getNotifications",
				shadowOf(activity).peekNextStartedService().getStringExtra("url"));
		runStartedService(activity, DownloadJsonService.class);
		ListView list = (ListView) activity.findViewById(R.id.listForNotifications);
		ListAdapter adapter = list.getAdapter();
		// The test expects one row per entry in the server's notifications array, four in all.
		assertEquals(4, adapter.getCount());
		TextView title = (TextView) adapter.getView(0, null, list).findViewById(R.id.titleForNotifications);
		assertEquals("Result of SSC-II Annual 2016 announced", title.getText().toString());
	}

	@Test
	public void notificationsWithoutReplyShowToast() {
		// With no active network the handler gets nothing it can parse. It never sets an adapter
		// and shows its Toast instead.
		goOffline();
		NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		runStartedService(activity, DownloadJsonService.class);
		assertNull(((ListView) activity.findViewById(R.id.listForNotifications)).getAdapter());
		assertEquals("Sorry. Could not load notifications. Try again later.", latestToast());
	}

	@Test
	public void modelPapersOpenTheDateSheetsFileNameInTheirFolder() {
		// PastPaperActivity only overrides folderUrl, so it reuses DateSheetActivity's spinner id
		// and file naming.
		PastPaperActivity activity = Robolectric.buildActivity(PastPaperActivity.class).setup().get();
		select(activity, R.id.spinnerForExaminationInDateSheet, "SSC Supplementary");
		clickButton(activity);
		assertEquals("http://www.results-portal.example/download/model_papers/SSC_Supplementary.pdf",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void contactShowsTheNumberAndDialsIt() {
		ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
		String number = activity.getString(R.string.board_phone);
		clickButton(activity);
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + number, dial.getDataString());

		// With activity checking on, the dial intent finds no handler, and the catch in call shows
		// the Toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		clickButton(activity);
		assertTrue(latestToast().startsWith("No application can handle this request."));
	}

	@Test
	public void rollNoSlipValidatesThenOpensTheSlipSite() {
		RollNoSlipActivity activity = Robolectric.buildActivity(RollNoSlipActivity.class).setup().get();
		EditText rollNo = (EditText) activity.findViewById(R.id.rollNoForRollNoSlip);
		clickButton(activity);
		assertEquals("Must Select An Examination Type", latestToast());
		select(activity, R.id.spinnerForExaminationInRollNoSlip, "SSC-I Annual (9th)");
		clickButton(activity);
		assertEquals("Must Enter your Roll No", latestToast());
		// "0100001" is rejected here. "1000011", also seven digits, is accepted below, unlike the
		// seven-digit number that the result lookup refuses.
		rollNo.setText("0100001");
		clickButton(activity);
		assertEquals("This is not a valid Roll No", latestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		rollNo.setText("1000011");
		clickButton(activity);
		// The ProgressDialog shown for the request must be dismissed by the time the slip site
		// opens.
		assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
		assertEquals("http://slips.results-portal.example",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
