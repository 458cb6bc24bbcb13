package unnamed;

import java.util.List;

/**
 * Rates a pattern by its number of cells: under 4 weak, 4-5 average, 6-7 good, 8-9 excellent.
 */
public class PatternStrengthChecker {

	public PatternStrength checkStrength(List<PatternCell> pattern) {
		// An empty list is WEAK; 9 cells, the whole grid, is EXCELLENT.
		final int size = pattern.size();
		if (size < 4) {
			return PatternStrength.WEAK;
		} else if (size < 6) {
			return PatternStrength.AVERAGE;
		} else if (size < 8) {
			return PatternStrength.GOOD;
		}
		return PatternStrength.EXCELLENT;
	}
}
