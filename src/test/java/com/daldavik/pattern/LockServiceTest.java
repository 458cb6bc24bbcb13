/*
 * Exercises the lock flow through broadcasts and services. With a saved pattern and
 * service_enabled set, screen events start UnlockScreenService unless a call is under way or has
 * just ended. The lock window stays until the saved pattern is drawn. A call ending while locked,
 * or a boot, restarts the lock path. MainService schedules an alarm on creation and cancels it on
 * destruction. State passes through SETTINGS_PREFS keys that the tests write directly.
 */
package com.daldavik.pattern;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);
	/**
	 * Robolectric gives each test a fresh application, so these preferences start empty in every
	 * test.
	 */
	private final SharedPreferences settings = app.getSharedPreferences(MainMenuActivity.SETTINGS_PREFS, 0);

	/** Sends the broadcast and returns the service it started, or null. */
	private String broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Receivers run on the main looper, so it is idled before looking for a started service;
		// each call consumes one started-service record.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowApp.getNextStartedService();
		return started == null ? null : started.getComponent().getClassName();
	}

	@Test
	public void theEnabledServiceShowsTheLockScreenOnScreenEventsOutsideCalls() {
		Patterns.save(app, 0, 1, 2, 5);
		settings.edit().putBoolean("service_enabled", true).commit();
		// Only onCreate is run; the test needs nothing more from MainService for the screen
		// broadcasts below to start the lock service.
		Robolectric.buildService(MainService.class).create();

		assertEquals(UnlockScreenService.class.getName(), broadcast(new Intent(Intent.ACTION_SCREEN_ON)));

		// incomming_state true stands for a call in progress, during which the screen going off
		// starts nothing.
		settings.edit().putBoolean("incomming_state", true).commit();
		assertNull(broadcast(new Intent(Intent.ACTION_SCREEN_OFF)));

		Calendar now = Calendar.getInstance();
		// Seconds since the start of the current 12-hour period, since Calendar.HOUR runs 0 to 11;
		// at 3:20:15 pm it is 15 + 3 * 3600 + 20 * 60 = 12015. Storing it as incomming_recent
		// marks a call as having just ended.
		int recent = now.get(Calendar.SECOND) + now.get(Calendar.HOUR) * 3600 + now.get(Calendar.MINUTE) * 60;
		settings.edit().putBoolean("incomming_state", false).putInt("incomming_recent", recent).commit();
		assertNull(broadcast(new Intent(Intent.ACTION_SCREEN_ON)));
	}

	@Test
	public void theLockScreenStaysUntilTheSavedPatternIsDrawn() {
		UnlockScreenService nothingSaved = Robolectric.buildService(UnlockScreenService.class).create().startCommand(0, 1).get();
		// With no saved pattern the lock service stops itself at once.
		assertTrue(shadowOf(nothingSaved).isStoppedBySelf());

		Patterns.save(app, 0, 1, 2, 5);
		app.getSharedPreferences(MainMenuActivity.PASSWORD_PREFS, 0).edit().putString("imagebackground", "backgrounds/blue.png").commit();
		UnlockScreenService service = Robolectric.buildService(UnlockScreenService.class).create().startCommand(0, 1).get();
		// The shadow window manager lists the views added to windows, which is how the lock screen
		// is found.
		ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) service.getSystemService(Context.WINDOW_SERVICE));
		List<View> shown = windows.getViews();
		assertEquals(1, shown.size());
		assertEquals("lock", settings.getString("current_state", null));
		// A second start command, with a null intent and start id 2, must not add another lock
		// window.
		service.onStartCommand(null, 0, 2);
		assertEquals(1, windows.getViews().size());

		View lockScreen = shown.get(0);
		assertNotNull(lockScreen.getBackground());
		// 0, 1, 2 is a prefix of the saved pattern and still counts as wrong.
		Patterns.draw((LockPatternView) lockScreen.findViewById(R.id.patternss), 0, 1, 2);
		assertEquals(app.getString(R.string.error_password),
				((TextView) lockScreen.findViewById(R.id.resultss)).getText().toString());

		Patterns.draw((LockPatternView) lockScreen.findViewById(R.id.patternss), 0, 1, 2, 5);
		// The correct drawing removes the window, marks the state unlock and stops the service.
		assertEquals(0, windows.getViews().size());
		assertEquals("unlock", settings.getString("current_state", null));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void aCallEndingOnALockedScreenAndABootBringTheLockBack() {
		// With the state left locked, a phone going idle restarts UnlockScreenService.
		settings.edit().putString("current_state", "lock").putBoolean("service_enabled", true).commit();
		Intent idle = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE);
		assertEquals(UnlockScreenService.class.getName(), broadcast(idle));

		// After a boot, MainService is what gets started.
		assertEquals(MainService.class.getName(), broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)));
	}

	@Test
	public void stoppingTheDisabledServiceCancelsItsRestartAlarm() {
		ServiceController<MainService> service = Robolectric.buildService(MainService.class).create();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Creating MainService alone schedules exactly one alarm, and destroying it clears that
		// alarm.
		assertEquals(1, alarms.getScheduledAlarms().size());

		service.destroy();
		assertEquals(0, alarms.getScheduledAlarms().size());
	}
}
