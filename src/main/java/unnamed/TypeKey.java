package unnamed;

/**
 * The type an adapter is asked for.
 */
public final class TypeKey<T> {
	public final Class<? super T> rawType;

	TypeKey(Class<? super T> rawType) {
		this.rawType = rawType;
	}
}
