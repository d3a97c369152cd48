/*
 * Derives a session key as the SHA-256 digest of the shared key, then the local key, then the
 * remote key, giving 32 bytes.
 */
package app.net.handshake;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 会话密钥生成: SHA-256(共享密钥, 本端密钥, 远端密钥)
 *
 */
public class SessionKeyGenerator {

	public byte[] generate(byte[] localKey, byte[] remoteKey, byte[] sharedKey) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			// The order is shared, local, remote. Swapping the local and remote arguments gives a
			// different digest.
			digest.update(sharedKey);
			digest.update(localKey);
			return digest.digest(remoteKey);
		} catch (NoSuchAlgorithmException cause) {
			// SHA-256 is a required algorithm on every Java platform, so this path is not expected
			// to run.
			throw new IllegalStateException(cause);
		}
	}

}
