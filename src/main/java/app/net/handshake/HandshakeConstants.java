package app.net.handshake;

/**
 * 握手常量
 *
 */
public class HandshakeConstants {

	/** 开始握手帧. */
	public static final byte[] START_FRAME = { 'H', 'S', 0, 1 };

}
