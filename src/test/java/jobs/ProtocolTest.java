/*
 * Tests ResponseHeader decoding and ProtocolSession transfer. Error replies must reach the
 * listener and raise ErrorMonitor's shared count, while a 200 must do neither. The session tests
 * pump a bundle of five messages from one ProtocolSession into another. They check that each part
 * lands in the slot at the same position, and that a part not sent leaves the receiver's default
 * in place.
 */
package jobs;

import static example.Example.bundle;
import static example.Example.pump;
import static org.junit.Assert.*;

import app.net.proto.Message;
import app.net.proto.Payload;
import app.net.proto.Reply;
import app.net.proto.monitor.ErrorMonitor;
import app.net.response.ResponseHeader;
import app.net.session.ProtocolSession;
import common.net.transport.frame.FrameException;
import org.junit.Test;

public class ProtocolTest {

	private static Message message(String data) {
		Message message = new Message();
		message.setData(data.getBytes());
		return message;
	}

	private static Payload payload(String data) {
		Payload payload = new Payload();
		payload.setData(data.getBytes());
		return payload;
	}

	/**
	 * Round trips a reply with the given code and a body length of 64 through bytes. The received
	 * header is built after the sent one and is expected to carry a timestamp one greater, so the
	 * two must be created in this order.
	 */
	private static Reply decode(int code, Payload listener) throws FrameException {
		ResponseHeader sent = new ResponseHeader(new Reply(code, null));
		sent.getReply().getBody().setLength(64);
		ResponseHeader received = new ResponseHeader(new Reply(0, null));
		assertEquals(sent.getTimestamp() + 1, received.getTimestamp());
		received.setListener(listener);
		received.fromBytes(sent.toBytes());
		assertEquals(64, received.getReply().getBody().getLength());
		return received.getReply();
	}

	@Test
	public void errorResponseReachesListenerAndMonitor() throws Exception {
		// ErrorMonitor's count persists across tests, so it is compared with the value read at the
		// start rather than with zero.
		int errors = ErrorMonitor.getInstance().getErrorCount();
		Payload listener = new Payload();
		assertEquals(500, decode(500, listener).getCode());
		assertEquals(500, listener.getReply().getCode());
		assertEquals(errors + 1, ErrorMonitor.getInstance().getErrorCount());
		// The same listener takes a second error reply; its reply becomes the 400 and the count
		// rises to errors + 2.
		assertEquals(400, decode(400, listener).getCode());
		assertEquals(400, listener.getReply().getCode());
		assertEquals(errors + 2, ErrorMonitor.getInstance().getErrorCount());
	}

	@Test
	public void okResponseIsNotReportedAndWrongLengthIsRefused() throws Exception {
		int errors = ErrorMonitor.getInstance().getErrorCount();
		Payload listener = new Payload();
		assertEquals(200, decode(200, listener).getCode());
		// A 200 reply leaves the listener without a reply and the error count unchanged.
		assertNull(listener.getReply());
		assertEquals(errors, ErrorMonitor.getInstance().getErrorCount());
		ResponseHeader header = new ResponseHeader(new Reply(0, null));
		// An eight-byte input must be refused as a response header.
		assertThrows(FrameException.class, () -> header.fromBytes(new byte[8]));
	}

	@Test
	public void bundleIsWrittenIntoAnotherSession() throws Exception {
		// The receiving slots follow the sender's order, three messages then two payloads, so each
		// slot matches the type sent into it.
		Message[] arrived = { new Message(), new Message(), new Message(), new Payload(), new Payload() };
		ProtocolSession sender = new ProtocolSession();
		ProtocolSession receiver = new ProtocolSession();
		sender.applyMessages(bundle(new Message[] { message("h"), message("rq"), message("rs"), payload("b"), payload("t") }));
		receiver.applyMessages(bundle(arrived));
		pump(sender, receiver);
		assertTrue(sender.isDone() && receiver.isDone());
		String[] expected = { "h", "rq", "rs", "b", "t" };
		for (int n = 0; n < expected.length; n++) {
			assertEquals(expected[n], new String(arrived[n].getData()));
		}
	}

	@Test
	public void missingPartsFallBackToDefaultsWithoutBlockingTheOthers() throws Exception {
		Message request = new Message();
		Message response = message("not sent");
		Payload trailer = new Payload();
		ProtocolSession sender = new ProtocolSession();
		ProtocolSession receiver = new ProtocolSession();
		// Null entries are not sent. The receiver's response slot, prefilled with "not sent", is
		// expected to end with empty data, while the request and the trailer still arrive.
		sender.applyMessages(bundle(new Message[] { null, message("rq"), null, null, payload("t") }));
		receiver.applyMessages(bundle(new Message[] { null, request, response, null, trailer }));
		pump(sender, receiver);
		assertTrue(sender.isDone() && receiver.isDone());
		assertEquals("rq", new String(request.getData()));
		assertEquals(0, response.getData().length);
		assertEquals("t", new String(trailer.getData()));
	}

}
