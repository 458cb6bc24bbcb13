package com.daldavik.gallery;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import unnamed.AppUtils;
import unnamed.CacheFileNameGenerator;
import unnamed.DisplayOptionsBuilder;
import unnamed.ImageLoaderConfig;
import unnamed.ImageLoaderConfigBuilder;
import unnamed.ImageLoaderManager;
import unnamed.LogUtil;
import unnamed.ProcessingOrder;
import unnamed.SizeFilteredMemoryCache;

public class UILApplication extends Application {

	private static UILApplication instance;

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate() {
		// Assigned before super.onCreate so getInstance() is non-null for anything that runs
		// during startup.
		instance = this;
		super.onCreate();
		Context context = getApplicationContext();

		ImageLoaderConfigBuilder config = new ImageLoaderConfigBuilder(context);
		if (config.taskExecutor != null || config.taskExecutorForCachedImages != null) {
			LogUtil.warn("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
		}
		// Worker threads run below normal priority so image loading competes less with the UI
		// thread.
		config.threadPriority = Thread.NORM_PRIORITY - 2;
		// Wraps the memory cache in a size filter below so only one decoded size per image is
		// kept.
		config.denyCacheImageMultipleSizesInMemory = true;
		CacheFileNameGenerator fileNameGenerator = new CacheFileNameGenerator();
		if (config.diskCache != null) {
			LogUtil.warn("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
		}
		config.diskCacheFileNameGenerator = fileNameGenerator;
		if (config.diskCache != null) {
			LogUtil.warn("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
		}
		// Only takes effect when the disk cache is built below; a preset diskCache ignores it.
		config.diskCacheSize = 50 * 1024 * 1024; // 50 MB
		ProcessingOrder order = ProcessingOrder.LIFO;
		if (config.taskExecutor != null || config.taskExecutorForCachedImages != null) {
			LogUtil.warn("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
		}
		// LIFO makes the most recently requested image load first, which suits scrolling lists.
		config.tasksProcessingOrder = order;
		config.writeLogs = true;

		// Fill in defaults for everything not set above
		if (config.taskExecutor == null) {
			config.taskExecutor = AppUtils.createExecutor(config.threadPoolSize, config.threadPriority, config.tasksProcessingOrder);
		} else {
			config.customExecutor = true;
		}
		if (config.taskExecutorForCachedImages == null) {
			config.taskExecutorForCachedImages = AppUtils.createExecutor(config.threadPoolSize, config.threadPriority, config.tasksProcessingOrder);
		} else {
			config.customExecutorForCachedImages = true;
		}
		if (config.diskCache == null) {
			if (config.diskCacheFileNameGenerator == null) {
				config.diskCacheFileNameGenerator = AppUtils.createFileNameGenerator();
			}
			config.diskCache = AppUtils.createDiskCache(config.context, config.diskCacheFileNameGenerator, config.diskCacheSize, 0);
		}
		if (config.memoryCache == null) {
			config.memoryCache = AppUtils.createMemoryCache(config.context, 0);
		}
		// Must follow the memory cache default so the filter wraps a non-null cache.
		if (config.denyCacheImageMultipleSizesInMemory) {
			config.memoryCache = new SizeFilteredMemoryCache(config.memoryCache, AppUtils.createKeyComparator());
		}
		if (config.imageDownloader == null) {
			config.imageDownloader = AppUtils.createImageDownloader(config.context);
		}
		if (config.decoder == null) {
			config.decoder = AppUtils.createImageDecoder(config.writeLogs);
		}
		if (config.defaultDisplayImageOptions == null) {
			config.defaultDisplayImageOptions = new DisplayOptionsBuilder().build();
		}
		// The builder must be fully populated before this point; the config is built from its
		// current fields.
		ImageLoaderConfig imageLoaderConfig = new ImageLoaderConfig(config, (byte) 0);

		// Initialize ImageLoader with configuration.
		ImageLoaderManager.getInstance().init(imageLoaderConfig);
	}

	public static UILApplication getInstance() {
		return instance;
	}

}
