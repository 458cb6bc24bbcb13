/*
 * Drives one launch path end to end. The intent HomeActivity starts is turned into a live activity
 * by its class name. That activity's decor view is then walked for text and drawn into a bitmap
 * written as a PNG.
 */
package com.daldavik.pattern;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the launcher's part (HomeActivity with MAIN/LAUNCHER), follows the screen it
 * opens, prints that screen's visible texts and saves it as target/main_menu.png.
 * Run with: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void launch() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		// Pops the intent HomeActivity started during setup; null here would mean it opened no
		// screen.
		Intent next = shadowOf(home).getNextStartedActivity();
		System.out.println("HomeActivity opened " + next.getComponent().getClassName());

		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, next).setup().get();
		View decor = activity.getWindow().getDecorView();
		printTexts(decor);

		// Setup has laid out the decor view, so its size is the full window; NATIVE graphics mode
		// makes the drawing real pixels.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target directory must exist;
		// try-with-resources closes the stream.
		try (FileOutputStream out = new FileOutputStream("target/main_menu.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/main_menu.png");
	}

	private static void printTexts(View view) {
		// isShown is false when this view or any ancestor is not visible, so hidden subtrees are
		// skipped. The walk is depth-first in child order, and empty texts are not printed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
