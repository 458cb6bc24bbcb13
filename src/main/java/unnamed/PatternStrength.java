/*
 * Declares four strength levels whose ordinal() runs from 0 for WEAK to 3 for EXCELLENT.
 */
package unnamed;

public enum PatternStrength {
	WEAK, AVERAGE, GOOD, EXCELLENT
}
