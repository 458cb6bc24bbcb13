package unnamed;

/**
 * Holds one value of the given type.
 */
public class ValueHolder<T> {
	private final Class<T> type;
	private T value;

	public ValueHolder(Class<T> type) {
		this.type = type;
	}

	public void set(T value) {
		this.value = value;
	}
}
