package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;

import com.daldavik.pattern.LockScreenEditActivity;
import com.daldavik.pattern.OldMainMenuActivity;

/**
 * Follows the settings checkbox "service_enabled": checked starts the lock service when a pattern
 * is saved, else asks for a new pattern; unchecked stops it.
 */
public final class PrefsChangeHandler implements SharedPreferences.OnSharedPreferenceChangeListener {
    private OldMainMenuActivity activity;
    public PrefsChangeHandler(OldMainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the checkbox key matters; other changes in the file are ignored.
        if (!"service_enabled".equals(key)) {
            return;
        }
        if (sharedPreferences.getBoolean(key, false)) {
            // A non-null result is taken to mean a pattern is saved.
            if (OldMainMenuActivity.loadItemsFrom(activity, activity.getApplicationContext()) != null) {
                OldMainMenuActivity.enableServiceFrom(activity);
            } else {
                // The service is not started here; the checkbox stays checked while the user
                // draws.
                activity.startActivity(new Intent(activity, LockScreenEditActivity.class));
            }
        } else {
            OldMainMenuActivity.disableServiceFrom(activity);
        }
    }
}
