/*
 * Robolectric tests drive the lock-screen service, its screen-off receiver, the lock activity's
 * clock and unlock slider, and the holding back of the lock during phone calls. The private
 * helpers play the system's part. callState sets the telephony state and then delivers the
 * phone-state broadcast. runService takes the start request the app made, lists the service as
 * running and creates it from that intent. screenOffOpens sends SCREEN_OFF and reports which
 * activity, if any, was started in response. setUp puts the service's static flags and the call
 * state back before every test, so the tests do not depend on their order.
 */
package com.fentalix.livewallpaper.screensaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalix.livewallpaper.settings.ScreenSaverServiceHelper;
import com.fentalix.livewallpaper.util.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Static fields keep their values from one test to the next within the same class loader,
		// so the flag and the suppression are reset here rather than relied on.
		ScreenSaverService.receiversPending = true;
		ScreenSaverService.unsuppress();
		callState(TelephonyManager.CALL_STATE_IDLE);
		// callState(IDLE) above can itself start the lock activity, as the call test shows.
		// Clearing the queue keeps that start from being read as the answer to a later screen-off.
		shadowOf(app).clearNextStartedActivities();
	}

	/** The system's side of a call: the call state, then the PHONE_STATE broadcast. */
	private void callState(int state) {
		// The intent carries no state extra, so anything the receiver learns about the call must
		// come from TelephonyManager. That is why the state is set before the broadcast.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		new PhoneStatReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
	}

	/** The system's side of a start: the service runs and the ActivityManager lists it. */
	private ServiceController<ScreenSaverService> runService() {
		// Takes the next queued start request. If the app requested none this is null, and the
		// test fails on the dereference.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ScreenSaverService.class.getName(), started.getComponent().getClassName());
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app, ScreenSaverService.class);
		// Listing the service makes ActivityManager report it as running, as the system would once
		// it has started.
		runningServices(Collections.singletonList(info));
		// Built from the app's own intent, so the service sees the same extras. It is created,
		// then given onStartCommand with flags 0 and start id 1, as for a first start.
		return Robolectric.buildService(ScreenSaverService.class, started).create().startCommand(0, 1);
	}

	private void runningServices(List<ActivityManager.RunningServiceInfo> services) {
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
	}

	private String screenOffOpens() {
		// Broadcasts are queued on the main looper. Idling the looper delivers SCREEN_OFF to
		// whatever receivers are registered at that moment; the method returns null when none of
		// them started an activity.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/**
	 * Runs two full start and stop rounds through the home screen's lock row, so a start that
	 * follows a stop must again register for screen-off and lock.
	 */
	@Test
	public void lockRowStartsAndStopsTheServiceAgainAndAgain() {
		LaunchActivity home = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		View row = ((ViewGroup) home.findViewById(R.id.start_stop_screen_rows)).getChildAt(0);
		// The row's label has id 0.
		TextView label = row.findViewById(0);
		for (int round = 0; round < 2; round++) {
			// The click only asks for the start, and the label already shows the stop text before
			// the service runs.
			row.performClick();
			assertEquals(app.getString(R.string.stop), label.getText().toString());
			ServiceController<ScreenSaverService> service = runService();
			assertEquals(ScreenSaverActivity.class.getName(), screenOffOpens());

			// The second click stops the service: it shows a toast, restores the start label and
			// queues a stop request for the service.
			row.performClick();
			assertEquals(app.getString(R.string.stoped), ShadowToast.getTextOfLatestToast());
			assertEquals(app.getString(R.string.start), label.getText().toString());
			assertEquals(ScreenSaverService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
			// The running list is emptied before destroy, matching a stopped service. After that,
			// screen-off must open nothing because the receiver is gone.
			runningServices(new ArrayList<ActivityManager.RunningServiceInfo>());
			service.destroy();
			assertNull(screenOffOpens());
		}
	}

	@Test
	public void repeatedStartKeepsTheReceiverAndLockAndAnyStopLetsTheNextStartRegister() {
		ScreenSaverServiceHelper.startScreenSaver(app);
		ServiceController<ScreenSaverService> service = runService();
		KeyguardManager.KeyguardLock lock = service.get().keyguardLock;
		// A second start command to the running service, with start id 2, as the system delivers
		// when the service is started again. The same KeyguardLock instance must remain, so a
		// repeat does not take a new one.
		service.startCommand(0, 2);
		assertSame(lock, service.get().keyguardLock);
		assertEquals(ScreenSaverActivity.class.getName(), screenOffOpens());
		service.destroy();

		// stopped by the system, not by the home screen's row
		ScreenSaverServiceHelper.startScreenSaver(app);
		// This start follows a destroy that the home row never saw, and it must still register the
		// receiver again.
		service = runService();
		assertEquals(ScreenSaverActivity.class.getName(), screenOffOpens());
		service.destroy();
	}

	@Test
	public void lockScreenShowsClockRefreshesSwallowsKeysAndUnlocksAtTheEnd() {
		// Written before the activity is built so that onCreate reads it. The test expects colour
		// index 4 to paint the time yellow.
		app.getSharedPreferences("user_pref", 0).edit().putInt("timer_text_color", 4).commit();
		ScreenSaverActivity lock = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();
		TextView time = lock.findViewById(R.id.timerText);
		TextView date = lock.findViewById(R.id.dateText);
		assertEquals(TimeUtils.formatTime(), time.getText().toString());
		assertEquals(TimeUtils.formatDate(), date.getText().toString());
		assertEquals(Color.YELLOW, time.getCurrentTextColor());
		// The text is blanked so that only a refresh on ACTION_TIME_TICK can put the time back.
		time.setText("");
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TimeUtils.formatTime(), time.getText().toString());

		// The back key is consumed (the call returns true), and it does not finish the lock.
		assertTrue(lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(lock.isFinishing());

		// The knob's centre is minSlideX plus half the knob width, for example 20 + 80 / 2 = 60.
		int knob = lock.minSlideX + lock.scaledSlider.getWidth() / 2;
		// A 60 px drag released short of the end. Once the looper runs, the knob is back at
		// minSlideX and the activity stays open.
		drag(lock, knob, knob + 60);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(lock.minSlideX, lock.slideX);
		assertFalse(lock.isFinishing());

		// Dragging to the full track width counts as reaching the end: the activity unlocks,
		// finishes and vibrates.
		drag(lock, knob, lock.scaledBackground.getWidth());
		assertTrue(lock.unlocked);
		assertTrue(lock.isFinishing());
		assertTrue(shadowOf(lock.vibrator).isVibrating());
	}

	private static void drag(ScreenSaverActivity lock, int from, int to) {
		// Down, move and up, with the up at the same x as the move, like a finger lifted where it
		// stopped.
		touch(lock, MotionEvent.ACTION_DOWN, from);
		touch(lock, MotionEvent.ACTION_MOVE, to);
		touch(lock, MotionEvent.ACTION_UP, to);
	}

	private static void touch(ScreenSaverActivity lock, int action, int x) {
		// The event has down time 0, the current event time, y fixed at 10 and no meta state. It
		// goes through the slider view's own touch dispatch.
		lock.sliderView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0));
	}

	@Test
	public void slideOutsideTheKnobDoesNotMoveIt() {
		ScreenSaverActivity lock = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();
		// Five pixels past the knob's right edge, so the press misses the knob.
		int pastKnob = lock.minSlideX + lock.scaledSlider.getWidth() + 5;
		drag(lock, pastKnob, lock.scaledBackground.getWidth());
		assertFalse(lock.unlocked);
		// dragState 0 means no drag began.
		assertEquals(0, lock.dragState);
	}

	@Test
	public void bootStartsTheService() {
		// A boot broadcast to the phone receiver is enough to queue a start of the service.
		new PhoneStatReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(ScreenSaverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void callSuppressesTheLockAndItsEndBringsItUp() {
		ScreenSaverServiceHelper.startScreenSaver(app);
		ServiceController<ScreenSaverService> service = runService();
		// Ringing marks the phone as busy. The screen-off lock is then held back, and the service
		// reports itself suppressed.
		callState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(PhoneStatReceiver.isPhoneIdle());
		assertNull(screenOffOpens());
		assertTrue(ScreenSaverService.isSuppressed());
		callState(TelephonyManager.CALL_STATE_IDLE);
		// Going back to idle starts the lock activity at once, without waiting for a screen-off.
		assertEquals(ScreenSaverActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// The outgoing call is known from this broadcast alone. The telephony state is still idle,
		// yet the receiver counts the phone as busy.
		new PhoneStatReceiver().onReceive(app, new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
		assertFalse(PhoneStatReceiver.isPhoneIdle());
		assertNull(screenOffOpens());
		callState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(ScreenSaverActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// After the call ends, screen-off opens the lock again and the suppression is lifted.
		assertEquals(ScreenSaverActivity.class.getName(), screenOffOpens());
		assertFalse(ScreenSaverService.isSuppressed());
		service.destroy();
	}
}
