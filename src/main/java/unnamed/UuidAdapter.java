package unnamed;

import java.io.IOException;
import java.util.UUID;

final class UuidAdapter extends TypeAdapter<UUID> {
	@Override
	public UUID read(TokenReader reader) {
		if (reader.peek() == TokenType.NULL) {
			reader.nextNull();
			return null;
		}
		String value = reader.nextString();
		// Malformed text throws IllegalArgumentException. Unlike the URL and URI adapters, the
		// string "null" is not treated as null.
		return UUID.fromString(value);
	}

	@Override
	public void write(TokenWriter writer, UUID value) throws IOException {
		writer.value(value == null ? null : value.toString());
	}
}
