/*
 * Gson adapter that writes a URL with toExternalForm and reads a string back through the URL
 * constructor. On reading, both JSON null and the literal string "null" yield null, and a null URL
 * is written as JSON null.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

final class UrlAdapter extends TypeAdapter<URL> {
	@Override
	public URL read(JsonReader reader) throws IOException {
		if (reader.peek() == JsonToken.NULL) {
			reader.nextNull();
			return null;
		}
		String nextString = reader.nextString();
		try {
			// new URL throws MalformedURLException when the protocol is missing or unknown, or
			// when the text cannot be parsed.
			return "null".equals(nextString) ? null : new URL(nextString);
		} catch (MalformedURLException e) {
			// MalformedURLException is an IOException, so read passes it on as it is.
			throw sneakyThrow(e);
		}
	}

	@Override
	public void write(JsonWriter writer, URL value) throws IOException {
		writer.value(value == null ? null : value.toExternalForm());
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
