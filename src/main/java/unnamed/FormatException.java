package unnamed;

/**
 * JSON that cannot be read as the expected type.
 */
public class FormatException extends RuntimeException {

	public FormatException(String message) {
		super(message);
	}
}
