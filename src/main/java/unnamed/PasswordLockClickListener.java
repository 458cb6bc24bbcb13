/*
 * Click handler for the password entry of the main menu. While the menu panel is open, it only
 * stores passwordAction as the pending action and closes the panel. Otherwise it looks up the
 * saved password and starts LockOldPasswordActivity when one exists, or LockScreenEditActivity
 * when getSavedPassword returns null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.daldavik.pattern.LockOldPasswordActivity;
import com.daldavik.pattern.LockScreenEditActivity;
import com.daldavik.pattern.MainMenuActivity;

public final class PasswordLockClickListener implements View.OnClickListener {
    private MainMenuActivity activity;
    public PasswordLockClickListener(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.menuPanel.isOpen()) {
            Log.d("password", "chua vao");
            activity.pendingAction = activity.passwordAction;
            activity.menuPanel.close();

        } else {
            // mPasswordSave is reloaded from PASSWORD_PREFS before the lookup, and
            // getSavedPassword then receives the application context.
            activity.mPasswordSave = activity.getSharedPreferences(MainMenuActivity.PASSWORD_PREFS, Context.MODE_PRIVATE);
            // lấy mật khẩu đã được save
            String password = activity.getSavedPassword(activity.getApplicationContext());
            if (password != null) {
                Intent intent = new Intent(activity.context,
                        LockOldPasswordActivity.class);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity.context, LockScreenEditActivity.class);
                activity.startActivity(intent);
            }
        }
    }
}
