/*
 * Asks for the current lock pattern before the user may edit the lock screen. LockPatternView
 * reports each added cell to onPatternCellAdded, which recolours the drawing by pattern strength.
 * When the finger lifts, the view calls verifyPattern, which compares the entry cell by cell with
 * the pattern read from ObjectStore. A match opens LockScreenEditActivity and closes this screen,
 * and a mismatch shows an error text. Display and haptic settings are reapplied from shared
 * preferences on every resume. A screen on/off receiver lives from onCreate to onDestroy.
 */
package com.daldavik.pattern;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.daldavik.receiver.ReceiverUnLockScreen;

import java.util.List;

import unnamed.AppUtils;
import unnamed.OnPatternListener;
import unnamed.PatternCell;
import unnamed.PatternColor;
import unnamed.ObjectStore;
import unnamed.StoreKeys;
import unnamed.PatternStrength;
import unnamed.PatternStrengthChecker;
import unnamed.ItemContainer;
import unnamed.ValueHolder;

public class LockOldPasswordActivity extends Activity implements OnPatternListener {

	private BroadcastReceiver screenReceiver;

	/**
	 * Holds the wallpaper drawable captured in onCreate.
	 */
	private ValueHolder<Drawable> drawableHolder;

	private PatternStrengthChecker strengthChecker;

	private LockPatternView patternView;

	private TextView resultView;
	private SharedPreferences prefs;

	public LockOldPasswordActivity() {
		this.drawableHolder = new ValueHolder<Drawable>(Drawable.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.d("CHAY VAO", "LockOldPasswordActivity");

		Drawable wallpaperDrawable = WallpaperManager.getInstance(this)
				.getFastDrawable();
		this.drawableHolder.set(wallpaperDrawable);

		AppUtils.applyLayout(this,
				R.layout.main_passwords,
				this);
		
		setTitle(R.string.old_title);

		// Both views must be found before resetPattern runs below, because it writes to them.
		patternView = (LockPatternView) findViewById(R.id.patternss);
		resultView = (TextView) findViewById(R.id.resultss);

		this.strengthChecker = new PatternStrengthChecker();

		this.patternView.setOnPatternListener(this);
		resetPattern();
		
		 IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
	        filter.addAction(Intent.ACTION_SCREEN_OFF);
	        screenReceiver = new ReceiverUnLockScreen();
	        // Registered here and unregistered in onDestroy.
	        registerReceiver(screenReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// The default is true, and the value read is written back. After the first resume the key
		// therefore always exists. Stealth mode is the inverse: displayPattern false hides the
		// path.
		final boolean displayPattern = prefs.getBoolean(
				"displayPattern", true);
		patternView.setInStealthMode(!displayPattern);
		prefs.edit().putBoolean("displayPattern", displayPattern)
				.commit();

		final boolean tactileFeedback = prefs.getBoolean(
				"tactileFeedback", true);
		patternView.setTactileFeedbackEnabled(tactileFeedback);
		prefs.edit()
				.putBoolean("tactileFeedback", tactileFeedback)
				.commit();

	}

	@Override
	public final void clearResultText() {
		this.resultView.setText("");
	}

	@Override
	public final void onPatternCellAdded(List<PatternCell> pattern) {
		updateDrawingColor(pattern);
	}

	@Override
	public final void verifyPattern(List<PatternCell> newPattern) {
		updateDrawingColor(newPattern);

		if (loadSavedPattern(getApplicationContext()) != null) {
			List<PatternCell> savedPattern = loadSavedPattern(getApplicationContext());

			boolean result = false;
			PatternCell actualNode = null;
			PatternCell inputNode = null;
			// A length mismatch leaves result false. Equal lengths are compared position by
			// position and stop at the first difference. Example: saved (0,0),(0,1),(0,2) against
			// entered (0,0),(1,1),(2,2) fails at index 1.
			if (newPattern.size() == savedPattern.size()) {
				result = true;

				for (int i = 0; i < savedPattern.size(); i++) {

					actualNode = savedPattern.get(i);

					inputNode = newPattern.get(i);

					if ((actualNode.column == inputNode.column)
							&& (actualNode.row == inputNode.row))
						continue;
					result = false;

					break;
				}
			}

			if (result) {
				// The entered pattern matched, so the editor opens and this activity is removed
				// from the back stack.
				Intent mainActivityIntent = new Intent(this,
						LockScreenEditActivity.class);

				startActivity(mainActivityIntent);
				finish();
			} else {
				resultView.setVisibility(View.VISIBLE);
				resultView.setText(R.string.error_password);
			}
		}
	}

	// load the saved pattern
	private static List<PatternCell> loadSavedPattern(Context context) {
		final ItemContainer record = ObjectStore.open(
				context, StoreKeys.STORE_NAME, Context.MODE_PRIVATE).get(StoreKeys.SETTINGS_KEY,
				ItemContainer.class);

		return record == null ? null : record.items;
	}

	@Override
	public final void resetPattern() {
		resultView.setText("");
		patternView.setDrawingColor(PatternColor.RED);
		this.resultView.setBackgroundResource(0);
	}

	/**
	 * The colour follows the checker's rating: WEAK red, AVERAGE orange, GOOD yellow, EXCELLENT
	 * green.
	 */
	private void updateDrawingColor(final List<PatternCell> pattern) {
		final PatternStrength strength = this.strengthChecker.checkStrength(pattern);
		PatternColor result = null;

		switch (strength) {
		case WEAK:
			result = PatternColor.RED;
			break;
		case AVERAGE:
			result = PatternColor.ORANGE;
			break;
		case GOOD:
			result = PatternColor.YELLOW;
			break;
		case EXCELLENT:
			result = PatternColor.GREEN;
			break;
		}
		this.patternView.setDrawingColor(result);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainMenuActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(screenReceiver);

	}

}
