package unnamed;

import java.util.List;

/**
 * Holds a list of Item. Until assigned, the field is null.
 */
public class ItemContainer {
	public List<Item> items;
}
