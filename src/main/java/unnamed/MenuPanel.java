package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The main menu's panel of entries: shown while open, hidden when closed. Closing runs the
 * closed action, which the activity uses to carry out the entry that closed it.
 */
public class MenuPanel extends LinearLayout {
	private Runnable closedAction;

	public MenuPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setClosedAction(Runnable closedAction) {
		this.closedAction = closedAction;
	}

	public boolean isOpen() {
		// Only VISIBLE counts as open; INVISIBLE and GONE both read as closed.
		return getVisibility() == VISIBLE;
	}

	public void open() {
		setVisibility(VISIBLE);
	}

	public void close() {
		// The panel is hidden before the action runs. Closing an already closed panel still runs
		// the action.
		setVisibility(GONE);
		if (closedAction != null) {
			closedAction.run();
		}
	}
}
