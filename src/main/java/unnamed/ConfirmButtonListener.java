/*
 * Click handler that saves the activity's non-null password through the activity, using the
 * application context, and then calls onPasswordSaved; a null password makes the click do nothing.
 */
package unnamed;

import android.view.View;

import com.daldavik.pattern.LockScreenConfirmActivity;

public final class ConfirmButtonListener implements View.OnClickListener {
    private LockScreenConfirmActivity activity;
    public ConfirmButtonListener(LockScreenConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String word = activity.password;
        if (word != null) {
            activity.savePassword(activity.getApplicationContext(), word);
            activity.onPasswordSaved();
        }
    }
}
