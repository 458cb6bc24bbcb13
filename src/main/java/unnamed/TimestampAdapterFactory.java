package unnamed;

import java.sql.Timestamp;
import java.util.Date;

final class TimestampAdapterFactory implements TypeAdapterFactory {
	@Override
	public <T> TypeAdapter<T> create(ConverterRegistry registry, TypeKey<T> typeKey) {
		// Handles exactly Timestamp. Returns null for every other type, subclasses included.
		if (typeKey.rawType != Timestamp.class) {
			return null;
		}
		// Builds on the registry's Date adapter.
		TypeAdapter dateAdapter = registry.getAdapter(Date.class);
		return (TypeAdapter<T>) (new TimestampAdapter(this, dateAdapter));
	}
}
