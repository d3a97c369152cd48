/*
 * Base event of a transport session. It only records its source, which EventObject rejects with
 * IllegalArgumentException when null.
 */
package app.core.net.transport.session.event;

import java.util.EventObject;

/**
 * An event of a transport session.
 */
public class Event extends EventObject
{
	public Event(Object source)
	{
		super(source);
	}
}
