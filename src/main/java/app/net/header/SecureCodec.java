/*
 * A required header section that carries a ResultEnvelope. It starts with a fresh empty Message
 * until setEnvelope supplies the envelope.
 */
package app.net.header;

import app.net.proto.codec.message.HeaderSection;

/**
 * 安全编码段
 *
 */
public class SecureCodec extends HeaderSection {

	public SecureCodec() {
		super(null, true);
	}

	public void setEnvelope(ResultEnvelope envelope) {
		setMessage(envelope);
	}

}
