/*
 * A thin wrapper that maps info, warn and error to INFO, WARNING and SEVERE on the wrapped
 * java.util.logging logger.
 */
package common.net.log;

/**
 * 日志, 基于 java.util.logging
 *
 */
public class Logger {

	private final java.util.logging.Logger target;

	public Logger(java.util.logging.Logger target) {
		this.target = target;
	}

	public void info(String message) {
		target.info(message);
	}

	public void warn(String message) {
		target.warning(message);
	}

	public void error(String message) {
		target.severe(message);
	}

}
