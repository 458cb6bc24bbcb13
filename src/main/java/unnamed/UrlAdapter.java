package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Reads and writes URL values as strings.
 */
final class UrlAdapter extends TypeAdapter<URL> {
	@Override
	public URL read(TokenReader reader) {
		if (reader.peek() == TokenType.NULL) {
			reader.nextNull();
			return null;
		}
		String nextString = reader.nextString();
		try {
			// A JSON null and the string "null" both read as null.
			return "null".equals(nextString) ? null : new URL(nextString);
		} catch (MalformedURLException e) {
			// MalformedURLException is rethrown unchecked, so read declares no throws clause.
			throw sneakyThrow(e);
		}
	}

	@Override
	public void write(TokenWriter writer, URL value) throws IOException {
		writer.value(value == null ? null : value.toExternalForm());
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
