/*
 * Click handler that flips the "service_enabled" flag in the activity's mOutSave preferences and
 * keeps the toggle icon in step with it. Turning the flag on requires a saved password. With one,
 * the flag is committed as true, the service is enabled and the icon shows the enabled image.
 * Without one, LockScreenEditActivity is started and the flag stays false. Turning the flag off
 * needs no password check.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.daldavik.pattern.LockScreenEditActivity;
import com.daldavik.pattern.MainMenuActivity;
import com.daldavik.pattern.R;

public final class ServiceToggleListener implements View.OnClickListener {
    private MainMenuActivity activity;
    private final ImageView toggleIcon;
    public ServiceToggleListener(MainMenuActivity activity, final ImageView toggleIcon) {
        this.activity = activity;
        this.toggleIcon = toggleIcon;
    }

    @Override
    public final void onClick(View v) {
        activity.mPasswordSave = activity.getSharedPreferences(MainMenuActivity.PASSWORD_PREFS, Context.MODE_PRIVATE);
        // A missing key reads as false, so the first click on a fresh install takes the enable
        // path.
        Boolean mOutState = activity.mOutSave.getBoolean("service_enabled",
                false);
        SharedPreferences.Editor mOutSaveEdit = activity.mOutSave.edit();
        if (mOutState == false) {

            // lấy mật khẩu đã được save
            String password = activity.getSavedPassword(activity.context);
            if (password != null) {
                mOutSaveEdit.putBoolean("service_enabled", true);
                // commit() writes synchronously, so the stored flag is already true when
                // enableService runs.
                mOutSaveEdit.commit();
                activity.enableService();
                toggleIcon.setImageResource(R.drawable.checkbox_enable);
            } else {
                Intent intent = new Intent(activity.context, LockScreenEditActivity.class);
                activity.startActivity(intent);
            }
        } else {
            mOutSaveEdit.putBoolean("service_enabled", false);
            // The flag is committed as false before the service is disabled and the icon is reset
            // to the unenabled image.
            mOutSaveEdit.commit();
            activity.disableService();
            toggleIcon.setImageResource(R.drawable.checkbox_unenable);
        }
    }
}
