/*
 * A key-confirmation channel. The constructor encrypts the exchange's proof and queues it, so the
 * first poll sends it. The first frame received is decrypted and checked by the exchange, and the
 * channel then finishes with that check's outcome. The exchange must already be initialised when
 * this is constructed, because getProof is called there.
 */
package common.net.transport.frame;

import common.net.crypto.CryptoException;
import common.net.crypto.DataCipher;
import common.net.transport.frame.exchange.KeyExchange;

/**
 * 加密的密钥确认通道: 先发出加密的本端证明, 收到的第一帧解密后校验
 *
 */
public class SecureChannel extends FrameChannel {

	private final KeyExchange exchange;

	private final DataCipher cipher;

	public SecureChannel(KeyExchange exchange, DataCipher cipher) throws FrameException {
		this.exchange = exchange;
		this.cipher = cipher;
		try {
			// Encryption failures surface from the constructor as FrameException, so no channel is
			// created.
			write(cipher.encrypt(exchange.getProof()));
		} catch (CryptoException cause) {
			throw new FrameException(cause.toString(), cause);
		}
		// Flushed now, so hasOutput is true before any step runs.
		flush();
	}

	@Override
	protected int advance() throws FrameException {
		if (hasFrame()) {
			// Finished is set before decrypting, so a failing decrypt still ends the channel, with
			// successful left false.
			setFinished(true);
			try {
				exchange.verify(cipher.decrypt(readFrame()));
			} catch (CryptoException cause) {
				throw new FrameException(cause.toString(), cause);
			}
			setSuccessful(exchange.isSuccessful());
		}
		return 0;
	}

}
