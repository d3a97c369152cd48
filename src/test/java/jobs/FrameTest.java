/*
 * Tests the frame path from encoding to delivery. They cover RequestHeader byte round trips, a
 * decoder splitting one byte stream into several headers, and a HandshakeSession sending one
 * header over QueuedFrameChannels to a FrameServer that keeps what it decodes. Further cases check
 * that a channel finishes only after every data frame is acknowledged. They also check that a
 * wrong digest, a source with no data, or one over its maximum size each end the session done but
 * unsuccessful.
 */
package jobs;

import static example.Example.pump;
import static org.junit.Assert.*;

import app.core.net.transport.frame.model.ControlFrame;
import app.core.net.transport.frame.model.DataFrame;
import app.core.net.transport.frame.model.Frame;
import app.core.net.transport.session.event.Event;
import app.core.net.transport.session.event.StatusEvent;
import app.net.header.RequestHeader;
import common.net.transport.frame.FrameException;
import common.net.util.ByteUtils;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import net.melvilin.QueuedFrameChannel;
import net.valsarex.FrameSource;
import net.valsarex.HandshakeSession;
import org.junit.Test;
import stubs.FrameServer;

public class FrameTest {

	/**
	 * Builds a request header with the three fields the tests compare after decoding.
	 */
	private static RequestHeader header(int sequence, int flags, long timestamp) {
		RequestHeader header = new RequestHeader();
		header.setSequence(sequence);
		header.setFlags(flags);
		header.setTimestamp(timestamp);
		return header;
	}

	@Test
	public void requestHeaderRoundTripsEightBytesOnly() throws Exception {
		RequestHeader decoded = new RequestHeader();
		decoded.fromBytes(header(7, 9, 0).toBytes());
		assertEquals(7, decoded.getSequence());
		assertEquals(9, decoded.getFlags());
		// A nine-byte input must be refused, so decoding accepts only the exact length a header
		// encodes to.
		assertThrows(FrameException.class, () -> decoded.fromBytes(new byte[9]));
	}

	@Test
	public void frameDecoderSplitsFramesAndRefusesACutFrame() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Each frame is an 8-byte timestamp, a 4-byte length of 8, then the 8 header bytes: 20
		// bytes per frame and 40 in all.
		for (int n = 1; n <= 2; n++) {
			bytes.writeBytes(ByteUtils.longToBytes(100 * n));
			bytes.writeBytes(ByteUtils.intToBytes(8));
			bytes.writeBytes(header(n, 0, 0).toBytes());
		}
		List<FrameSource> frames = new ArrayList<>();
		FrameServer.RequestDecoder decoder = new FrameServer.RequestDecoder(frames::add);
		decoder.decode(bytes.toByteArray());
		assertEquals(2, frames.size());
		// The second frame's timestamp is 100 * 2 = 200, taken from its prefix, since its header
		// was built with timestamp 0.
		assertEquals(200, frames.get(1).getTimestamp());
		assertEquals(2, ((RequestHeader) frames.get(1)).getSequence());
		// Keeping 19 bytes cuts the first frame's last header byte off, which must raise
		// FrameException rather than deliver a partial frame.
		byte[] cut = java.util.Arrays.copyOf(bytes.toByteArray(), 19);
		assertThrows(FrameException.class, () -> decoder.decode(cut));
	}

	@Test
	public void sessionOverQueuedChannelsIsAcceptedAndDecoded() throws Exception {
		HandshakeSession session = new HandshakeSession(header(42, 3, 1234L));
		FrameServer server = new FrameServer();
		QueuedFrameChannel client = new QueuedFrameChannel(session);
		QueuedFrameChannel peer = new QueuedFrameChannel(server);
		pump(client, peer);
		// Both channels and the session must report done, and the session successful, before the
		// server's kept frame is checked.
		assertTrue(client.isDone() && peer.isDone());
		assertTrue(session.isDone() && session.isSuccessful());
		// The first frame the server keeps must be the sent header, with sequence, flags and
		// timestamp all intact.
		RequestHeader decoded = (RequestHeader) server.getFrames().get(0);
		assertEquals(42, decoded.getSequence());
		assertEquals(3, decoded.getFlags());
		assertEquals(1234L, decoded.getTimestamp());
	}

	@Test
	public void queuedChannelFinishesOnlyWhenEachDataFrameIsAcked() throws Exception {
		QueuedFrameChannel channel = new QueuedFrameChannel(new HandshakeSession(header(1, 0, 0)));
		List<DataFrame> sent = new ArrayList<>();
		// Drains every outgoing chunk; each must be a data frame, not a control frame, before it
		// is parsed and kept.
		while (channel.hasOutput()) {
			DataFrame frame = new DataFrame();
			byte[] data = channel.poll(Integer.MAX_VALUE);
			assertFalse(Frame.isControl(data));
			frame.parse(data);
			sent.add(frame);
		}
		// The session is expected to produce four data frames, the third carrying the integer 8
		// that matches the header length.
		assertEquals(4, sent.size());
		assertArrayEquals(ByteUtils.intToBytes(8), sent.get(2).getData());
		// Acknowledging ids 3 down to 0 shows that the channel stays unfinished until all four
		// acks arrive, whatever their order.
		for (int id = 3; id >= 0; id--) {
			assertFalse(channel.isDone());
			channel.feed(new ControlFrame(id).encode(true));
		}
		assertTrue(channel.isDone());
	}

	@Test
	public void badChecksumEndsTheSessionUnsuccessful() throws Exception {
		HandshakeSession session = new HandshakeSession(header(1, 0, 0)) {
			// Adding 1 to the digest makes the checksum wrong, so the session must end
			// unsuccessful and the server must keep no frame.
			protected int computeDigest(long timestamp, byte[] data) {
				return super.computeDigest(timestamp, data) + 1;
			}
		};
		FrameServer server = new FrameServer();
		pump(session, server);
		assertTrue(session.isDone());
		assertFalse(session.isSuccessful());
		assertTrue(server.getFrames().isEmpty());
	}

	@Test
	public void sourceWithoutDataOrOverMaxSizeFailsWithStatusEvent() {
		// Overriding read to return null gives a source with no data to send.
		RequestHeader empty = new RequestHeader() {
			public byte[] read() {
				return null;
			}
		};
		// A maximum size of 4 is below the eight bytes a header encodes to, so the session should
		// refuse the source.
		RequestHeader large = new RequestHeader() {
			public int getMaxSize() {
				return 4;
			}
		};
		for (FrameSource source : new FrameSource[] { empty, large }) {
			List<Event> events = new ArrayList<>();
			HandshakeSession session = new HandshakeSession(source) {
				// Captures the events the session records, so the failure's status code can be
				// checked.
				protected void recordEvent(Event event) {
					events.add(event);
				}
			};
			assertThrows(FrameException.class, () -> session.poll(64));
			// Both failures are expected to record a StatusEvent with code 12 first, and to leave
			// the session done and unsuccessful.
			assertEquals(12, ((StatusEvent) events.get(0)).getCode());
			assertTrue(session.isDone());
			assertFalse(session.isSuccessful());
		}
	}

}
