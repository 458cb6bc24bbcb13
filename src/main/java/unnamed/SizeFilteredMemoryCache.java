package unnamed;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache;

import java.util.Comparator;

/**
 * A memory cache that keeps one decoded size per image: keys the comparator finds equal replace
 * each other.
 */
public class SizeFilteredMemoryCache extends FuzzyKeyMemoryCache {

	public SizeFilteredMemoryCache(MemoryCache cache, Comparator<String> keyComparator) {
		super(cache, keyComparator);
	}
}
