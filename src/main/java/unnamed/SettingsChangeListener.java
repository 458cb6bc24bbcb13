/*
 * Reacts to preference changes but acts only on the "service_enabled" key. When that flag turns
 * true, it reloads mOutSave from SETTINGS_PREFS and branches on the stored "typelock" string. When
 * the flag turns false, the service is disabled.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.daldavik.pattern.LockOldPasswordActivity;
import com.daldavik.pattern.LockScreenEditActivity;
import com.daldavik.pattern.MainMenuActivity;

public final class SettingsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private MainMenuActivity activity;
    public SettingsChangeListener(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        activity.mPasswordSave = activity.getSharedPreferences(MainMenuActivity.PASSWORD_PREFS, Context.MODE_PRIVATE);
        if (key.equals("service_enabled")) {
            if (sharedPreferences.getBoolean(key, false)) {
                activity.mOutSave = activity.getSharedPreferences(MainMenuActivity.SETTINGS_PREFS, Context.MODE_PRIVATE);
                // A missing "typelock" reads as an empty string, which matches no branch, so
                // enabling the flag then changes nothing.
                String typeLock = activity.mOutSave.getString("typelock", "");
                // Type "4" enables the service directly, with no password check.
                if (typeLock.equals("4")) {
                    activity.enableService();
                } else if (typeLock.equals("2") ||typeLock.equals("3")) {
                    if (activity.getSavedPassword(activity.getApplicationContext()) != null) {
                        Intent intent = new Intent(activity.context, LockOldPasswordActivity.class);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity.context, LockScreenEditActivity.class);
                        activity.startActivity(intent);
                    }
                }
            } else {
                //disable service
                activity.disableService();
            }

        }
    }
}
