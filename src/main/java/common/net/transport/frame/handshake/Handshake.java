/*
 * An X25519 key agreement run as a frame channel. Each instance generates a fresh key pair and
 * queues its public key at construction, so the first poll sends it. The first frame received is
 * taken as the peer's public key, and agreement on it yields the shared secret. The channel
 * finishes on that frame whether or not the key is accepted, and isSuccessful tells the two cases
 * apart.
 */
package common.net.transport.frame.handshake;

import common.net.transport.frame.FrameChannel;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;

/**
 * X25519 密钥协商: 先发出本端公钥, 收到的第一帧为对端公钥
 *
 */
public class Handshake extends FrameChannel {

	private final KeyPair keyPair;

	/** 共享密钥. */
	private byte[] sharedKey;

	public Handshake() {
		try {
			// The key pair is new for each instance, so two handshakes never share a secret by
			// reuse.
			keyPair = KeyPairGenerator.getInstance("X25519").generateKeyPair();
		} catch (GeneralSecurityException cause) {
			throw new IllegalStateException(cause);
		}
		write(keyPair.getPublic().getEncoded());
		flush();
	}

	@Override
	protected int advance() {
		if (hasFrame()) {
			// Finished is set first, so a rejected peer key still ends the channel, with sharedKey
			// left null.
			setFinished(true);
			try {
				KeyAgreement agreement = KeyAgreement.getInstance("X25519");
				agreement.init(keyPair.getPrivate());
				agreement.doPhase(KeyFactory.getInstance("X25519").generatePublic(new X509EncodedKeySpec(readFrame())), true);
				// X25519 yields a 32-byte secret.
				sharedKey = agreement.generateSecret();
				setSuccessful(true);
			} catch (GeneralSecurityException cause) {
				// 对端公钥被拒绝
				setSuccessful(false);
			}
		}
		return 0;
	}

	public byte[] getSharedKey() {
		// Null until an agreement has succeeded.
		return sharedKey;
	}

}
