/*
 * A HeaderSection meant for Payload messages. A null payload is replaced by a plain Message
 * through setMessage, not by a Payload.
 */
package app.net.response;

import app.net.proto.Payload;
import app.net.proto.codec.message.HeaderSection;

/**
 * 消息体段
 *
 */
public class BodyCodec extends HeaderSection {

	public BodyCodec(Payload payload, boolean required) {
		super(payload, required);
	}

	public void setPayload(Payload payload) {
		setMessage(payload);
	}

}
