package me.priraren.zcraftbukkitapi;

/**
 * An exception that happens while we parse the raw String data.
 *
 */
public class ParsingFailedException extends RuntimeException {
	/**
	 * Matches the serialVersionUID of the other exception classes.
	 */
	private static final long serialVersionUID = 1L;

	public ParsingFailedException() {
		super();
	}

	/**
	 * @param message
	 * Message
	 * @param cause
	 * Cause of exception.
	 */
	public ParsingFailedException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause
	 * Cause of exception.
	 * @param message
	 * Message.
	 */
	public ParsingFailedException(Throwable cause, String message) {
		super(message, cause);
	}

}
