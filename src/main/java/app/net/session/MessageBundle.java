/*
 * Holds the five messages of one protocol exchange in fixed roles: header, request and response as
 * plain Messages, body and trailer as Payloads. References are final and no null checks are made,
 * so a bundle always returns the very objects it was built with, and changes to their data show
 * through.
 */
package app.net.session;

import app.net.proto.Message;
import app.net.proto.Payload;

/**
 * 消息集合
 *
 */
public class MessageBundle {

	private final Message header;

	private final Message request;

	private final Message response;

	private final Payload body;

	private final Payload trailer;

	public MessageBundle(Message header, Message request, Message response, Payload body, Payload trailer) {
		this.header = header;
		this.request = request;
		this.response = response;
		this.body = body;
		this.trailer = trailer;
	}

	public Message getHeader() {
		return header;
	}

	public Message getRequest() {
		return request;
	}

	public Message getResponse() {
		return response;
	}

	public Payload getBody() {
		return body;
	}

	public Payload getTrailer() {
		return trailer;
	}

}
