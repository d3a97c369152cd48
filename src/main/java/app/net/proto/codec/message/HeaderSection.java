/*
 * One message section of a protocol exchange. On its first step it writes the message's data as
 * one frame, or an empty frame when the data is null. The first frame it receives replaces the
 * message's data and finishes the section. A section built as not required, or switched by
 * useDefault, is finished from the start, so FrameChannel never steps it and it writes nothing.
 */
package app.net.proto.codec.message;

import app.net.proto.Message;

import common.net.transport.frame.FrameChannel;

/**
 * 消息段: 第一步写出消息数据为一帧 (无数据时为空帧), 收到的第一帧为消息数据.
 * 非必需或使用默认时立即结束, 不写出.
 *
 */
public class HeaderSection extends FrameChannel {

	/** 消息, null 即新消息. */
	private Message message;

	/** 已写出. */
	private boolean written;

	public HeaderSection(Message message, boolean required) {
		setMessage(message);
		// Not required means finished immediately. FrameChannel.step skips finished channels, so
		// such a section never writes.
		setFinished(!required);
	}

	public void setMessage(Message message) {
		// A null message is replaced by a fresh one, so advance never reads through a null
		// reference.
		this.message = (message == null) ? new Message() : message;
	}

	/** 使用默认消息. */
	public void useDefault() {
		setFinished(true);
	}

	@Override
	protected int advance() {
		// The written flag limits sending to one frame, however many times advance runs.
		if (!written) {
			written = true;
			byte[] data = message.getData();
			write((data == null) ? new byte[0] : data);
		}
		if (hasFrame()) {
			// FrameChannel.feed calls advance even on a finished channel, so a frame fed later
			// would overwrite the data again. ProtocolEngine only feeds unfinished sections.
			message.setData(readFrame());
			setFinished(true);
		}
		// The step result is always 0.
		return 0;
	}

}
