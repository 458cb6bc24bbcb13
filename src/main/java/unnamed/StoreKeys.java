package unnamed;

/**
 * Where ObjectStore keeps the saved pattern record (an ItemContainer).
 */
public final class StoreKeys {
	/**
	 * The confirm screen writes and the service reads under these names; changing them leaves an
	 * old saved pattern unread.
	 */
	public static final String STORE_NAME = "pattern_store";
	public static final String SETTINGS_KEY = "saved_pattern";

	private StoreKeys() {
	}
}
