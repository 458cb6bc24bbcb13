/*
 * Gson adapter that writes a URI as its ASCII string and reads a string back through the URI
 * constructor. JSON null maps to null in both directions.
 */
package unnamed;

import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

final class UriAdapter extends TypeAdapter<URI> {
	@Override
	public URI read(JsonReader reader) throws IOException {
		return readUri(reader);
	}

	@Override
	public void write(JsonWriter writer, URI value) throws IOException {
		// toASCIIString percent-encodes non-ASCII characters, so the written text is plain ASCII
		// even when the URI holds other characters.
		writer.value(value == null ? null : value.toASCIIString());
	}

	private static URI readUri(JsonReader reader) throws IOException {
		if (reader.peek() == JsonToken.NULL) {
			reader.nextNull();
			return null;
		}
		String nextString = reader.nextString();
		try {
			// Besides JSON null, the literal string "null" is also read as a null URI.
			return "null".equals(nextString) ? null : new URI(nextString);
		} catch (URISyntaxException e) {
			// Syntax errors surface as JsonIOException.
			throw new JsonIOException(e);
		}
	}
}
