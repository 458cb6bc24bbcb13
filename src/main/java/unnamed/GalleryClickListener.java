/*
 * Click handler for the gallery entry of the main menu.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.daldavik.gallery.GalleryBackground;
import com.daldavik.pattern.MainMenuActivity;

public final class GalleryClickListener implements View.OnClickListener {
    private MainMenuActivity activity;
    public GalleryClickListener(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // While the menu panel is open, the click only stores galleryAction as the activity's
        // pending action and closes the panel; GalleryBackground is started only when the panel is
        // already closed.
        if (activity.menuPanel.isOpen()) {
            activity.pendingAction = activity.galleryAction;
            activity.menuPanel.close();
        } else {
            Intent intent = new Intent(activity.context, GalleryBackground.class);
            activity.startActivity(intent);
        }
    }
}
