package unnamed;

import android.app.Activity;

/**
 * Screen setup.
 */
public final class AppUtils {

	/**
	 * Only static helpers; no instances.
	 */
	private AppUtils() {
	}

	/** Sets the layout as the activity's content view; the remaining arguments are not used. */
	public static void applyLayout(Activity activity, int layoutId, Object... owners) {
		activity.setContentView(layoutId);
	}
}
