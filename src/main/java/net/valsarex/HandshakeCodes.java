/*
 * Holds the one-byte ACCEPTED answer of a frame handshake.
 */
package net.valsarex;

/**
 * Answers of a frame handshake.
 */
public class HandshakeCodes
{
	public static final byte[] ACCEPTED = { 0x06 };
}
