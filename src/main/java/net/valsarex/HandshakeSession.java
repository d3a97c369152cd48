/*
 * Sends one frame from a FrameSource and waits for a one-byte reply, tracking progress in state: 0
 * is start, 1 is awaiting the response, 2 is accepted and 3 is failed. The start step writes a
 * checksum over the timestamp and payload, then the timestamp, the length and the payload,
 * recording a StatusEvent after each part. Later advance calls check for the reply. A failure sets
 * the session finished and unsuccessful and records an event, and in the start step it also
 * throws.
 */
package net.valsarex;

import common.net.transport.frame.FrameChannel;
import common.net.transport.frame.FrameException;
import app.core.net.transport.session.event.Event;
import app.core.net.transport.session.event.EventBuffer;
import app.core.net.transport.session.event.StatusEvent;
import app.core.util.checksum.Checksum;
import common.net.util.ByteUtils;

import java.util.Arrays;

public class HandshakeSession extends FrameChannel
{
	/**
	 * Only advance(int) changes state. States 2 and 3 are terminal, since the default branch does
	 * nothing.
	 */
	private int state = 0;
	private FrameSource source;
	private EventBuffer events = new EventBuffer();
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
					case 0: key = 47; break;
					case 1: key = 79; break;
					case 2: key = 125; break;
					case 3: key = 51; break;
					default: key = 19; break;
				}
				chars[i] = (char)(chars[i] ^ key);
			}
			messages[n] = new String(chars).intern();
		}
	}
	
	public HandshakeSession()
	{
	}
	
	public HandshakeSession(FrameSource source)
	{
		this();
		setSource(source);
	}
	
	public void setSource(FrameSource source)
	{
		this.source = source;
	}
	
	protected boolean hasTimestamp()
	{
		return true;
	}
	
	/**
	 * Both flags return true here. A subclass that overrides either one to return false drops that
	 * part from the output.
	 */
	protected boolean hasChecksum()
	{
		return true;
	}
	
	protected int computeDigest(long timestamp, byte[] data)
	{
		// The checksum covers the timestamp bytes followed by the data, so the same payload sent
		// with a different timestamp gives a different digest.
		Checksum computer = new Checksum();
		computer.update(ByteUtils.longToBytes(timestamp));
		computer.update(data);
		return computer.getValue();
	}
	
	protected int advance() throws FrameException
	{
		// advance(int) never reads its limit argument, so 0 has no effect, and this method always
		// returns 0.
		advance(0);
		
		return 0;
	}
	
	protected synchronized void advance(int limit) throws FrameException
	{
		// Without a source, the call returns without changing state.
		if (source == null) return;
		
		switch (state)
		{
			case 0: // start
				
				byte[] frameData = null;
				
				try
				{
					frameData = source.read();
				}
				catch (FrameException ex)
				{
					// A read failure ends the session with event code 13 and rethrows the original
					// exception.
					state = 3;
					setSuccessful(false);
					setFinished(true);
					recordEvent(new StatusEvent(this, 13, ex.getMessage()));
					throw ex;
				}
				
				if (frameData == null)
				{
					state = 3;
					setSuccessful(false);
					setFinished(true);
					String message = messages[1];
					recordEvent(new StatusEvent(this, 12, message));
					throw new FrameException(message);
				}
				// Size is checked against the source's own limit, so a FrameDecoder source allows
				// frames of up to 640 MiB.
				if (frameData.length > source.getMaxSize())
				{
					state = 3;
					setSuccessful(false);
					setFinished(true);
					String message = messages[0];
					recordEvent(new StatusEvent(this, 12, message));
					throw new FrameException(message);
				}
				
				if (hasChecksum())
				{
					// 1248 serves as the checksum timestamp only when hasTimestamp is overridden
					// to return false.
					long timestamp = 1248L;
					if (hasTimestamp()) timestamp = source.getTimestamp();
					int digest = computeDigest(timestamp, frameData);
					write(ByteUtils.intToBytes(digest));
					recordEvent(new StatusEvent(this, -1, new Integer(digest)));
				}
				
				if (hasTimestamp())
				{
					long timestamp = source.getTimestamp();
					write(ByteUtils.longToBytes(timestamp));
					recordEvent(new StatusEvent(this, 0, new Long(timestamp)));
				}
				
				write(ByteUtils.intToBytes(frameData.length));
				recordEvent(new StatusEvent(this, 1, new Integer(frameData.length)));
				
				write(frameData);
				recordEvent(new StatusEvent(this, 2, new Integer(frameData.length)));
				recordEvent(new StatusEvent(this, 3, new Integer(frameData.length)));
				
				// No break follows, so control falls into case 1, and a reply that is already
				// available is handled in the same call.
				state = 1;
				
			case 1: // wait for response
				
				// With no byte available, state stays 1 and a later advance call checks again.
				if (available() >= 1)
				{
					byte[] response = read(1);
					
					// response is one byte long, so a match requires ACCEPTED to be exactly that
					// single byte. Any other byte fails the handshake with event 5.
					if (Arrays.equals(HandshakeCodes.ACCEPTED, response))
					{
						setFinished(true);
						setSuccessful(true);
						state = 2;
						recordEvent(new StatusEvent(this, 4, null));
					}
					else
					{
						state = 3;
						setFinished(true);
						setSuccessful(false);
						recordEvent(new StatusEvent(this, 5, null));
					}
				}
				
				break;
				
			default: // done or failed
		}
	}
	
	protected void recordEvent(Event event)
	{
		// Events accumulate in the order they are recorded, and nothing here removes them.
		events.add(event);
	}
}
