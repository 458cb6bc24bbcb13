/*
 * When started, reads the saved cell list from ObjectStore, inflates the lock layout and adds it
 * as a full-screen system window, with a background chosen from the preferences. The service is
 * its own pattern listener. A finished drawing is compared as text with the saved cells, and a
 * match removes the window, records the unlock state and stops the service. lockView also serves
 * as the flag that the screen is showing, so repeated starts from the receiver don't stack
 * windows.
 */
package com.daldavik.pattern;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;

import unnamed.ImageUtil;
import unnamed.ItemContainer;
import unnamed.ObjectStore;
import unnamed.OnPatternListener;
import unnamed.PatternCell;
import unnamed.StoreKeys;

/**
 * Shows the lock screen, a full-screen window over everything, until the saved pattern is drawn.
 */
public class UnlockScreenService extends Service implements OnPatternListener {
	private WindowManager windowManager;
	/**
	 * Set when the window is shown and cleared on unlock; onStartCommand checks it before showing
	 * anything.
	 */
	private View lockView;
	private TextView resultView;
	private List<PatternCell> savedPattern;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start while the lock screen shows adds nothing.
		if (lockView == null) {
			ItemContainer record = ObjectStore.open(this, StoreKeys.STORE_NAME, MODE_PRIVATE)
					.get(StoreKeys.SETTINGS_KEY, ItemContainer.class);
			// Without a saved pattern there is nothing to check against, so no window is shown and
			// the system isn't asked to restart the service.
			if (record == null || record.items == null) {
				stopSelf();
				return START_NOT_STICKY;
			}
			savedPattern = record.items;
			showLockScreen();
		}
		// Sticky: if the process is killed, the system recreates the service and calls
		// onStartCommand again, and since lockView starts null in the new instance, the window is
		// shown again.
		return START_STICKY;
	}

	@SuppressWarnings("deprecation")
	private void showLockScreen() {
		lockView = LayoutInflater.from(this).inflate(R.layout.main_passwords, null);
		resultView = (TextView) lockView.findViewById(R.id.resultss);
		((LockPatternView) lockView.findViewById(R.id.patternss)).setOnPatternListener(this);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Bitmap background = null;
		String image = getSharedPreferences(MainMenuActivity.PASSWORD_PREFS, MODE_PRIVATE)
				.getString("imagebackground", "");
		String deviceImage = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("deviceimagebackground", "");
		// A built-in asset path wins over the device image. Picking a device image in
		// MainMenuActivity clears imagebackground, so that choice then takes effect.
		if (image.length() > 0) {
			background = ImageUtil.loadBitmapFromAsset(this, image, metrics.widthPixels, metrics.heightPixels);
		} else if (deviceImage.length() > 0) {
			background = ImageUtil.loadBitmapFromUri(this, Uri.parse(deviceImage), metrics.widthPixels,
					metrics.heightPixels);
		}
		// When neither preference is set, background stays null and the layout keeps its own
		// background.
		if (background != null) {
			lockView.setBackgroundDrawable(new BitmapDrawable(getResources(), background));
		}

		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_FULLSCREEN,
				PixelFormat.OPAQUE);
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.addView(lockView, params);
		setCurrentState("lock");
	}

	private void setCurrentState(String state) {
		getSharedPreferences(MainMenuActivity.SETTINGS_PREFS, MODE_PRIVATE).edit()
				.putString("current_state", state).commit();
	}

	@Override
	public void clearResultText() {
		resultView.setText("");
	}

	@Override
	public void onPatternCellAdded(List<PatternCell> pattern) {
	}

	@Override
	public void verifyPattern(List<PatternCell> pattern) {
		// Both sides go through patternText, so cells must match in position and in order. For
		// example, cells (0,0), (1,1), (2,2) give 048 on both sides.
		if (LockScreenEditActivity.patternText(pattern).equals(LockScreenEditActivity.patternText(savedPattern))) {
			// Nulling lockView after removing the window lets the next start show a fresh window.
			windowManager.removeView(lockView);
			lockView = null;
			setCurrentState("unlock");
			stopSelf();
		} else {
			resultView.setText(R.string.error_password);
		}
	}

	@Override
	public void resetPattern() {
		resultView.setText("");
	}
}
