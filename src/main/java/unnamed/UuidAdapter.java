/*
 * Gson adapter that writes a UUID as its canonical string and reads one back with UUID.fromString.
 * JSON null maps to null in both directions.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.UUID;

final class UuidAdapter extends TypeAdapter<UUID> {
	@Override
	public UUID read(JsonReader reader) throws IOException {
		if (reader.peek() == JsonToken.NULL) {
			reader.nextNull();
			return null;
		}
		String value = reader.nextString();
		// Malformed text makes fromString throw IllegalArgumentException, which escapes read
		// unchanged.
		return UUID.fromString(value);
	}

	@Override
	public void write(JsonWriter writer, UUID value) throws IOException {
		writer.value(value == null ? null : value.toString());
	}
}
