/*
 * Checked exception for frame handling failures, with or without an underlying cause.
 */
package common.net.transport.frame;

/**
 * 帧处理异常
 *
 */
public class FrameException extends Exception {

	public FrameException(String message) {
		super(message);
	}

	public FrameException(String message, Throwable cause) {
		super(message, cause);
	}

}
