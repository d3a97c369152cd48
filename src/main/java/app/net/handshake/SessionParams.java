/*
 * Groups the local, remote and derivation keys handed to a handshake. The arrays are kept by
 * reference, not copied, so later changes to a caller's array show through the getters.
 */
package app.net.handshake;

/**
 * 会话参数
 *
 */
public class SessionParams {

	/** 本端密钥. */
	private final byte[] localKey;

	/** 远端密钥. */
	private final byte[] remoteKey;

	/** 密钥派生密钥. */
	private final byte[] derivationKey;

	/**
	 * No null or length checks are made; any of the three arrays may be null.
	 */
	public SessionParams(byte[] localKey, byte[] remoteKey, byte[] derivationKey) {
		this.localKey = localKey;
		this.remoteKey = remoteKey;
		this.derivationKey = derivationKey;
	}

	public byte[] getLocalKey() {
		return localKey;
	}

	public byte[] getRemoteKey() {
		return remoteKey;
	}

	public byte[] getDerivationKey() {
		return derivationKey;
	}

}
