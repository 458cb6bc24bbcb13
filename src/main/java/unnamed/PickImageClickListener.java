/*
 * Click handler that, while the menu panel is open, only stores pickImageAction as pending and
 * closes the panel; otherwise it opens a chooser for any image type via ACTION_GET_CONTENT.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.daldavik.pattern.MainMenuActivity;

public final class PickImageClickListener implements View.OnClickListener {
    private MainMenuActivity activity;
    public PickImageClickListener(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.menuPanel.isOpen()) {
            activity.pendingAction = activity.pickImageAction;
            activity.menuPanel.close();
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The result comes back to the activity's onActivityResult with request code 1.
            activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                    1);
        }
    }
}
