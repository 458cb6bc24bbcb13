package unnamed;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Reads JSON tokens through Gson's JsonReader; an I/O or syntax error comes out as
 * FormatException.
 */
public final class TokenReader {
	final JsonReader in;

	TokenReader(JsonReader in) {
		this.in = in;
	}

	public TokenType peek() {
		try {
			return TokenType.valueOf(in.peek().name());
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public void nextNull() {
		try {
			in.nextNull();
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public String nextString() {
		try {
			return in.nextString();
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public int nextInt() {
		try {
			return in.nextInt();
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public boolean nextBoolean() {
		try {
			return in.nextBoolean();
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public void beginArray() {
		try {
			in.beginArray();
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public void endArray() {
		try {
			in.endArray();
		} catch (IOException e) {
			throw failure(e);
		}
	}

	static FormatException failure(IOException e) {
		FormatException failure = new FormatException(e.getMessage());
		failure.initCause(e);
		return failure;
	}
}
