/*
 * A session event carrying an int code and an arbitrary value, both fixed at construction. What
 * each code means is left to the code that raises the event.
 */
package app.core.net.transport.session.event;

/**
 * A status change of a session: a code and its value.
 */
public class StatusEvent extends Event
{
	private final int code;
	private final Object value;

	public StatusEvent(Object source, int code, Object value)
	{
		super(source);
		this.code = code;
		this.value = value;
	}

	public int getCode()
	{
		return code;
	}

	public Object getValue()
	{
		return value;
	}
}
