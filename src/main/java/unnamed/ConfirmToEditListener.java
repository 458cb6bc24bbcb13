/*
 * Click handler that starts LockScreenEditActivity from the confirm activity and then finishes the
 * confirm activity, so it does not stay behind the edit screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.daldavik.pattern.LockScreenConfirmActivity;
import com.daldavik.pattern.LockScreenEditActivity;

public final class ConfirmToEditListener implements View.OnClickListener {
    private LockScreenConfirmActivity activity;
    public ConfirmToEditListener(LockScreenConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, LockScreenEditActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
