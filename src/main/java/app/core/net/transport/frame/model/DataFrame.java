/*
 * A frame whose data is the payload. The no-arg form has id 0 and empty data until parse fills it.
 */
package app.core.net.transport.frame.model;

/**
 * A frame carrying data.
 */
public class DataFrame extends Frame
{
	public DataFrame()
	{
		this(0, new byte[0]);
	}

	public DataFrame(int id, byte[] data)
	{
		super(id, data);
	}
}
