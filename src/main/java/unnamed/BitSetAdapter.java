/*
 * Converts a BitSet to and from a JSON array for Gson, where array index i is bit i. Writing emits
 * 0 or 1 ints. Reading accepts numbers, booleans or numeric strings for each entry. JSON null maps
 * to a null BitSet in both directions.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.BitSet;

final class BitSetAdapter extends TypeAdapter<BitSet> {
	@Override
	public BitSet read(JsonReader reader) throws IOException {
		return readBitSet(reader);
	}

	@Override
	public void write(JsonWriter writer, BitSet bitset) throws IOException {
		if (bitset == null) {
			writer.nullValue();
			return;
		}

		writer.beginArray();
		// length() is one past the highest set bit, so trailing clear bits are never written. For
		// example, bits {0, 2} give [1,0,1], and an empty set gives [].
		for (int i = 0; i < bitset.length(); i++) {
			int value = (bitset.get(i)) ? 1 : 0;
			writer.value(value);
		}
		writer.endArray();
	}

	private static BitSet readBitSet(JsonReader reader) throws IOException {
		BitSet bitset = null;
		if (reader.peek() == JsonToken.NULL) {
			reader.nextNull();
			return null;
		}

		boolean set;
		bitset = new BitSet();
		reader.beginArray();
		int i = 0;
		JsonToken tokenType = reader.peek();
		while (tokenType != JsonToken.END_ARRAY) {
			switch (tokenType) {
			case NUMBER:
				set =  (reader.nextInt() != 0);
				break;
			case BOOLEAN:
				set =  reader.nextBoolean();
				break;
			// Only numeric strings are accepted here: "1" and "0" work, but "true" throws
			// JsonSyntaxException.
			case STRING:
				String stringValue = reader.nextString();
				try {
					set = Integer.parseInt(stringValue) != 0;
				} catch (NumberFormatException e) {
					throw new JsonSyntaxException("Error: Expecting: bitset number value (1, 0), Found: " + stringValue);
				}
			break;
			default:
				throw new JsonSyntaxException("Invalid bitset value type: " + tokenType);
			}
			if (set) {
				bitset.set(i);
			}
			// The index advances for every element, set or clear, so each array position maps to
			// exactly one bit index.
			++i;
			tokenType = reader.peek();
		}
		reader.endArray();
		return bitset;
	}
}
