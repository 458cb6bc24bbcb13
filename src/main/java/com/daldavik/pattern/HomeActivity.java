/*
 * Dispatches on the launching intent. If a "turn_off" string extra is present, the activity locks
 * the device, gives a short vibration and returns to the home screen. Otherwise it opens
 * MainMenuActivity. Either way it finishes itself.
 */
package com.daldavik.pattern;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

public class HomeActivity extends Activity {

	private DevicePolicyManager devicePolicyManager;
	private String turnOff;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home);

		// Only whether the extra is present matters. Its value is never read.
		turnOff = getIntent().getStringExtra("turn_off");
		if (turnOff != null) {
			devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
			// DevicePolicyManager.lockNow throws a SecurityException unless the app is an active
			// device administrator.
			devicePolicyManager.lockNow();

			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE))
					.vibrate(50);

			// The home intent with FLAG_ACTIVITY_CLEAR_TOP brings the launcher to the front once
			// the screen is locked.
			final Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			final Intent intent = new Intent(this, MainMenuActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
}
