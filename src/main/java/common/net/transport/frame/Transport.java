/*
 * A frame transport, driven from outside by alternately feeding incoming frames and polling
 * outgoing ones until both ends report done.
 */
package common.net.transport.frame;

/**
 * 帧传输: 输入帧, 取出输出帧
 *
 */
public interface Transport {

	/** 输入一帧. */
	void feed(byte[] data) throws FrameException;

	/** 取出下一输出帧, 至多 limit 字节; 无输出时返回空数组. */
	byte[] poll(int limit) throws FrameException;

	boolean hasOutput();

	boolean isDone();

}
