package unnamed;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Writes JSON tokens through Gson's JsonWriter.
 */
public final class TokenWriter {
	final JsonWriter out;

	TokenWriter(JsonWriter out) {
		this.out = out;
	}

	public void value(String value) throws IOException {
		out.value(value);
	}

	public void value(long value) throws IOException {
		out.value(value);
	}

	public void nullValue() throws IOException {
		out.nullValue();
	}

	public void beginArray() throws IOException {
		out.beginArray();
	}

	public void endArray() throws IOException {
		out.endArray();
	}
}
