package unnamed;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The library's configuration, made from a filled ImageLoaderConfigBuilder: its executors, caches,
 * downloader, decoder and display options are taken as they are.
 */
public final class ImageLoaderConfig {
	final ImageLoaderConfiguration configuration;

	/**
	 * The byte argument is not read. The builder's fields are passed to the library unchanged.
	 */
	public ImageLoaderConfig(ImageLoaderConfigBuilder builder, byte unused) {
		ImageLoaderConfiguration.Builder library = new ImageLoaderConfiguration.Builder(builder.context)
				.taskExecutor(builder.taskExecutor)
				.taskExecutorForCachedImages(builder.taskExecutorForCachedImages)
				.memoryCache(builder.memoryCache)
				.diskCache(builder.diskCache)
				.imageDownloader(builder.imageDownloader)
				.imageDecoder(builder.decoder)
				.defaultDisplayImageOptions(builder.defaultDisplayImageOptions);
		// The library's debug logging is on only when writeLogs is set.
		if (builder.writeLogs) {
			library.writeDebugLogs();
		}
		this.configuration = library.build();
	}
}
