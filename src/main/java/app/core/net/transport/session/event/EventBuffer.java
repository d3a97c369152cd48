package app.core.net.transport.session.event;

import java.util.ArrayList;

/**
 * The events a session has recorded, in order.
 */
public class EventBuffer extends ArrayList<Event>
{
}
