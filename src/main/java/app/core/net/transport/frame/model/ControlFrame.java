/*
 * An ack frame: it carries only the id of the data frame it answers, with empty data. The no-arg
 * form uses id 0.
 */
package app.core.net.transport.frame.model;

/**
 * The ack of the data frame of the same id.
 */
public class ControlFrame extends Frame
{
	public ControlFrame()
	{
		this(0);
	}

	public ControlFrame(int id)
	{
		super(id, new byte[0]);
	}
}
