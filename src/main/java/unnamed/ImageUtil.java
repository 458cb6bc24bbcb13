/*
 * Decodes images from a content Uri or an app asset into Bitmaps reduced to roughly a requested
 * size. Each loader opens its source twice. The first stream is read only for the image bounds,
 * which calculateInSampleSize turns into a sampling factor, and the second stream is decoded with
 * that factor. Any exception makes a loader return null, and any stream that was opened is closed
 * in the finally block. The class also captures the external storage path and the app's files
 * directory once, at class load.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.daldavik.gallery.UILApplication;

import java.io.InputStream;

public final class ImageUtil {
	public static String externalPath;
	private static String filesPath;

	static {
		// Runs once when the class is loaded; filesPath relies on UILApplication.getInstance()
		// yielding an instance with a context at that moment.
		externalPath = Environment.getExternalStorageDirectory().getPath();
		filesPath = UILApplication.getInstance().getApplicationContext()
				.getFilesDir().getAbsolutePath();
	}

	public static Bitmap loadBitmapFromUri(Context context, Uri uri,
			int reqWidth, int reqHeight) {
		BitmapFactory.Options options = null;
		Bitmap bitmap = null;
		InputStream fdForBounds = null;
		InputStream fdForBitmap = null;
		try {
			options = new BitmapFactory.Options();
			// Two streams are needed because the bounds pass consumes its stream, and the second
			// decode must start from the beginning of the data.
			fdForBitmap = context.getContentResolver().openInputStream(uri);
			fdForBounds = context.getContentResolver().openInputStream(uri);
			// With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight in
			// options and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(fdForBounds, null, options);
			options.inSampleSize = calculateInSampleSize(options, reqWidth,
					reqHeight);

			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeStream(fdForBitmap, null, options);
		} catch (Exception e) {
			Log.d("avatar", "return null: " + e);
			return null;
		} finally {
			if (fdForBounds != null) {
				try {
					fdForBounds.close();
				} catch (Exception ignore) {
				}
			}
			if (fdForBitmap != null) {
				try {
					fdForBitmap.close();
				} catch (Exception ignore) {
				}
			}
		}
		return bitmap;
	}

	/**
	 * Same two-pass decode as loadBitmapFromUri, with data used as a path inside the app's assets;
	 * on failure it returns null without logging.
	 */
	public static Bitmap loadBitmapFromAsset(Context context, String data,
			int reqWidth, int reqHeight) {
		BitmapFactory.Options options = null;
		Bitmap bitmap = null;
		InputStream fdForBounds = null;
		InputStream fdForBitmap = null;
		try {
			options = new BitmapFactory.Options();
			AssetManager am = context.getAssets();
			fdForBitmap = am.open(data);
			fdForBounds = am.open(data);
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(fdForBounds, null, options);
			options.inSampleSize = calculateInSampleSize(options, reqWidth,
					reqHeight);

			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeStream(fdForBitmap, null, options);
		} catch (Exception e) {
			return null;
		} finally {
			if (fdForBounds != null) {
				try {
					fdForBounds.close();
				} catch (Exception ignore) {
				}
			}
			if (fdForBitmap != null) {
				try {
					fdForBitmap.close();
				} catch (Exception ignore) {
				}
			}
		}
		return bitmap;
	}

	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				// The division is integer division done before Math.round, so the ratio is
				// truncated, and the shorter side is compared with its requested size. For
				// example, 3000x2000 against a 1000x800 request gives 2000 / 800 = 2.
				inSampleSize = Math.round(height / reqHeight);
			} else {
				inSampleSize = Math.round(width / reqWidth);
			}

			// The ratio can be zero when only the other side is too large: for 500x300 against
			// 400x400, 300 / 400 = 0, which becomes 1.
			if (inSampleSize == 0)
				inSampleSize = 1;

			// This offers some additional logic in case the image has a strange
			// aspect ratio. For example, a panorama may have a much larger
			// width than height. In these cases the total pixels might still
			// end up being too large to fit into memory, so this can be
			// adjusted.
			final int totalPixels = width * height;

			// Anything more than 2x the requested pixels we'll sample down
			// further
			final int totalReqPixelsCap = reqWidth * reqHeight * 2;

			// Raises the factor one step at a time until the sampled pixel count is no more than
			// twice the requested count. Continuing the 3000x2000 example, 6,000,000 / 4 =
			// 1,500,000 is within the cap of 1,600,000, so the factor stays 2.
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}

		int BEST_PERF_SIZE = 5;
		// Rounds the factor down to a power of two, capped at 32. For example, 6 becomes 4 and 40
		// becomes 32, while 1 matches no step and stays 1.
		for (int i = BEST_PERF_SIZE; i > 0; i--) {
			if (Math.pow(2, i) <= inSampleSize) {
				inSampleSize = (int) Math.pow(2, i);
				break;
			}
		}

		return inSampleSize;
	}
}
