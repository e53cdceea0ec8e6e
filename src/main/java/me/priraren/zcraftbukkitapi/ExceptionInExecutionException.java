package me.priraren.zcraftbukkitapi;

/**
 * 
 * Thrown when exception happens in ValueProcessingOperation execution.
 *
 */
public class ExceptionInExecutionException extends RuntimeException {
	/**
	 * Matches the serialVersionUID of the other exception classes.
	 */
	private static final long serialVersionUID = 1L;
	public ExceptionInExecutionException() {
	}

	/**
	 * @param message
	 * Message of exception.
	 * @param cause
	 * Cause of exception
	 */
	public ExceptionInExecutionException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause
	 * Cause of exception
	 * @param message
	 * Message of exception.
	 */
	public ExceptionInExecutionException(Throwable cause, String message) {
		super(message, cause);
	}

}
