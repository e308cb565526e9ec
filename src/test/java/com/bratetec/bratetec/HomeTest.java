/*
 * Robolectric tests of MainActivity's home list and of the Quit, Home and up items that the
 * screens share. They check the rows, the screen or URL each row opens, and the Toast when no app
 * takes a link. They also check how the static MainActivity.quit flag carries a Quit from a screen
 * back to home. The @After reset keeps that static flag from leaking into the next test.
 */
package com.bratetec.bratetec;

import static com.bratetec.bratetec.TestSupport.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@After
	public void resetQuit() {
		MainActivity.quit = false;
	}

	@Test
	public void homeShowsSevenRowsAndStartsLatestResultCheck() {
		// setup() drives the activity through create, start and resume, so the list is filled and
		// the service start has been recorded.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.list);
		assertEquals(7, list.getAdapter().getCount());
		// A null convertView makes the adapter inflate a fresh row for position 1, the second row.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Date Sheet", ((TextView) row.findViewById(R.id.txt)).getText().toString());
		assertEquals("Date Sheet for Exams",
				((TextView) row.findViewById(R.id.description)).getText().toString());
		assertNotNull(((android.widget.ImageView) row.findViewById(R.id.img)).getDrawable());
		assertEquals(CheckLatestResultService.class.getName(),
				shadowOf(main).getNextStartedService().getComponent().getClassName());

		// RoboMenu is Robolectric's in-memory Menu. onCreateOptionsMenu fills it, so findItem
		// returns the real Quit item.
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onOptionsItemSelected(menu.findItem(R.id.quit));
		assertTrue(main.isFinishing());
	}

	@Test
	public void eachRowOpensItsScreenOrUrl() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.list);
		Class<?>[] screens = { ResultActivity.class, DateSheetActivity.class,
				NotificationActivity.class, PastPaperActivity.class, ContactActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// performItemClick with a null view passes position and id i. getNextStartedActivity
			// pops the queue, so each assertion sees only the activity that click started.
			list.performItemClick(null, i, i);
			assertEquals(screens[i].getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		list.performItemClick(null, 5, 5);
		assertEquals("http://slips.results-portal.example",
				shadowOf(main).getNextStartedActivity().getDataString());
		list.performItemClick(null, 6, 6);
		assertEquals("http://results-portal.example/about-us.htm",
				shadowOf(main).getNextStartedActivity().getDataString());

		// With no browser installed, the link rows show a Toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		list.performItemClick(null, 6, 6);
		assertTrue(latestToast().startsWith("No application can handle this request."));
	}

	@Test
	public void menusQuitGoHomeAndUp() {
		assertQuitHomeAndUp(ResultActivity.class);
		assertQuitHomeAndUp(DateSheetActivity.class);
		assertQuitHomeAndUp(RollNoSlipActivity.class);

		// Quit sets the flag, and the relaunched MainActivity finishes once and resets it.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(home.isFinishing());
		assertFalse(MainActivity.quit);

		// CurrentResultActivity's Quit and up finish it; Home returns.
		Intent announced = new Intent().putExtra("year", "2016").putExtra("mySession", "2")
				.putExtra("degree", "SSC");
		// CurrentResultActivity reads year, mySession and degree from its intent, so the test
		// supplies them as the notification's intent would.
		CurrentResultActivity current = Robolectric
				.buildActivity(CurrentResultActivity.class, announced).setup().get();
		assertMenuHas(current, R.id.quit, R.id.home);
		shadowOf(current).clickMenuItem(R.id.home);
		assertHomeIntent(shadowOf(current).getNextStartedActivity());
		shadowOf(current).clickMenuItem(R.id.quit);
		assertTrue(current.isFinishing());
		assertFalse(MainActivity.quit);
	}

	/**
	 * Checks the menu rules for one screen. Home opens MainActivity with CLEAR_TOP and leaves quit
	 * false. Quit opens the same intent, sets quit and does not finish the screen. Up finishes the
	 * screen. Clearing the flag first lets each call start from the same state.
	 */
	private void assertQuitHomeAndUp(Class<? extends Activity> screen) {
		MainActivity.quit = false;
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		assertMenuHas(activity, R.id.quit, R.id.home);
		shadowOf(activity).clickMenuItem(R.id.home);
		assertHomeIntent(shadowOf(activity).getNextStartedActivity());
		assertFalse(MainActivity.quit);
		shadowOf(activity).clickMenuItem(R.id.quit);
		assertHomeIntent(shadowOf(activity).getNextStartedActivity());
		assertTrue(MainActivity.quit);
		assertFalse(activity.isFinishing());
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Fails unless every listed id is among the items that onCreateOptionsMenu inflates.
	 */
	private static void assertMenuHas(Activity activity, int... itemIds) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int id : itemIds) {
			assertNotNull(menu.findItem(id));
		}
	}

	/**
	 * With CLEAR_TOP, an existing MainActivity in the task comes forward and the screens above it
	 * close, so home is not stacked again.
	 */
	private static void assertHomeIntent(Intent intent) {
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
