package unnamed;

/**
 * Four levels in declaration order, from weakest to strongest.
 */
public enum StrengthLevel {
	WEAK, AVERAGE, GOOD, EXCELLENT
}
