package unnamed;

/**
 * Holds one value of the given type.
 */
public class ValueHolder<T> {
	/**
	 * Stays null until set is called.
	 */
	private T value;

	public ValueHolder(Class<T> type) {
	}

	public void set(T value) {
		this.value = value;
	}
}
