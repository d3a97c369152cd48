/*
 * Tests HandshakeTask against a HandshakeServer given the mirrored SessionParams. Matching keys
 * must leave both sides with the same 32-byte session key. A server expecting another client key,
 * or using another derivation key, must end the task done but unsuccessful. A separate case checks
 * that SessionCipher refuses a ciphertext with one bit flipped.
 */
package jobs;

import static example.Example.pump;
import static org.junit.Assert.*;

import app.net.handshake.HandshakeTask;
import app.net.handshake.SessionParams;
import app.net.proto.codec.crypto.SessionCipher;
import common.net.crypto.CryptoException;
import org.junit.Test;
import stubs.HandshakeServer;

public class HandshakeTaskTest {

	private static final byte[] CLIENT = "client".getBytes();
	private static final byte[] SERVER = "server".getBytes();
	private static final byte[] KDK = "kdk".getBytes();

	/**
	 * Configures a task with the client key, the server key and the derivation key in that order,
	 * runs the exchange through pump, and returns the task for inspection.
	 */
	private static HandshakeTask run(HandshakeServer server) throws Exception {
		HandshakeTask task = new HandshakeTask();
		task.configure(new SessionParams(CLIENT, SERVER, KDK));
		pump(task, server);
		return task;
	}

	@Test
	public void handshakeSucceedsWithEqualSessionKeys() throws Exception {
		// The server's params swap local and remote keys relative to the client's, which a
		// matching peer needs.
		HandshakeServer server = new HandshakeServer(new SessionParams(SERVER, CLIENT, KDK));
		HandshakeTask task = run(server);
		assertTrue(task.isDone() && task.isSuccessful());
		assertTrue(server.isSuccessful());
		assertEquals(32, task.getSessionKey().length);
		assertArrayEquals(server.getSessionKey(), task.getSessionKey());
	}

	@Test
	public void otherClientKeyOrDerivationKeyEndsUnsuccessful() throws Exception {
		for (SessionParams serverParams : new SessionParams[] {
				new SessionParams(SERVER, "another".getBytes(), KDK),
				new SessionParams(SERVER, CLIENT, "other kdk".getBytes()) }) {
			HandshakeTask task = run(new HandshakeServer(serverParams));
			assertTrue(task.isDone());
			assertFalse(task.isSuccessful());
		}
	}

	@Test
	public void tamperedCiphertextIsRefused() throws Exception {
		SessionCipher cipher = new SessionCipher(new byte[32]);
		byte[] sealed = cipher.encrypt(CLIENT);
		assertArrayEquals(CLIENT, cipher.decrypt(sealed));
		// Flipping the low bit of the last byte must make decryption throw CryptoException.
		sealed[sealed.length - 1] ^= 1;
		assertThrows(CryptoException.class, () -> cipher.decrypt(sealed));
	}

}
