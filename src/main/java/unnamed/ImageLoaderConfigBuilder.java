/*
 * Plain holder of image loader settings, with public fields that callers fill directly; the
 * constructor requires only the context. Pool size, priority and processing order start from the
 * library builder's defaults, reference fields start null and booleans start false.
 * ImageLoaderConfig copies the executors, caches, downloader, decoder, display options and log
 * flag into the library's own builder.
 */
package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.concurrent.Executor;

/**
 * The image loader's settings, field by field, starting at the library's defaults; ImageLoaderConfig
 * is built from them.
 */
public class ImageLoaderConfigBuilder {
	public Context context;
	public Executor taskExecutor;
	public Executor taskExecutorForCachedImages;
	public boolean customExecutor;
	public boolean customExecutorForCachedImages;
	public int threadPoolSize = ImageLoaderConfiguration.Builder.DEFAULT_THREAD_POOL_SIZE;
	public int threadPriority = ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY;
	public QueueProcessingType tasksProcessingOrder = ImageLoaderConfiguration.Builder.DEFAULT_TASK_PROCESSING_TYPE;
	public boolean denyCacheImageMultipleSizesInMemory;
	/**
	 * ImageLoaderConfig hands this and the other object fields to the library builder as they are,
	 * null included.
	 */
	public MemoryCache memoryCache;
	public DiskCache diskCache;
	public long diskCacheSize;
	public FileNameGenerator diskCacheFileNameGenerator;
	public ImageDownloader imageDownloader;
	public ImageDecoder decoder;
	public DisplayImageOptions defaultDisplayImageOptions;
	/**
	 * When true, ImageLoaderConfig turns on the library's debug logs.
	 */
	public boolean writeLogs;

	public ImageLoaderConfigBuilder(Context context) {
		this.context = context;
	}
}
