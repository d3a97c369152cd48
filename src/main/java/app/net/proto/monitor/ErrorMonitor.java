/*
 * A process-wide count of error replies. AtomicInteger keeps concurrent reportError calls from
 * being lost, and the count is never reset.
 */
package app.net.proto.monitor;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 错误响应计数
 *
 */
public class ErrorMonitor {

	private static final ErrorMonitor instance = new ErrorMonitor();

	private final AtomicInteger errorCount = new AtomicInteger();

	public static ErrorMonitor getInstance() {
		return instance;
	}

	public void reportError() {
		errorCount.incrementAndGet();
	}

	public int getErrorCount() {
		return errorCount.get();
	}

}
