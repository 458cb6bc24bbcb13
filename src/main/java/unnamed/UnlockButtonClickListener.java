/*
 * Preference click handler on the older settings screen. Its only state is the activity, used both
 * to look up the saved pattern and to start the next screen.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.daldavik.pattern.LockOldPasswordActivity;
import com.daldavik.pattern.LockScreenEditActivity;
import com.daldavik.pattern.OldMainMenuActivity;

/**
 * "Unlock pattern": asks for the saved pattern first when there is one, else draws a new one.
 */
public final class UnlockButtonClickListener implements Preference.OnPreferenceClickListener {
    private OldMainMenuActivity activity;
    public UnlockButtonClickListener(OldMainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // A non-null result counts as a saved pattern, so changing it means drawing the old one
        // first. Otherwise the edit screen starts the new-pattern flow that ends at the confirm
        // screen.
        if (OldMainMenuActivity.loadItemsFrom(activity, activity.getApplicationContext()) != null) {
            activity.startActivity(new Intent(activity, LockOldPasswordActivity.class));
        } else {
            activity.startActivity(new Intent(activity, LockScreenEditActivity.class));
        }
        return true;
    }
}
