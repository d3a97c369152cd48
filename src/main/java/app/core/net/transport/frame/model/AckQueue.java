/*
 * The receiving side of numbered frames. For each data frame it queues a control frame with the
 * same id, then feeds the frame's data to the wrapped transport. Callers drain the queued acks
 * with poll until isEmpty.
 */
package app.core.net.transport.frame.model;

import common.net.transport.frame.FrameException;
import common.net.transport.frame.Transport;

import java.util.LinkedList;

/**
 * The receiving side: feeds data frames to a transport and queues their acks.
 */
public class AckQueue
{
	private final Transport transport;
	private final LinkedList<ControlFrame> acks = new LinkedList<>();

	public AckQueue(Transport transport)
	{
		this.transport = transport;
	}

	public void add(DataFrame frame) throws FrameException
	{
		// The ack is queued before the feed, so if feed throws, the ack for that frame stays
		// queued.
		acks.add(new ControlFrame(frame.getId()));
		transport.feed(frame.getData());
	}

	public ControlFrame poll()
	{
		// Returns null when no ack is queued.
		return acks.poll();
	}

	public boolean isEmpty()
	{
		return acks.isEmpty();
	}
}
