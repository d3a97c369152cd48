/*
 * Builds a new Logger wrapper on each call, around java.util.logging's logger of that name.
 */
package app.base.log;

import common.net.log.Logger;

/**
 * 日志工厂
 *
 */
public class LoggerFactory {

	public Logger getLogger(String name) {
		return new Logger(java.util.logging.Logger.getLogger(name));
	}

}
