/*
 * getInstance always returns the same eagerly created loader. Callers give it an ImageLoaderConfig
 * through init before displaying images.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The app's one image loader.
 */
public class ImageLoaderManager extends ImageLoader {
	private static final ImageLoaderManager instance = new ImageLoaderManager();

	protected ImageLoaderManager() {
	}

	public static ImageLoaderManager getInstance() {
		return instance;
	}

	public void init(ImageLoaderConfig config) {
		init(config.configuration);
	}
}
