/*
 * Tests the main menu screens. HomeActivity either forwards to the menu or locks the device. The
 * service toggle first demands a saved pattern. The slide-out panel closes before its entry's
 * screen opens. The tests also cover the change-pattern route and storing a picked device image.
 * nextScreen pops one started activity per call, so each assertion sees the next screen in launch
 * order.
 */
package com.daldavik.pattern;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.daldavik.gallery.GalleryBackground;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private static MainMenuActivity menu() {
		// setup runs the whole lifecycle up to a visible, resumed activity.
		return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
	}

	private static String nextScreen(Activity activity) {
		// Throws NullPointerException when the activity started nothing.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeOpensTheMenuOrWithTurnOffLocksTheDevice() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(MainMenuActivity.class.getName(), nextScreen(home));

		// The turn_off extra is what the launcher shortcut carries; with it, HomeActivity locks
		// the keyguard, goes to the home screen and finishes instead of opening the menu.
		Intent turnOff = new Intent(app, HomeActivity.class).putExtra("turn_off", "turn_off");
		home = Robolectric.buildActivity(HomeActivity.class, turnOff).setup().get();
		assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
		assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(home.isFinishing());
	}

	@Test
	public void theToggleNeedsASavedPatternThenTurnsTheServiceOnAndOff() {
		MainMenuActivity menu = menu();
		ImageView toggle = (ImageView) menu.findViewById(R.id.service_toggle);
		toggle.performClick();
		assertEquals(LockScreenEditActivity.class.getName(), nextScreen(menu));
		// Without a saved pattern, the click only opens the edit screen and leaves service_enabled
		// unwritten.
		assertFalse(menu.mOutSave.contains("service_enabled"));

		Patterns.save(app, 0, 1, 2, 5);
		toggle.performClick();
		// Once a pattern exists, the same click writes service_enabled true, starts MainService
		// and swaps the icon; a further click stops MainService and swaps the icon back.
		assertTrue(menu.mOutSave.getBoolean("service_enabled", false));
		assertEquals(MainService.class.getName(), shadowOf(menu).getNextStartedService().getComponent().getClassName());
		// getCreatedFromResId tells which drawable resource the icon was loaded from.
		assertEquals(R.drawable.checkbox_enable, shadowOf(toggle.getDrawable()).getCreatedFromResId());

		toggle.performClick();
		assertEquals(MainService.class.getName(), shadowOf(menu).getNextStoppedService().getComponent().getClassName());
		assertEquals(R.drawable.checkbox_unenable, shadowOf(toggle.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void anEntryClickedInTheOpenPanelClosesItThenOpensItsScreen() {
		MainMenuActivity menu = menu();
		menu.findViewById(R.id.menu_button).performClick();
		assertTrue(menu.menuPanel.isOpen());
		// After the click the panel is closed, pendingAction is cleared and the gallery has been
		// started.
		menu.findViewById(R.id.backgrounds).performClick();
		assertFalse(menu.menuPanel.isOpen());
		assertNull(menu.pendingAction);
		assertEquals(GalleryBackground.class.getName(), nextScreen(menu));
	}

	@Test
	public void changePatternAsksForTheSavedOneFirst() {
		MainMenuActivity menu = menu();
		menu.findViewById(R.id.change_pattern).performClick();
		// Without a saved pattern a new one is drawn; with one, the old pattern is asked for
		// first.
		assertEquals(LockScreenEditActivity.class.getName(), nextScreen(menu));
		Patterns.save(app, 0, 1, 2, 5);
		menu.findViewById(R.id.change_pattern).performClick();
		assertEquals(LockOldPasswordActivity.class.getName(), nextScreen(menu));
	}

	@Test
	public void aPickedImageIsStoredAsTheBackground() {
		MainMenuActivity menu = menu();
		menu.findViewById(R.id.image_from_device).performClick();
		Intent picker = shadowOf(menu).getNextStartedActivity();
		Uri image = Uri.parse("content://media/external/images/media/7");
		// receiveResult delivers the picker's result to the menu as if the user had chosen the
		// image.
		shadowOf(menu).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
		assertEquals(image.toString(), PreferenceManager.getDefaultSharedPreferences(app).getString("deviceimagebackground", null));
		// The picked URI goes to the default preferences, while the built-in background key is set
		// to an empty string rather than removed.
		assertEquals("", app.getSharedPreferences(MainMenuActivity.PASSWORD_PREFS, 0).getString("imagebackground", null));
	}
}
