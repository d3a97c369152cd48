/*
 * A numbered frame with a fixed five-byte header. encode writes a kind byte chosen by the caller,
 * the id big-endian, then the data. parse reads back only the id and data, and isControl reads the
 * kind byte.
 */
package app.core.net.transport.frame.model;

import common.net.transport.frame.FrameException;
import common.net.util.ByteUtils;

import java.util.Arrays;

/**
 * A numbered frame: 1 byte kind (1 control, 0 data), 4-byte id, data.
 */
public abstract class Frame
{
	private int id;
	private byte[] data;

	protected Frame(int id, byte[] data)
	{
		this.id = id;
		this.data = data;
	}

	public int getId()
	{
		return id;
	}

	public byte[] getData()
	{
		return data;
	}

	public byte[] encode(boolean control)
	{
		// Example: id 1 and data {7} encoded as data give {0, 0,0,0,1, 7}. The kind byte comes
		// from the argument, not from whether this object is a ControlFrame.
		byte[] buffer = new byte[5 + data.length];
		buffer[0] = (byte)(control ? 1 : 0);
		System.arraycopy(ByteUtils.intToBytes(id), 0, buffer, 1, 4);
		System.arraycopy(data, 0, buffer, 5, data.length);
		return buffer;
	}

	public void parse(byte[] buffer) throws FrameException
	{
		// Buffers shorter than the five-byte header are rejected. The kind byte is not checked
		// here, so a control buffer parses into a DataFrame just as well.
		if (buffer.length < 5) throw new FrameException("frame shorter than 5 bytes");
		id = ByteUtils.bytesToInt(Arrays.copyOfRange(buffer, 1, 5));
		data = Arrays.copyOfRange(buffer, 5, buffer.length);
	}

	public static boolean isControl(byte[] buffer)
	{
		// Reads only the first byte, so an empty array throws ArrayIndexOutOfBoundsException.
		return buffer[0] == 1;
	}
}
