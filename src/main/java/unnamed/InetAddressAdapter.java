/*
 * Gson adapter that writes an InetAddress as its textual IP address and reads a string back
 * through InetAddress.getByName. JSON null maps to null in both directions.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

final class InetAddressAdapter extends TypeAdapter<InetAddress> {
	@Override
	public InetAddress read(JsonReader reader) throws IOException {
		if (reader.peek() == JsonToken.NULL) {
			reader.nextNull();
			return null;
		}
		String value = reader.nextString();
		try {
			// getByName also accepts host names, which can cause a DNS lookup; a name that does
			// not resolve throws UnknownHostException.
			return InetAddress.getByName(value);
		} catch (UnknownHostException e) {
			// The exception escapes read unchanged; the RuntimeException return type only lets the
			// call sit inside a throw statement.
			throw sneakyThrow(e);
		}
	}

	@Override
	public void write(JsonWriter writer, InetAddress value) throws IOException {
		writer.value((value == null) ? null : value.getHostAddress());
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
