/*
 * A Message that also serves as a reply listener. onReply keeps only the latest reply, and
 * getReply returns null until one arrives.
 */
package app.net.proto;

/**
 * 消息体, 也是响应的监听器
 *
 */
public class Payload extends Message {

	/** 收到的响应. */
	private Reply reply;

	public void onReply(Reply reply) {
		this.reply = reply;
	}

	public Reply getReply() {
		return reply;
	}

}
