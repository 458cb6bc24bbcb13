/*
 * Gson adapter that delegates to the Date adapter supplied by TimestampAdapterFactory. write
 * passes the Timestamp on as a Date, and read turns the parsed Date back into a Timestamp with the
 * same milliseconds.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Reads and writes a Timestamp through Gson's Date adapter.
 */
final class TimestampAdapter extends TypeAdapter<Timestamp> {
	private final TypeAdapter<Date> dateAdapter;

	TimestampAdapter(TimestampAdapterFactory factory, TypeAdapter<Date> dateAdapter) {
		this.dateAdapter = dateAdapter;
	}

	@Override
	public Timestamp read(JsonReader reader) throws IOException {
		Date date = dateAdapter.read(reader);
		// A JSON null comes back from the Date adapter as null and stays null.
		return date == null ? null : new Timestamp(date.getTime());
	}

	@Override
	public void write(JsonWriter writer, Timestamp value) throws IOException {
		dateAdapter.write(writer, value);
	}
}
