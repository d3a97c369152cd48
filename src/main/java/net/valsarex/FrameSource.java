/*
 * A timestamped frame with a size that converts to and from bytes. By default read, decode and
 * getMaxSize only delegate to toBytes, fromBytes and size.
 */
package net.valsarex;

import common.net.transport.frame.FrameException;

/**
 * A timestamped source of frame data.
 */
public interface FrameSource
{
	long getTimestamp();

	void setTimestamp(long timestamp);

	byte[] toBytes() throws FrameException;

	void fromBytes(byte[] data) throws FrameException;

	int size();

	default byte[] read() throws FrameException
	{
		return toBytes();
	}

	default void decode(byte[] data) throws FrameException
	{
		fromBytes(data);
	}

	default int getMaxSize()
	{
		return size();
	}
}
