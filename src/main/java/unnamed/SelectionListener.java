package unnamed;

import java.util.List;

/**
 * Callbacks for selecting or deselecting Item entries, or all of them.
 */
public interface SelectionListener {

	void selectAll();

	void clearSelection();

	void selectItems(List<Item> items);

	void deselectItems(List<Item> items);
}
