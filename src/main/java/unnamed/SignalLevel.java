package unnamed;

/**
 * Four levels in declaration order, from GREEN to RED.
 */
public enum SignalLevel {
	GREEN, YELLOW, ORANGE, RED
}
