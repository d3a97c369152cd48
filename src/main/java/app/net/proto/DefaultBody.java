/*
 * Mutable holder of a reply body's length, which starts at 0.
 */
package app.net.proto;

/**
 * 响应体
 *
 */
public class DefaultBody {

	/** 长度. */
	private long length;

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

}
