/*
 * Tests OldMainMenuActivity, the preference-based settings screen. Launch extras add or remove the
 * HomeActivity shortcut through launcher broadcasts. The service checkbox needs a saved pattern
 * and reflects a toggle made in the main menu. Each preference opens its own screen. Preferences
 * are clicked by calling their listeners directly, and results are read from the shadows' queues
 * of started and stopped components.
 */
package com.daldavik.pattern;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.daldavik.gallery.GalleryBackground;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The extra is put with the same string as key and value; null builds the screen with no
	 * extra.
	 */
	private static OldMainMenuActivity settings(String extra) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OldMainMenuActivity.class);
		if (extra != null) {
			intent.putExtra(extra, extra);
		}
		return Robolectric.buildActivity(OldMainMenuActivity.class, intent).setup().get();
	}

	@SuppressWarnings("deprecation")
	private static Intent click(OldMainMenuActivity activity, String key) {
		// Calls the preference's own click listener instead of touching the list, then pops the
		// next started activity, which may be null.
		Preference preference = activity.findPreference(key);
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void theShortcutIsAddedAndRemovedThroughTheLauncher() {
		settings("created_shorcut");
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The install is the last broadcast sent while the screen was created.
		Intent install = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		// The shortcut targets HomeActivity with the turn_off extra, the intent that makes
		// HomeActivity lock the device.
		Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(HomeActivity.class.getName(), screen(shortcut));
		assertEquals("turn_off", shortcut.getStringExtra("turn_off"));

		// A new screen with disable_policy sends the uninstall broadcast and shows the
		// admin-disabled toast.
		settings("disable_policy");
		sent = shadowOf(app).getBroadcastIntents();
		assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", sent.get(sent.size() - 1).getAction());
		assertEquals(app.getString(R.string.disableAdmin_sucess), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@SuppressWarnings("deprecation")
	public void theServiceCheckboxNeedsASavedPattern() {
		OldMainMenuActivity activity = settings(null);
		CheckBoxPreference checkBox = (CheckBoxPreference) activity.findPreference("service_enabled");
		// Checking with no saved pattern sends the user to draw one.
		checkBox.setChecked(true);
		assertEquals(LockScreenEditActivity.class.getName(), screen(shadowOf(activity).getNextStartedActivity()));

		checkBox.setChecked(false);
		Patterns.save(app, 0, 1, 2, 5);
		checkBox.setChecked(true);
		// Once a pattern exists, checking starts MainService and writes service_enabled to
		// SETTINGS_PREFS, the same key the main menu uses.
		assertEquals(MainService.class.getName(), screen(shadowOf(app).getNextStartedService()));
		assertTrue(app.getSharedPreferences(MainMenuActivity.SETTINGS_PREFS, 0).getBoolean("service_enabled", false));

		// Each getNextStoppedService call pops one stop record and returns null when none are
		// left, so draining here leaves only the stop caused by the uncheck below.
		while (shadowOf(app).getNextStoppedService() != null) {
			// the stops from before the pattern was saved
		}
		checkBox.setChecked(false);
		assertEquals(MainService.class.getName(), screen(shadowOf(app).getNextStoppedService()));
	}

	@Test
	@SuppressWarnings("deprecation")
	public void theCheckboxFollowsTheServiceTurnedOffInTheMainMenu() {
		Patterns.save(app, 0, 1, 2, 5);
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		ImageView toggle = (ImageView) menu.findViewById(R.id.service_toggle);
		toggle.performClick();
		// A newly built settings screen reads the stored state, so the checkbox shows what the
		// main menu toggle wrote.
		assertTrue(((CheckBoxPreference) settings(null).findPreference("service_enabled")).isChecked());

		toggle.performClick();
		assertFalse(((CheckBoxPreference) settings(null).findPreference("service_enabled")).isChecked());
	}

	@Test
	public void eachPreferenceOpensItsScreenAndBackGoesHome() {
		OldMainMenuActivity activity = settings(null);
		// Like the menu's change-pattern entry, the button preference goes to the edit screen
		// without a saved pattern and to the old-pattern check with one.
		assertEquals(LockScreenEditActivity.class.getName(), screen(click(activity, "button")));
		Patterns.save(app, 0, 1, 2, 5);
		assertEquals(LockOldPasswordActivity.class.getName(), screen(click(activity, "button")));
		assertEquals(GalleryBackground.class.getName(), screen(click(activity, "background")));

		Intent picker = click(activity, "devicebackground");
		// The device image is picked through a chooser, and its result is stored as in the main
		// menu.
		assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
		Uri image = Uri.parse("content://media/external/images/media/7");
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
		assertEquals(image.toString(), PreferenceManager.getDefaultSharedPreferences(app).getString("deviceimagebackground", null));

		activity.onBackPressed();
		// Back leaves for the home screen rather than returning to a previous screen.
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}
}
