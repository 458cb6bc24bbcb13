package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Back from the settings screen goes to the home screen.
 */
public final class BackPressHandler {

    private BackPressHandler() {
    }

    public static void handle(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is needed to start an activity from a context that may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
