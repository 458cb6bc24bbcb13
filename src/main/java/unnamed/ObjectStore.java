package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps objects as JSON strings in a SharedPreferences file.
 */
public final class ObjectStore {
	private static final ConverterRegistry converter = new ConverterRegistry();

	private final SharedPreferences prefs;

	private ObjectStore(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public static ObjectStore open(Context context, String name, int mode) {
		return new ObjectStore(context.getSharedPreferences(name, mode));
	}

	/** Returns null when nothing is stored under key. */
	public <T> T get(String key, Class<T> type) {
		final String json = prefs.getString(key, null);
		return json == null ? null : converter.fromJson(json, type);
	}

	public void put(String key, Object value) {
		prefs.edit().putString(key, converter.toJson(value)).commit();
	}
}
