/*
 * The sending side of numbered frames. poll pulls the transport's next output whole, gives it the
 * next id, and keeps it in a map until an ack with the same id is added. isEmpty is true only when
 * nothing is unacked and the transport has nothing more to send.
 */
package app.core.net.transport.frame.model;

import common.net.transport.frame.FrameException;
import common.net.transport.frame.Transport;

import java.util.HashMap;
import java.util.Map;

/**
 * The sending side: numbers a transport's output frames and keeps each until it is acked.
 */
public class FrameQueue
{
	private final Transport transport;
	private final Map<Integer, DataFrame> unacked = new HashMap<>();
	/**
	 * Starts at 0 and grows by one per polled frame. Past Integer.MAX_VALUE it wraps to negative
	 * ids.
	 */
	private int nextId;

	public FrameQueue(Transport transport)
	{
		this.transport = transport;
	}

	/** The next output frame of the transport as a data frame, or null when it has none. */
	public DataFrame poll() throws FrameException
	{
		if (!transport.hasOutput()) return null;
		// Integer.MAX_VALUE takes the whole next frame, so one transport frame maps to exactly one
		// DataFrame.
		DataFrame frame = new DataFrame(nextId++, transport.poll(Integer.MAX_VALUE));
		unacked.put(frame.getId(), frame);
		return frame;
	}

	public void add(ControlFrame ack)
	{
		// Acks for unknown or already removed ids change nothing.
		unacked.remove(ack.getId());
	}

	public boolean isEmpty()
	{
		// On a FrameChannel, hasOutput may run a step, so this check can produce new output that
		// the next poll then returns.
		return unacked.isEmpty() && !transport.hasOutput();
	}
}
