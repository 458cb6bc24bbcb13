/*
 * Declares four pattern colors whose ordinal() runs from 0 for GREEN to 3 for RED.
 */
package unnamed;

public enum PatternColor {
	GREEN, YELLOW, ORANGE, RED
}
