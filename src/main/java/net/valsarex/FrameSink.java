/*
 * Callback that receives each decoded FrameSource and may reject it with FrameException.
 */
package net.valsarex;

import common.net.transport.frame.FrameException;

/**
 * Takes the frames a decoder splits out; handed in by the decoder's caller.
 */
public interface FrameSink
{
	void process(FrameSource source) throws FrameException;
}
