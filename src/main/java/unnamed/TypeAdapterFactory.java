package unnamed;

/**
 * Makes adapters for the types it handles; returns null for the others.
 */
public interface TypeAdapterFactory {
	<T> TypeAdapter<T> create(ConverterRegistry registry, TypeKey<T> typeKey);
}
