package unnamed;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Reads and writes URI values as strings.
 */
final class UriAdapter extends TypeAdapter<URI> {
	@Override
	public URI read(TokenReader reader) {
		return readUri(reader);
	}

	@Override
	public void write(TokenWriter writer, URI value) throws IOException {
		// The written form is pure ASCII; non-ASCII characters are escaped.
		writer.value(value == null ? null : value.toASCIIString());
	}

	private static URI readUri(TokenReader reader) {
		if (reader.peek() == TokenType.NULL) {
			reader.nextNull();
			return null;
		}
		String nextString = reader.nextString();
		try {
			// A JSON null and the string "null" both read as null.
			return "null".equals(nextString) ? null : new URI(nextString);
		} catch (URISyntaxException e) {
			// Syntax errors surface as InvalidUriException.
			throw new InvalidUriException(e);
		}
	}
}
