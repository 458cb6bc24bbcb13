/*
 * Preference click handler on the older settings screen that opens the grid of built-in
 * backgrounds. Returning true marks the click as handled, so the preference takes no default
 * action.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.daldavik.gallery.GalleryBackground;
import com.daldavik.pattern.OldMainMenuActivity;

/**
 * "Background": opens the built-in backgrounds.
 */
public final class BackgroundClickListener implements Preference.OnPreferenceClickListener {
    private OldMainMenuActivity activity;
    public BackgroundClickListener(OldMainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(activity, GalleryBackground.class));
        return true;
    }
}
