/*
 * Encodes a request header as 8 bytes: the sequence number followed by the flags, each a 4-byte
 * int from ByteUtils. The timestamp is stored and exposed but never written by toBytes or restored
 * by fromBytes.
 */
package app.net.header;

import common.net.util.ByteUtils;
import net.valsarex.FrameSource;
import common.net.transport.frame.FrameException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 请求包头
 *
 */
public class RequestHeader implements FrameSource {

	/** 包序号. */
	private int sequence;

	/** 时间戳. */
    private long timestamp;

    /** 标志. */
    private int flags;


	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	@Override
    public long getTimestamp() {
        return timestamp;
    }

	@Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

	public int getFlags() {
		return this.flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

    @Override
    public byte[] toBytes() throws FrameException {
        // 16 is only the initial buffer capacity; the result holds the two 4-byte fields, 8 bytes,
        // matching size().
        ByteArrayOutputStream bos = new ByteArrayOutputStream(16);

        byte[] sequenceBytes = ByteUtils.intToBytes(this.sequence);
        byte[] flagsBytes = ByteUtils.intToBytes(this.flags);

        bos.write(sequenceBytes, 0, sequenceBytes.length);
        bos.write(flagsBytes, 0, flagsBytes.length);

        return bos.toByteArray();
    }

    @Override
    public void fromBytes(byte[] data) throws FrameException {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        // The input must be exactly 8 bytes; a 7- or 12-byte array raises FrameException, and
        // nothing is set.
        if (bis.available() != 8) {
            throw new FrameException(errorMessage);
        }

        byte[] sequenceBytes = new byte[4];
        byte[] flagsBytes = new byte[4];

        // After the length check neither read can come up short.
        bis.read(sequenceBytes, 0, 4);
        bis.read(flagsBytes, 0,4);

        // The timestamp keeps whatever value it had before.
        this.setSequence(ByteUtils.bytesToInt(sequenceBytes));
        this.setFlags(ByteUtils.bytesToInt(flagsBytes));
    }

    @Override
    public int size() {
        return 8;
    }


	static private String errorMessage;

	static {
		errorMessage = "".intern();
	}

}
