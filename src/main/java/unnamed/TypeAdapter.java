package unnamed;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads and writes one type as JSON. It is a Gson TypeAdapter, so Gson runs it through
 * TokenReader and TokenWriter.
 */
public abstract class TypeAdapter<T> extends com.google.gson.TypeAdapter<T> {

	public abstract T read(TokenReader reader);

	public abstract void write(TokenWriter writer, T value) throws IOException;

	@Override
	public final T read(JsonReader in) {
		return read(new TokenReader(in));
	}

	@Override
	public final void write(JsonWriter out, T value) throws IOException {
		write(new TokenWriter(out), value);
	}
}
