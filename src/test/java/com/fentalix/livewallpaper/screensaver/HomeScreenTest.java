/*
 * Robolectric tests of the home screen. Each test builds LaunchActivity through its full lifecycle
 * and drives it through views, key events and dialogs, idling the main looper wherever a click
 * posts work. They check the rows' labels and the screens the rows open, and the stored default
 * background index. They also check which exit prompt Back shows with ads off and with ads on, and
 * the icon a row shows while it is pressed.
 */
package com.fentalix.livewallpaper.screensaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.ad.wrapper.AdSwitch;
import com.fentalix.livewallpaper.view.Background;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	/**
	 * First child of a rows container, which is the row view itself.
	 */
	private static View row(LaunchActivity home, int rowsId) {
		return ((ViewGroup) home.findViewById(rowsId)).getChildAt(0);
	}

	private static String label(LaunchActivity home, int rowsId) {
		// Reads the row's text child by id 0, so the row must have given its label that id.
		return ((TextView) row(home, rowsId).findViewById(0)).getText().toString();
	}

	@Test
	public void homeScreenShowsRowsAndOpensScreens() {
		LaunchActivity home = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// Setup must have created some dialog, since this call is made on it, yet none may still
		// be showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(home.findViewById(R.id.bg_view) instanceof Background);
		assertEquals(home.getString(R.string.check_rec_apps), label(home, R.id.ad_package_rows));
		assertEquals(home.getString(R.string.start), label(home, R.id.start_stop_screen_rows));
		assertEquals(home.getString(R.string.select_wallpaper), label(home, R.id.menu_bg));
		assertEquals(home.getString(R.string.effects), label(home, R.id.menu_config));
		// Setup must have stored this exact index string under bg_index in user_pref.
		assertEquals("1_1_1_0_", home.getSharedPreferences("user_pref", 0).getString("bg_index", null));

		row(home, R.id.menu_bg).performClick();
		// getNextStartedActivity removes the recorded start, so each click is checked against its
		// own intent.
		assertEquals(BackgroundSelectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		row(home, R.id.menu_config).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// With ads off, Back shows ExitOffersDialog, whose positive button is the exit one.
		assertEquals(home.getString(R.string.exit), prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted on the main looper, so whatever the click queued has happened
		// before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void exitPromptWithAdsExitsOnItsNegativeButtonOnly() {
		// AdSwitch is reached through a shared instance, so the finally block turns ads back off
		// for the other tests.
		AdSwitch.getInstance(null).setEnabled(true);
		try {
			LaunchActivity home = Robolectric.buildActivity(LaunchActivity.class).setup().get();
			home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// With ads on, the positive button only closes ExitDialog, so the activity must still
			// be running.
			assertFalse(home.isFinishing());
			home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// A new Back press gives a new prompt, and that prompt's negative button exits.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(home.isFinishing());
		} finally {
			AdSwitch.getInstance(null).setEnabled(false);
		}
	}

	@Test
	public void rowShowsPressedIconWhileHeld() {
		LaunchActivity home = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		View row = row(home, R.id.menu_bg);
		ImageView icon = (ImageView) ((ViewGroup) row).getChildAt(0);
		// IconTouchListener swaps the icon on ACTION_DOWN and restores it on ACTION_UP. It returns
		// false, so the same up event still fires the row's click.
		row.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(2130837569, shadowOf(icon.getDrawable()).getCreatedFromResId());
		row.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(2130837568, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// The row's click starts its activity through the looper, so the looper is idled before
		// the started activity is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BackgroundSelectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
