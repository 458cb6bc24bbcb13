/*
 * Checks the image side of the app. The application class starts the shared image loader. Picking
 * a built-in background in the gallery opens the image screen, whose button stores that asset path
 * as the background. The decoding helpers scale images and return null for a missing asset.
 */
package com.daldavik.gallery;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.daldavik.pattern.MainMenuActivity;
import com.daldavik.pattern.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;

import unnamed.ImageFragment;
import unnamed.ImageLoaderManager;
import unnamed.ImageUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theAppStartsItsImageLoader() {
		// Robolectric builds the manifest's application, so this confirms it is UILApplication
		// before checking what its startup did.
		assertTrue(app instanceof UILApplication);
		assertTrue(ImageLoaderManager.getInstance().isInited());
	}

	@Test
	public void aBuiltInBackgroundIsChosenFromTheGallery() {
		GalleryBackground gallery = Robolectric.buildActivity(GalleryBackground.class).setup().get();
		GridView grid = (GridView) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
		// The gallery lists three built-in backgrounds, and the click below picks position 1, the
		// second of them.
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		Intent shown = shadowOf(gallery).getNextStartedActivity();
		assertEquals(SimpleImageActivity.class.getName(), shown.getComponent().getClassName());
		String path = shown.getStringExtra(ImageFragment.IMAGE_PATH);
		assertTrue(path.startsWith("backgrounds/"));

		SimpleImageActivity image = Robolectric.buildActivity(SimpleImageActivity.class, shown).setup().get();
		// Runs the work queued on the main looper during setup before the button is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		image.findViewById(R.id.set_background).performClick();
		// The button stores the same path under imagebackground in PASSWORD_PREFS, shows the
		// wallpaper toast and closes the screen.
		assertEquals(path, app.getSharedPreferences(MainMenuActivity.PASSWORD_PREFS, 0).getString("imagebackground", null));
		assertEquals(app.getString(R.string.set_wallpaper), ShadowToast.getTextOfLatestToast());
		assertTrue(image.isFinishing());
	}

	@Test
	public void imagesDecodeScaledDownAndAMissingOneGivesNull() {
		Bitmap asset = ImageUtil.loadBitmapFromAsset(app, "backgrounds/blue.png", 100, 100);
		// 200 by 150 is more than the requested 100 by 100, so the request does not fix the output
		// size.
		assertEquals(200, asset.getWidth());
		assertEquals(150, asset.getHeight());

		Uri uri = Uri.parse("content://media/external/images/media/7");
		// Makes the shadow content resolver answer the media URI with a bundled asset; the
		// supplier cannot throw IOException, hence the unchecked wrapper.
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
			try {
				return app.getAssets().open("backgrounds/teal.png");
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		Bitmap device = ImageUtil.loadBitmapFromUri(app, uri, 100, 100);
		assertEquals(200, device.getWidth());
		assertEquals(150, device.getHeight());

		// A missing asset gives null rather than an exception.
		assertNull(ImageUtil.loadBitmapFromAsset(app, "backgrounds/missing.png", 100, 100));
	}
}
