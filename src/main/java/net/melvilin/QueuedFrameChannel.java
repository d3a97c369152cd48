/*
 * Moves frames between a transport and two outgoing queues. Each drain pass first reads every
 * pending incoming frame, parses it, and queues control frames on dataQueue and data frames on
 * ackQueue. It then writes queued frames back out as encoded bytes: data frames first, then acks,
 * sharing one byte budget. The channel marks itself finished once both queues are empty.
 */
package net.melvilin;

import common.net.transport.frame.FrameChannel;
import common.net.transport.frame.FrameException;
import common.net.transport.frame.Transport;
import app.core.net.transport.frame.model.AckQueue;
import app.core.net.transport.frame.model.ControlFrame;
import app.core.net.transport.frame.model.DataFrame;
import app.core.net.transport.frame.model.Frame;
import app.core.net.transport.frame.model.FrameQueue;

import java.io.ByteArrayInputStream;
import java.util.Vector;

public class QueuedFrameChannel extends FrameChannel
{
	private FrameQueue dataQueue;
	private AckQueue ackQueue;
	/**
	 * Filled once by the static block. Index 0 is the message for an empty buffer in parseFrame,
	 * and index 1 is the message for an unknown frame type in encodeFrame.
	 */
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
				// The key cycles every five characters, so character 7 uses the case-2 key and
				// character 10 the case-0 key.
				switch (i % 5)
				{
					case 0: key = 111; break;
					case 1: key = 55; break;
					case 2: key = 71; break;
					case 3: key = 58; break;
					default: key = 118; break;
				}
				chars[i] = (char)(chars[i] ^ key);
			}
			messages[n] = new String(chars).intern();
		}
	}
	
	public QueuedFrameChannel(Transport transport)
	{
		// Both queues are built on the same transport passed to this constructor.
		dataQueue = new FrameQueue(transport);
		ackQueue = new AckQueue(transport);
	}
	
	protected int advance() throws FrameException
	{
		// Integer.MAX_VALUE makes the byte budget effectively unlimited, so only an empty queue or
		// a repeated ack id ends each phase.
		drain(Integer.MAX_VALUE);
		return 1;
	}
	
	protected void drain(int length) throws FrameException
	{
		while (hasFrame())
		{
			// A frame that fails to parse is dropped, and reading continues with the next pending
			// frame.
			try
			{
				byte[] message = readFrame();
				Object frame = parseFrame(message);
				
				if (frame instanceof ControlFrame)
				{
					dataQueue.add((ControlFrame)frame);
				}
				else if (frame instanceof DataFrame)
				{
					ackQueue.add((DataFrame)frame);
				}
			}
			catch (FrameException ex)
			{
			}
		}
		
		// Data
		
		int count = 0;
		// count is a byte total checked before each write, so the last frame may overshoot. With
		// length 100 and 60-byte frames, the first write brings count to 60 and the second to 120,
		// then the loop stops.
		for (boolean available = true; ((count < length) && available);)
		{
			DataFrame frame = dataQueue.poll();
			if (frame != null)
			{
				byte[] message = encodeFrame(frame);
				count = count + message.length;
				write(message);
				flush();
			}
			else
			{
				available = false;
			}
		}
		
		// Ack
		
		boolean available = true;
		Vector acks = new Vector();
		// The ack phase continues from the count left by the data phase, so data bytes written
		// earlier shrink the budget left for acks.
		for (; ((count < length) && available);)
		{
			Frame frame = ackQueue.poll();
			if (frame != null)
			{
				Integer id = new Integer(frame.getId());
				// Ids are tracked only within this call. The first ack whose id was already sent
				// ends the phase, and that polled frame is not written.
				if (!acks.contains(id))
				{
					acks.addElement(id);
					byte[] message = encodeFrame(frame);
					count = count + message.length;
					write(message);
					flush();
				}
				else
				{
					available = false;
				}
			}
			else
			{
				available = false;
			}
		}
		
		// Finished is set only when both queues are empty, so a pass cut short by the budget
		// leaves it unset.
		if (dataQueue.isEmpty() && ackQueue.isEmpty())
		{
			setFinished(true);
		}
	}
	
	protected Object parseFrame(byte[] buffer) throws FrameException
	{
		ByteArrayInputStream in = new ByteArrayInputStream(buffer);
		
		// An empty buffer is rejected before Frame.isControl inspects it.
		if (in.available() < 1) throw new FrameException(messages[0]);
		Frame frame;
		if (Frame.isControl(buffer))
		{
			frame = new ControlFrame();
			frame.parse(buffer);
		}
		else
		{
			frame = new DataFrame();
			frame.parse(buffer);
		}
		
		return frame;
	}
	
	protected byte[] encodeFrame(Frame frame) throws FrameException
	{
		byte[] payload = null;
		if (frame instanceof ControlFrame)
		{
			// The boolean passed to encode tells it whether the frame is a control frame.
			payload = frame.encode(true);
		}
		else if (frame instanceof DataFrame)
		{
			payload = frame.encode(false);
		}
		else
		{
			throw new FrameException(messages[1]);
		}
		return payload;
	}
}
