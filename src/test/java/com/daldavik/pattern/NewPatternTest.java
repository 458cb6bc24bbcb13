/*
 * Walks the pattern creation flow. A drawing on the edit screen is carried to the confirm screen,
 * which stores it only when a second drawing matches. After that, the old-pattern screen accepts
 * it. A saved pattern lands in two places: the password string in PASSWORD_PREFS and an
 * ItemContainer in the ObjectStore.
 */
package com.daldavik.pattern;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.ItemContainer;
import unnamed.ObjectStore;
import unnamed.StoreKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewPatternTest {

	private final SharedPreferences passwordPrefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences(MainMenuActivity.PASSWORD_PREFS, 0);

	private static LockPatternView patternView(Activity activity) {
		return (LockPatternView) activity.findViewById(R.id.patternss);
	}

	private static Intent next(Activity activity, Class<?> expected) {
		// Pops the next started screen, fails unless it is the expected class, and returns the
		// intent so the next screen can be built from it.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Draws the cells on the edit screen, saves, and opens the confirm screen. */
	private static LockScreenConfirmActivity drawAndSave(int... cells) {
		LockScreenEditActivity edit = Robolectric.buildActivity(LockScreenEditActivity.class).setup().get();
		Patterns.draw(patternView(edit), cells);
		edit.findViewById(R.id.save).performClick();
		Intent confirm = next(edit, LockScreenConfirmActivity.class);
		// The confirm screen is built from the intent the edit screen sent, so it receives the
		// first drawing through that intent.
		return Robolectric.buildActivity(LockScreenConfirmActivity.class, confirm).setup().get();
	}

	@Test
	public void aConfirmedPatternIsStoredAndThenAcceptedByTheOldPatternScreen() {
		LockScreenConfirmActivity confirm = drawAndSave(0, 4, 8, 5);
		Patterns.draw(patternView(confirm), 0, 4, 8, 5);
		confirm.findViewById(R.id.confirm).performClick();

		// The password is the cell numbers joined in drawing order, so 0, 4, 8, 5 becomes 0485;
		// the store entry holds one item per cell.
		assertEquals("0485", passwordPrefs.getString("password", null));
		assertEquals(4, ObjectStore.open(confirm, StoreKeys.STORE_NAME, 0).get(StoreKeys.SETTINGS_KEY, ItemContainer.class).items.size());
		assertEquals(confirm.getString(R.string.pattern_saved), ShadowToast.getTextOfLatestToast());
		next(confirm, MainMenuActivity.class);

		LockOldPasswordActivity old = Robolectric.buildActivity(LockOldPasswordActivity.class).setup().get();
		Patterns.draw(patternView(old), 0, 4, 8, 5);
		// Drawing the stored pattern on the old-pattern screen opens the edit screen directly,
		// with no button.
		next(old, LockScreenEditActivity.class);
	}

	@Test
	public void aDifferentSecondDrawingIsRefusedAndRedrawGoesBack() {
		LockScreenEditActivity edit = Robolectric.buildActivity(LockScreenEditActivity.class).setup().get();
		edit.findViewById(R.id.save).performClick();
		// Saving with nothing drawn starts no screen.
		assertNull(shadowOf(edit).getNextStartedActivity());

		LockScreenConfirmActivity confirm = drawAndSave(0, 1, 2);
		// Differs from 0, 1, 2 only in its last cell, and the error shows as soon as the drawing
		// ends.
		Patterns.draw(patternView(confirm), 0, 1, 5);
		assertEquals(confirm.getString(R.string.error_password),
				((TextView) confirm.findViewById(R.id.resultss)).getText().toString());
		// Confirming after a mismatch stores nothing in either place and stays on the screen.
		confirm.findViewById(R.id.confirm).performClick();
		assertNull(passwordPrefs.getString("password", null));
		assertNull(ObjectStore.open(confirm, StoreKeys.STORE_NAME, 0).get(StoreKeys.SETTINGS_KEY, ItemContainer.class));
		assertNull(shadowOf(confirm).getNextStartedActivity());

		confirm.findViewById(R.id.redraw).performClick();
		next(confirm, LockScreenEditActivity.class);
	}
}
