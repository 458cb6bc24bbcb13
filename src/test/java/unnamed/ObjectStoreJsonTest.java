/*
 * Checks that ObjectStore writes objects as JSON in SharedPreferences and reads them back through
 * its type adapters, using a record with one field per adapted type. Raw JSON is written straight
 * into the preferences file to feed the adapters edge cases and bad input.
 */
package unnamed;

import android.content.Context;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.sql.Timestamp;
import java.util.BitSet;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ObjectStoreJsonTest {

	static class Record {
		BitSet bits;
		URI uri;
		URL url;
		UUID uuid;
		InetAddress address;
		Timestamp time;
	}

	private final Context context = RuntimeEnvironment.getApplication();
	private final ObjectStore store = ObjectStore.open(context, "json_test", Context.MODE_PRIVATE);

	private Record read(String json) {
		// The store named json_test reads this same preferences file, so this string is what get
		// parses.
		context.getSharedPreferences("json_test", Context.MODE_PRIVATE).edit().putString("record", json).commit();
		return store.get("record", Record.class);
	}

	@Test
	public void everyAdaptedTypeComesBackEqual() throws Exception {
		Record record = new Record();
		record.bits = new BitSet();
		record.bits.set(1);
		record.bits.set(4);
		record.uri = new URI("content://media/external/images/7");
		record.url = new URL("http://localhost:8080/a?b=c");
		record.uuid = UUID.randomUUID();
		record.address = InetAddress.getByName("127.0.0.1");
		record.time = new Timestamp(1700000000000L);
		store.put("record", record);

		Record back = store.get("record", Record.class);
		assertEquals(record.bits, back.bits);
		assertEquals(record.uri, back.uri);
		assertEquals(record.url, back.url);
		assertEquals(record.uuid, back.uuid);
		assertEquals(record.address, back.address);
		assertEquals(record.time, back.time);
		// A key never written comes back as null.
		assertNull(store.get("absent", Record.class));
	}

	@Test
	public void theAdaptersReadTheirEdgeCasesAndRejectBadValues() {
		// Each element sets the bit at its index when it is 1, as a number or the string "1": [1,
		// 0, "1"] sets bits 0 and 2, which is the long 5.
		assertEquals(BitSet.valueOf(new long[] { 5 }), read("{\"bits\":[1,0,\"1\"]}").bits);
		// The text "null" reads as a null URI or URL.
		Record nulls = read("{\"uri\":\"null\",\"url\":\"null\"}");
		assertNull(nulls.uri);
		assertNull(nulls.url);
		try {
			// A non-numeric element fails with JsonSyntaxException, while the malformed URI below
			// fails with JsonIOException.
			read("{\"bits\":[\"true\"]}");
			fail("a bitset element \"true\" is not a number");
		} catch (JsonSyntaxException expected) {
		}
		try {
			read("{\"uri\":\"http://bad host\"}");
			fail("a URI with a space is malformed");
		} catch (JsonIOException expected) {
		}
	}
}
