package stubs;

import app.core.util.checksum.Checksum;
import app.net.header.RequestHeader;
import common.net.transport.frame.FrameChannel;
import common.net.transport.frame.FrameException;
import common.net.util.ByteUtils;
import net.valsarex.FrameDecoder;
import net.valsarex.FrameSink;
import net.valsarex.FrameSource;
import net.valsarex.HandshakeCodes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the frame server that a HandshakeSession sends to: it reads checksum, timestamp,
 * length and data, checks the checksum, decodes the frame into RequestHeaders that it keeps,
 * and answers HandshakeCodes.ACCEPTED, or REJECTED on a bad checksum.
 */
public class FrameServer extends FrameChannel
{
	private static final byte REJECTED = 0x15;

	private final List<FrameSource> frames = new ArrayList<>();
	private final FrameDecoder decoder = new RequestDecoder(frames::add);
	private byte[] head;

	protected int advance() throws FrameException
	{
		if (head == null && available() >= 16) head = read(16);
		if (head == null) return 0;
		int length = ByteUtils.bytesToInt(Arrays.copyOfRange(head, 12, 16));
		if (available() < length) return 0;
		byte[] frame = Arrays.copyOfRange(head, 4, 16 + length);
		System.arraycopy(read(length), 0, frame, 12, length);
		Checksum checksum = new Checksum();
		checksum.update(Arrays.copyOf(frame, 8));
		checksum.update(Arrays.copyOfRange(frame, 12, frame.length));
		boolean valid = checksum.getValue() == ByteUtils.bytesToInt(head);
		if (valid) decoder.decode(frame);
		write(valid ? HandshakeCodes.ACCEPTED : new byte[] { REJECTED });
		setFinished(true);
		setSuccessful(valid);
		return 0;
	}

	public List<FrameSource> getFrames()
	{
		return frames;
	}

	/** Decodes frames into RequestHeaders. */
	public static class RequestDecoder extends FrameDecoder
	{
		public RequestDecoder(FrameSink sink)
		{
			super(sink);
		}

		protected FrameSource createFrame()
		{
			return new RequestHeader();
		}

		public byte[] toBytes() throws FrameException
		{
			return read();
		}

		public void fromBytes(byte[] data) throws FrameException
		{
			decode(data);
		}

		public int size()
		{
			return getMaxSize();
		}
	}
}
