package com.daldavik.pattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import unnamed.GalleryClickListener;
import unnamed.MenuPanel;
import unnamed.PasswordLockClickListener;
import unnamed.PickImageClickListener;
import unnamed.ServiceToggleListener;
import unnamed.SettingsChangeListener;

/**
 * The main menu: the lock service toggle, and a panel with "change pattern", "backgrounds" and
 * "image from device".
 */
public class MainMenuActivity extends Activity {
	public static final String PASSWORD_PREFS = "MY_PREFS";
	/**
	 * ReceiverUnLockScreen reads "service_enabled" and the call-state keys from this same file
	 * name.
	 */
	public static final String SETTINGS_PREFS = "com.securesolution.app.lockscreen_preferences";

	public Context context;
	public MenuPanel menuPanel;
	/** Run once the panel has closed, then cleared. */
	public Runnable pendingAction;
	public Runnable galleryAction;
	public Runnable passwordAction;
	public Runnable pickImageAction;
	public SharedPreferences mPasswordSave;
	public SharedPreferences mOutSave;
	// Kept here because SharedPreferences holds its listeners weakly.
	private SharedPreferences.OnSharedPreferenceChangeListener settingsListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		context = this;
		mOutSave = getSharedPreferences(SETTINGS_PREFS, MODE_PRIVATE);

		ImageView serviceToggle = (ImageView) findViewById(R.id.service_toggle);
		// The toggle shows unchecked until "service_enabled" has been stored as true.
		serviceToggle.setImageResource(mOutSave.getBoolean("service_enabled", false)
				? R.drawable.checkbox_enable : R.drawable.checkbox_unenable);
		serviceToggle.setOnClickListener(new ServiceToggleListener(this, serviceToggle));

		menuPanel = (MenuPanel) findViewById(R.id.menu_panel);
		menuPanel.setClosedAction(new Runnable() {
			@Override
			public void run() {
				// The field is cleared before the action runs, so a close during the action does
				// not run it again.
				Runnable action = pendingAction;
				pendingAction = null;
				if (action != null) {
					action.run();
				}
			}
		});
		findViewById(R.id.menu_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuPanel.open();
			}
		});
		// Each returned Runnable clicks its entry. Set one as pendingAction to run that entry
		// after the panel closes.
		passwordAction = entry(R.id.change_pattern, new PasswordLockClickListener(this));
		galleryAction = entry(R.id.backgrounds, new GalleryClickListener(this));
		pickImageAction = entry(R.id.image_from_device, new PickImageClickListener(this));

		settingsListener = new SettingsChangeListener(this);
		mOutSave.registerOnSharedPreferenceChangeListener(settingsListener);
	}

	/** Wires the entry to its listener; the returned action clicks the entry. */
	private Runnable entry(int id, View.OnClickListener listener) {
		final View view = findViewById(id);
		view.setOnClickListener(listener);
		return new Runnable() {
			@Override
			public void run() {
				view.performClick();
			}
		};
	}

	/** The saved unlock pattern as text, or null when none is saved. */
	public String getSavedPassword(Context context) {
		// LockScreenConfirmActivity writes this key on Confirm.
		return context.getSharedPreferences(PASSWORD_PREFS, MODE_PRIVATE).getString("password", null);
	}

	public void enableService() {
		startService(new Intent(this, MainService.class));
	}

	public void disableService() {
		stopService(new Intent(this, MainService.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the image picked through PickImageClickListener.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// The content URI is kept as text; UnlockScreenService turns it back with Uri.parse
			// each time the lock screen shows.
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putString("deviceimagebackground", data.getDataString()).commit();
			// Clearing the built-in background makes the device image the one in effect.
			getSharedPreferences(PASSWORD_PREFS, MODE_PRIVATE).edit().putString("imagebackground", "").commit();
			Toast.makeText(this, R.string.set_wallpaper, Toast.LENGTH_SHORT).show();
		}
	}
}
