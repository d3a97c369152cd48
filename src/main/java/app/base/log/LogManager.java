/*
 * Holds one LogManager created when the class loads, whose single LoggerFactory every caller
 * shares.
 */
package app.base.log;

/**
 * 日志管理器
 *
 */
public class LogManager {

	private static final LogManager instance = new LogManager();

	private final LoggerFactory factory = new LoggerFactory();

	public static LogManager getInstance() {
		return instance;
	}

	public LoggerFactory getFactory() {
		return factory;
	}

}
