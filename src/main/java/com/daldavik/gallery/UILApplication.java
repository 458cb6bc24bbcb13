/*
 * Sets up the application-wide image loader once, when the process starts, and exposes the running
 * Application object through a static accessor. onCreate fills an ImageLoaderConfigBuilder with
 * fixed choices: a lowered thread priority, no multiple sizes per image in memory, MD5 disk file
 * names, a 50 MB disk cache and LIFO task order. It then fills in library defaults for every part
 * still unset, and finally passes the built ImageLoaderConfig to ImageLoaderManager. The default
 * executors and caches are built from the fields set earlier, so those assignments must come
 * first.
 */
package com.daldavik.gallery;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import unnamed.ImageLoaderConfig;
import unnamed.ImageLoaderConfigBuilder;
import unnamed.ImageLoaderManager;

public class UILApplication extends Application {

	/**
	 * Holds the running Application. It is null until onCreate runs.
	 */
	private static UILApplication instance;

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate() {
		// Assigned before super.onCreate, so getInstance already returns this object while the
		// rest of start-up runs.
		instance = this;
		super.onCreate();
		Context context = getApplicationContext();

		ImageLoaderConfigBuilder config = new ImageLoaderConfigBuilder(context);
		if (config.taskExecutor != null || config.taskExecutorForCachedImages != null) {
			L.w("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
		}
		// Thread.NORM_PRIORITY is 5, so loader threads run at priority 3, below normal.
		config.threadPriority = Thread.NORM_PRIORITY - 2;
		// This flag takes effect further down, where the memory cache is wrapped in a
		// FuzzyKeyMemoryCache.
		config.denyCacheImageMultipleSizesInMemory = true;
		Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
		if (config.diskCache != null) {
			L.w("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
		}
		config.diskCacheFileNameGenerator = fileNameGenerator;
		if (config.diskCache != null) {
			L.w("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
		}
		// 50 * 1024 * 1024 = 52,428,800 bytes. The value is only used when the default disk cache
		// is created below.
		config.diskCacheSize = 50 * 1024 * 1024; // 50 MB
		// LIFO runs the most recently queued image tasks first.
		QueueProcessingType order = QueueProcessingType.LIFO;
		if (config.taskExecutor != null || config.taskExecutorForCachedImages != null) {
			L.w("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
		}
		config.tasksProcessingOrder = order;
		config.writeLogs = true;

		// Fill in defaults for everything not set above
		if (config.taskExecutor == null) {
			// Reads threadPoolSize, threadPriority and tasksProcessingOrder as they stand now. The
			// priority and order set above must be assigned before this line to take effect.
			config.taskExecutor = DefaultConfigurationFactory.createExecutor(config.threadPoolSize, config.threadPriority, config.tasksProcessingOrder);
		} else {
			config.customExecutor = true;
		}
		if (config.taskExecutorForCachedImages == null) {
			// A second executor, built from the same settings, is used for cached images.
			config.taskExecutorForCachedImages = DefaultConfigurationFactory.createExecutor(config.threadPoolSize, config.threadPriority, config.tasksProcessingOrder);
		} else {
			config.customExecutorForCachedImages = true;
		}
		if (config.diskCache == null) {
			if (config.diskCacheFileNameGenerator == null) {
				config.diskCacheFileNameGenerator = DefaultConfigurationFactory.createFileNameGenerator();
			}
			// Built with the MD5 name generator and the 50 MB size chosen above. The fallback
			// generator only applies when none was set.
			config.diskCache = DefaultConfigurationFactory.createDiskCache(config.context, config.diskCacheFileNameGenerator, config.diskCacheSize, 0);
		}
		if (config.memoryCache == null) {
			config.memoryCache = DefaultConfigurationFactory.createMemoryCache(config.context, 0);
		}
		if (config.denyCacheImageMultipleSizesInMemory) {
			// Wraps whichever memory cache is in place. The fuzzy key comparator lets entries for
			// one image under different sizes be treated as the same key.
			config.memoryCache = new FuzzyKeyMemoryCache(config.memoryCache, MemoryCacheUtils.createFuzzyKeyComparator());
		}
		if (config.imageDownloader == null) {
			config.imageDownloader = DefaultConfigurationFactory.createImageDownloader(config.context);
		}
		if (config.decoder == null) {
			config.decoder = DefaultConfigurationFactory.createImageDecoder(config.writeLogs);
		}
		// Unless options are given per request, images are displayed with a default
		// DisplayImageOptions.
		if (config.defaultDisplayImageOptions == null) {
			config.defaultDisplayImageOptions = new DisplayImageOptions.Builder().build();
		}
		ImageLoaderConfig imageLoaderConfig = new ImageLoaderConfig(config, (byte) 0);

		// Initialize ImageLoader with configuration.
		ImageLoaderManager.getInstance().init(imageLoaderConfig);
	}

	/**
	 * Returns null if called before the Application's onCreate has run.
	 */
	public static UILApplication getInstance() {
		return instance;
	}

}
