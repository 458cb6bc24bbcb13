/*
 * Reuses the edit screen's drawing flow with a different layout. verifyPattern first lets the
 * parent turn the drawing into text, then drops it unless it matches the pending pattern that the
 * edit screen stored. savePassword writes the confirmed text to the preferences and also rebuilds
 * it as a list of cells in ObjectStore, which UnlockScreenService reads. onPasswordSaved then
 * returns to the main menu.
 */
package com.daldavik.pattern;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfirmButtonListener;
import unnamed.ConfirmToEditListener;
import unnamed.ItemContainer;
import unnamed.ObjectStore;
import unnamed.PatternCell;
import unnamed.StoreKeys;

/**
 * Asks for the new pattern again; Confirm stores it as the app's pattern, Redraw goes back to the
 * edit screen.
 */
public class LockScreenConfirmActivity extends LockScreenEditActivity {

	@Override
	protected void showScreen() {
		setContentView(R.layout.lock_confirm);
		findViewById(R.id.confirm).setOnClickListener(new ConfirmButtonListener(this));
		findViewById(R.id.redraw).setOnClickListener(new ConfirmToEditListener(this));
	}

	@Override
	public void verifyPattern(List<PatternCell> pattern) {
		super.verifyPattern(pattern);
		String pending = getSharedPreferences(MainMenuActivity.PASSWORD_PREFS, MODE_PRIVATE)
				.getString(PENDING_PASSWORD, null);
		// Clearing password marks the drawing as unusable. password.equals(null) is false, so when
		// no pending value is stored, every drawing is cleared.
		if (!password.equals(pending)) {
			password = null;
			resultView.setText(R.string.error_password);
		}
	}

	@Override
	public void savePassword(Context context, String word) {
		context.getSharedPreferences(MainMenuActivity.PASSWORD_PREFS, MODE_PRIVATE).edit()
				.putString("password", word).commit();
		ItemContainer record = new ItemContainer();
		record.items = new ArrayList<PatternCell>();
		for (char digit : word.toCharArray()) {
			// This is the inverse of patternText, since each digit is row * 3 + column: the digit
			// '7' gives index 7, which is row 2, column 1.
			int index = digit - '0';
			record.items.add(PatternCell.of(index / 3, index % 3));
		}
		ObjectStore.open(context, StoreKeys.STORE_NAME, MODE_PRIVATE).put(StoreKeys.SETTINGS_KEY, record);
	}

	@Override
	public void onPasswordSaved() {
		Toast.makeText(this, R.string.pattern_saved, Toast.LENGTH_SHORT).show();
		startActivity(new Intent(this, MainMenuActivity.class));
		finish();
	}
}
