package unnamed;

import java.util.List;

/**
 * Receives LockPatternView's drawing events.
 */
public interface OnPatternListener {

	/** A drawing reached its first cell. */
	void clearResultText();

	/** A cell was added; the list holds the pattern drawn so far. */
	void onPatternCellAdded(List<PatternCell> pattern);

	/** The drawing was finished with at least one cell. */
	void verifyPattern(List<PatternCell> pattern);

	/** A drawing began outside all cells or was cancelled. */
	void resetPattern();
}
