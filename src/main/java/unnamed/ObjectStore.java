/*
 * Each open call wraps one SharedPreferences file, and all stores convert values with one shared
 * Gson. put serializes to JSON and commits synchronously, and get parses the string back into the
 * requested class. The pattern record written by the confirm screen and read by the lock service
 * goes through here.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.UUID;

/**
 * Keeps objects as JSON strings in a SharedPreferences file, through a Gson with the project's
 * adapters registered.
 */
public final class ObjectStore {
	/**
	 * Built once and shared by all stores; a Gson instance can be used from several threads.
	 */
	private static final Gson converter = new GsonBuilder()
			.registerTypeAdapter(BitSet.class, new BitSetAdapter())
			.registerTypeHierarchyAdapter(InetAddress.class, new InetAddressAdapter())
			.registerTypeAdapter(URI.class, new UriAdapter())
			.registerTypeAdapter(URL.class, new UrlAdapter())
			.registerTypeAdapter(UUID.class, new UuidAdapter())
			.registerTypeAdapterFactory(new TimestampAdapterFactory())
			.create();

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
		// A malformed stored string makes fromJson throw instead of returning null.
		return json == null ? null : converter.fromJson(json, type);
	}

	public void put(String key, Object value) {
		// commit writes before it returns, so a store opened right after sees the value.
		prefs.edit().putString(key, converter.toJson(value)).commit();
	}
}
