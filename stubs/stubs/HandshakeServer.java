package stubs;

import app.net.handshake.HandshakeConstants;
import app.net.handshake.SessionKeyGenerator;
import app.net.handshake.SessionParams;
import app.net.proto.codec.crypto.SessionCipher;
import common.net.crypto.CryptoException;
import common.net.transport.frame.FrameChannel;
import common.net.transport.frame.FrameException;
import common.net.transport.frame.SecureChannel;
import common.net.transport.frame.exchange.KeyExchange;
import common.net.transport.frame.handshake.Handshake;

import java.util.Arrays;

/**
 * Stand-in for the handshake server a HandshakeTask talks to, built on the same classes with its own
 * SessionParams: it takes START_FRAME and the client's key and answers its own, decrypts the client's
 * local key with the shared key (not the expected client key: unsuccessful), derives the session key
 * the client's way round and confirms it with its own SecureChannel.
 */
public class HandshakeServer extends FrameChannel
{
	private final SessionParams params;
	private final Handshake handshake = new Handshake();
	private final KeyExchange exchange = new KeyExchange();
	private SecureChannel channel;
	private byte[] sessionKey;
	private boolean clientKnown;
	private int state;

	public HandshakeServer(SessionParams params)
	{
		this.params = params;
		exchange.init(params.getLocalKey(), params.getRemoteKey(), params.getDerivationKey());
	}

	public byte[] getSessionKey()
	{
		return sessionKey;
	}

	protected int advance() throws FrameException
	{
		while (hasFrame() && !isDone())
		{
			byte[] frame = readFrame();
			switch (state++)
			{
				case 0: // start frame
					if (!Arrays.equals(HandshakeConstants.START_FRAME, frame)) finish(false);
					break;
				case 1: // the client's public key
					handshake.feed(frame);
					write(handshake.poll(handshake.getOutputSize()));
					if (!handshake.isSuccessful()) finish(false);
					break;
				case 2: // the client's local key, encrypted with the shared key
					try
					{
						clientKnown = Arrays.equals(params.getRemoteKey(), new SessionCipher(handshake.getSharedKey()).decrypt(frame));
					}
					catch (CryptoException ex)
					{
						clientKnown = false;
					}
					sessionKey = new SessionKeyGenerator().generate(params.getRemoteKey(), params.getLocalKey(), handshake.getSharedKey());
					channel = new SecureChannel(exchange, new SessionCipher(sessionKey));
					write(channel.poll(channel.getOutputSize()));
					break;
				default: // the client's key confirmation
					try
					{
						channel.feed(frame);
					}
					catch (FrameException ex)
					{
						// not decrypted: the session keys differ
					}
					finish(clientKnown && channel.isSuccessful());
			}
		}
		return 0;
	}

	private void finish(boolean successful)
	{
		setFinished(true);
		setSuccessful(successful);
	}
}
