package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.UUID;

/**
 * Converts objects to and from JSON: a Gson with the project's adapters registered.
 */
public final class ConverterRegistry {
	private final Gson gson;

	public ConverterRegistry() {
		gson = new GsonBuilder()
				.registerTypeAdapter(BitSet.class, new BitSetAdapter())
				.registerTypeHierarchyAdapter(InetAddress.class, new InetAddressAdapter())
				.registerTypeAdapter(URI.class, new UriAdapter())
				.registerTypeAdapter(URL.class, new UrlAdapter())
				.registerTypeAdapter(UUID.class, new UuidAdapter())
				.registerTypeAdapterFactory(asGsonFactory(new TimestampAdapterFactory()))
				.create();
	}

	public <T> TypeAdapter<T> getAdapter(Class<T> type) {
		final com.google.gson.TypeAdapter<T> adapter = gson.getAdapter(type);
		return new TypeAdapter<T>() {
			@Override
			public T read(TokenReader reader) {
				try {
					return adapter.read(reader.in);
				} catch (IOException e) {
					throw TokenReader.failure(e);
				}
			}

			@Override
			public void write(TokenWriter writer, T value) throws IOException {
				adapter.write(writer.out, value);
			}
		};
	}

	public String toJson(Object value) {
		return gson.toJson(value);
	}

	public <T> T fromJson(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}

	private com.google.gson.TypeAdapterFactory asGsonFactory(final TypeAdapterFactory factory) {
		return new com.google.gson.TypeAdapterFactory() {
			@Override
			public <T> com.google.gson.TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
				return factory.create(ConverterRegistry.this, new TypeKey<T>(type.getRawType()));
			}
		};
	}
}
