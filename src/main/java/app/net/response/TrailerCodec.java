/*
 * A required BodyCodec that starts with a fresh empty Message.
 */
package app.net.response;

/**
 * 信封段
 *
 */
public class TrailerCodec extends BodyCodec {

	public TrailerCodec() {
		super(null, true);
	}

}
