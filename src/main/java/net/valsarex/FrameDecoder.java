/*
 * An abstract FrameSource that splits a byte buffer into records and passes each one, as a new
 * FrameSource, to the sink. decode calls splitFrames, which asks the subclass's createFrame for a
 * fresh source for each record, stamps it with the record's timestamp and decodes the payload into
 * it. The sink then processes the sources in record order. Because every record is split before
 * the sink is called, a malformed record aborts the whole call before the sink sees anything.
 */
package net.valsarex;

import common.net.transport.frame.FrameException;
import common.net.util.ByteUtils;

import java.io.ByteArrayInputStream;
import java.util.Vector;

public abstract class FrameDecoder implements FrameSource
{
	private long timestamp;
	private FrameSink sink;
	private static final String[] messages = new String[2];
	
	// XOR-encoded message texts
	static
	{
		String[] encoded = { "", "" };
		for (int n = 0; n < encoded.length; n = n + 1)
		{
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i = i + 1)
			{
				int key;
				switch (i % 5)
				{
					case 0: key = 67; break;
					case 1: key = 111; break;
					case 2: key = 67; break;
					case 3: key = 25; break;
					default: key = 63; break;
				}
				chars[i] = (char)(chars[i] ^ key);
			}
			messages[n] = new String(chars).intern();
		}
	}
	
	public FrameDecoder(FrameSink sink)
	{
		this.sink = sink;
	}
	
	public long getTimestamp()
	{
		return timestamp;
	}
	
	public void setTimestamp(long t)
	{
		timestamp = t;
	}
	
	public byte[] read() throws FrameException
	{
		// Reading bytes back from this source always fails with messages[1].
		throw new FrameException(messages[1]);
	}
	
	public void decode(byte[] sourceData) throws FrameException
	{
		FrameSource[] sources = splitFrames(sourceData);
		for (int i = 0; i < sources.length; i = i + 1)
		{
			sink.process(sources[i]);
		}
	}
	
	public int getMaxSize()
	{
		// 640 × 0x100000 = 671,088,640 bytes, that is 640 MiB.
		return 640 * 0x100000;
	}
	
	protected abstract FrameSource createFrame();
	
	// splits the data into frames of 8-byte timestamp, 4-byte length and payload
	protected FrameSource[] splitFrames(byte[] sourceData) throws FrameException
	{
		ByteArrayInputStream in = new ByteArrayInputStream(sourceData);
		Vector sources = new Vector();
		// The loop runs until the input is consumed exactly, and an empty input yields an empty
		// array.
		while (in.available() > 0)
		{
			if (in.available() < 8) throw new FrameException(messages[0]);
			byte[] tbuf = new byte[8];
			in.read(tbuf, 0, tbuf.length);
			long t = ByteUtils.bytesToLong(tbuf);
			if (in.available() < 4) throw new FrameException(messages[0]);
			byte[] lbuf = new byte[4];
			in.read(lbuf, 0, lbuf.length);
			int l = ByteUtils.bytesToInt(lbuf);
			// A negative length is rejected before it can size the payload array.
			if (l < 0) throw new FrameException(messages[0]);
			// With 13 bytes left at the start of a record, 8 go to the timestamp and 4 to the
			// length field, so only 1 remains. A length field of 4 then fails here, before
			// anything is read.
			if (in.available() < l) throw new FrameException(messages[0]);
			byte[] data = new byte[l];
			in.read(data, 0, data.length);
			FrameSource source = createFrame();
			source.setTimestamp(t);
			source.decode(data);
			sources.addElement(source);
		}
		// Copies the Vector into a typed array, keeping insertion order.
		FrameSource[] sourceArray = new FrameSource[sources.size()];
		for (int i = 0; i < sourceArray.length; i = i + 1)
		{
			sourceArray[i] = (FrameSource)sources.elementAt(i);
		}
		return sourceArray;
	}
}
