/*
 * A required message section that also appends every frame it reads to a Buffer shared with its
 * creator.
 */
package app.net.proto.codec.message;

import app.net.proto.Buffer;

/**
 * 必需的消息段, 收到的帧同时追加到共享缓冲
 *
 */
public class MessageSet extends HeaderSection {

	private final Buffer buffer;

	public MessageSet(Buffer buffer) {
		super(null, true);
		this.buffer = buffer;
	}

	@Override
	protected byte[] readFrame() {
		// HeaderSection.advance reads through this override, so each received frame lands in both
		// the message and the buffer.
		byte[] frame = super.readFrame();
		buffer.writeBytes(frame);
		return frame;
	}

}
