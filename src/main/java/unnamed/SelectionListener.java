package unnamed;

import java.util.List;

/**
 * Callbacks for selecting or deselecting PatternCell entries, or all of them.
 */
public interface SelectionListener {

	void selectAll();

	void clearSelection();

	void selectItems(List<PatternCell> items);

	void deselectItems(List<PatternCell> items);
}
