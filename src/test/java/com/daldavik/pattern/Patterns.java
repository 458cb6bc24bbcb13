package com.daldavik.pattern;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/** Test help: cells are numbered row * 3 + column. */
final class Patterns {

	/** Draws the cells on the view by touch: down on the first, a move to each next, up. */
	static void draw(LockPatternView view, int... cells) {
		// An unlaid view has width 0, which would put every touch at 0, 0. A 300 square puts the
		// cell centres at 50, 150 and 250.
		if (view.getWidth() == 0) {
			int size = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
			view.measure(size, size);
			view.layout(0, 0, 300, 300);
		}
		for (int i = 0; i < cells.length; i++) {
			touch(view, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, cells[i]);
		}
		// The up event repeats the last cell's point. An empty cells array throws here.
		touch(view, MotionEvent.ACTION_UP, cells[cells.length - 1]);
	}

	private static void touch(LockPatternView view, int action, int cell) {
		float size = view.getWidth() / 3f;
		// For example, cell 5 is column 2, row 1, so it lands at (250, 150) in a 300 view.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (cell % 3 + .5f) * size, (cell / 3 + .5f) * size, 0));
	}

	/** Saves the cells as the app's pattern, through LockScreenConfirmActivity's own save. */
	static void save(Context context, int... cells) {
		StringBuilder text = new StringBuilder();
		for (int cell : cells) {
			// The digits are joined with no separator, so 0, 1, 2, 5 gives "0125".
			text.append(cell);
		}
		new LockScreenConfirmActivity().savePassword(context, text.toString());
	}
}
