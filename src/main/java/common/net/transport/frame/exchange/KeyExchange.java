/*
 * Confirms that both ends hold matching keys without sending them. A proof is the 32-byte
 * HMAC-SHA256 of the local key under the derivation key. verify passes only if the peer's proof
 * equals the HMAC of this side's remote key, which holds when the peer's local key is this remote
 * key and both use the same derivation key. init must be called before getProof or verify.
 */
package common.net.transport.frame.exchange;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密钥确认: 以派生密钥对本端密钥做 HMAC-SHA256 作为证明, 对端证明须等于远端密钥的 HMAC
 *
 */
public class KeyExchange {

	private byte[] localKey;

	private byte[] remoteKey;

	private byte[] derivationKey;

	private boolean successful;

	public void init(byte[] localKey, byte[] remoteKey, byte[] derivationKey) {
		this.localKey = localKey;
		this.remoteKey = remoteKey;
		this.derivationKey = derivationKey;
		// Re-initialising clears any earlier verification result.
		this.successful = false;
	}

	public byte[] getProof() {
		return mac(localKey);
	}

	public void verify(byte[] proof) {
		// MessageDigest.isEqual compares without stopping at the first differing byte.
		successful = MessageDigest.isEqual(mac(remoteKey), proof);
	}

	public boolean isSuccessful() {
		return successful;
	}

	private byte[] mac(byte[] key) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			// SecretKeySpec rejects a null or empty key with IllegalArgumentException, which is
			// not caught here.
			mac.init(new SecretKeySpec(derivationKey, "HmacSHA256"));
			return mac.doFinal(key);
		} catch (GeneralSecurityException cause) {
			// HmacSHA256 is a required algorithm on every Java platform, so this path is not
			// expected to run.
			throw new IllegalStateException(cause);
		}
	}

}
