/*
 * Mutable holder of a message's bytes. The data starts null and the array is stored by reference.
 */
package app.net.proto;

/**
 * 消息
 *
 */
public class Message {

	/** 消息数据. */
	private byte[] data;

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

}
