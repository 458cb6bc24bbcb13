package unnamed;

/**
 * A string that is not a valid URI.
 */
public class InvalidUriException extends RuntimeException {

	public InvalidUriException(Throwable cause) {
		super(cause);
	}
}
