/*
 * Accumulates a CRC-32 over successive updates. getValue casts the unsigned 32-bit result to int,
 * so values above 0x7FFFFFFF come out negative.
 */
package app.core.util.checksum;

import java.util.zip.CRC32;

/**
 * A CRC-32 checksum.
 */
public class Checksum
{
	private final CRC32 crc = new CRC32();

	public void update(byte[] data)
	{
		crc.update(data);
	}

	public int getValue()
	{
		return (int)crc.getValue();
	}
}
