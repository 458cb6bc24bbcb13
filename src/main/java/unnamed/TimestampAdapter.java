package unnamed;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Reads and writes a Timestamp through the registry's Date adapter.
 */
final class TimestampAdapter extends TypeAdapter<Timestamp> {
	private final TypeAdapter<Date> dateAdapter;

	TimestampAdapter(TimestampAdapterFactory factory, TypeAdapter<Date> dateAdapter) {
		this.dateAdapter = dateAdapter;
	}

	@Override
	public Timestamp read(TokenReader reader) {
		Date date = dateAdapter.read(reader);
		return date == null ? null : new Timestamp(date.getTime());
	}

	@Override
	public void write(TokenWriter writer, Timestamp value) throws IOException {
		dateAdapter.write(writer, value);
	}
}
