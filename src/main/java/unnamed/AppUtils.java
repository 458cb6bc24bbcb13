package unnamed;

import android.app.Activity;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.Comparator;
import java.util.concurrent.Executor;

/**
 * Screen setup, and the image loader's default parts, taken from the library's defaults.
 */
public final class AppUtils {

	private AppUtils() {
	}

	/** Sets the layout as the activity's content view; the remaining arguments are not used. */
	public static void applyLayout(Activity activity, int layoutId, Object... owners) {
		activity.setContentView(layoutId);
	}

	public static Executor createExecutor(int threadPoolSize, int threadPriority, ProcessingOrder order) {
		return DefaultConfigurationFactory.createExecutor(threadPoolSize, threadPriority,
				QueueProcessingType.valueOf(order.name()));
	}

	public static FileNameGenerator createFileNameGenerator() {
		return DefaultConfigurationFactory.createFileNameGenerator();
	}

	public static DiskCache createDiskCache(Context context, FileNameGenerator fileNameGenerator,
			long diskCacheSize, int diskCacheFileCount) {
		return DefaultConfigurationFactory.createDiskCache(context, fileNameGenerator, diskCacheSize,
				diskCacheFileCount);
	}

	public static MemoryCache createMemoryCache(Context context, int memoryCacheSize) {
		return DefaultConfigurationFactory.createMemoryCache(context, memoryCacheSize);
	}

	public static Comparator<String> createKeyComparator() {
		return MemoryCacheUtils.createFuzzyKeyComparator();
	}

	public static ImageDownloader createImageDownloader(Context context) {
		return DefaultConfigurationFactory.createImageDownloader(context);
	}

	public static ImageDecoder createImageDecoder(boolean loggingEnabled) {
		return DefaultConfigurationFactory.createImageDecoder(loggingEnabled);
	}
}
