package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Builds the library's display options.
 */
public class DisplayOptionsBuilder extends DisplayImageOptions.Builder {
}
