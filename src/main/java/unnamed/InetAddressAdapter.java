package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Reads host strings and writes numeric addresses.
 */
final class InetAddressAdapter extends TypeAdapter<InetAddress> {
	@Override
	public InetAddress read(TokenReader reader) {
		if (reader.peek() == TokenType.NULL) {
			reader.nextNull();
			return null;
		}
		String value = reader.nextString();
		try {
			// Accepts literal addresses or host names. A host name may trigger a DNS lookup.
			return InetAddress.getByName(value);
		} catch (UnknownHostException e) {
			throw sneakyThrow(e);
		}
	}

	@Override
	public void write(TokenWriter writer, InetAddress value) throws IOException {
		// Writes only the numeric address, so a host name does not survive a round trip.
		writer.value((value == null) ? null : value.getHostAddress());
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
