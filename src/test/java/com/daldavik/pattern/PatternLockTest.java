/*
 * Tests LockPatternView through the old-pattern screen. Only an exact match of the saved cells
 * moves on, a straight drag across a cell adds that cell, and the drawn colour changes with the
 * pattern length. JUnit builds a new instance per test, so each test gets a fresh activity and
 * view from the fields.
 */
package com.daldavik.pattern;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PatternLockTest {

	private final LockOldPasswordActivity activity = Robolectric.buildActivity(LockOldPasswordActivity.class).setup().get();
	private final LockPatternView view = (LockPatternView) activity.findViewById(R.id.patternss);

	@Test
	public void onlyTheSavedPatternOpensTheEditScreen() {
		Patterns.save(RuntimeEnvironment.getApplication(), 0, 1, 2, 5);
		TextView result = (TextView) activity.findViewById(R.id.resultss);
		String error = activity.getString(R.string.error_password);

		// One wrong drawing differs only in its last cell and the other is a prefix; both leave an
		// error and start nothing.
		for (int[] wrong : new int[][] { { 0, 1, 2, 4 }, { 0, 1, 2 } }) {
			Patterns.draw(view, wrong);
			assertEquals(error, result.getText().toString());
			assertNull(shadowOf(activity).getNextStartedActivity());
		}

		Patterns.draw(view, 0, 1, 2, 5);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LockScreenEditActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aDragOverASkippedCellAddsItButAKnightsMoveAddsNone() {
		// From cell 0 to 2 the drag crosses cell 1, which is added: 012. From 0 to 8 it crosses
		// the centre: 048. From 0 to 7 is one column and two rows with no cell on the line, so the
		// result is only 07.
		Patterns.draw(view, 0, 2);
		assertEquals("012", LockScreenEditActivity.patternText(view.pattern));
		Patterns.draw(view, 0, 8);
		assertEquals("048", LockScreenEditActivity.patternText(view.pattern));
		Patterns.draw(view, 0, 7);
		assertEquals("07", LockScreenEditActivity.patternText(view.pattern));
	}

	@Test
	public void theDrawingColourFollowsTheStrength() {
		// Lengths 3, 4, 6 and 8, one for each colour below.
		int[][] drawings = { { 0, 1, 2 }, { 0, 1, 2, 5 }, { 0, 1, 2, 5, 4, 3 }, { 0, 1, 2, 5, 4, 3, 6, 7 } };
		// red, orange, yellow, green: the point-area images of the placeholders
		int[] colours = { 0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047 };
		for (int i = 0; i < drawings.length; i++) {
			Patterns.draw(view, drawings[i]);
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			// Each cell is a third of the width, so width / 6 is the first cell's centre; at 300
			// pixels it is 50, and the probe reads pixel (35, 65).
			int centre = view.getWidth() / 6;
			// inside the first cell's coloured ring, off its dot and its drag arrow
			assertEquals(Integer.toHexString(colours[i]), Integer.toHexString(bitmap.getPixel(centre - 15, centre + 15)));
		}
	}
}
