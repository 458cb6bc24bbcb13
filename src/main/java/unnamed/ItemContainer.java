package unnamed;

import java.util.List;

/**
 * Holds a list of PatternCell. Until assigned, the field is null.
 */
public class ItemContainer {
	public List<PatternCell> items;
}
