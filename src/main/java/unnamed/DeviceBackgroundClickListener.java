/*
 * Preference click handler that opens the system chooser for any image content and waits for the
 * result under a request code.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.daldavik.pattern.OldMainMenuActivity;

/**
 * "Device background": lets the user pick an image; OldMainMenuActivity.onActivityResult stores it.
 */
public final class DeviceBackgroundClickListener implements Preference.OnPreferenceClickListener {
    private OldMainMenuActivity activity;
    public DeviceBackgroundClickListener(OldMainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // 1 is the request code that the result handler tests for; returning true consumes the
        // click.
        activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
        return true;
    }
}
