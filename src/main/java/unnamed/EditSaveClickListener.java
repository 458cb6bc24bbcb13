/*
 * Click handler for the edit activity: it saves the current non-null password with the application
 * context, then calls onPasswordSaved; a null password skips both steps.
 */
package unnamed;

import android.view.View;

import com.daldavik.pattern.LockScreenEditActivity;

public final class EditSaveClickListener implements View.OnClickListener {
    private LockScreenEditActivity activity;
    public EditSaveClickListener(LockScreenEditActivity activity) {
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
