/*
 * Encrypts and decrypts byte frames with AES-GCM under one fixed key. Each encryption draws a
 * fresh 12-byte IV and prefixes it to the output; decryption splits that prefix off again. Both
 * directions go through run, which builds a new Cipher per call and turns every
 * GeneralSecurityException into a CryptoException.
 */
package app.net.proto.codec.crypto;

import common.net.crypto.CryptoException;
import common.net.crypto.DataCipher;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 会话加解密: AES-GCM, 密文前为 12 字节的新 IV
 *
 */
public class SessionCipher implements DataCipher {

	/**
	 * A single SecureRandom is shared by all instances for drawing IVs.
	 */
	private static final SecureRandom random = new SecureRandom();

	private final SecretKeySpec key;

	public SessionCipher(byte[] key) {
		// The key length must be one AES accepts (16, 24 or 32 bytes). Otherwise the failure
		// appears at cipher init inside run, as a CryptoException.
		this.key = new SecretKeySpec(key, "AES");
	}

	@Override
	public byte[] encrypt(byte[] data) throws CryptoException {
		byte[] iv = new byte[12];
		random.nextBytes(iv);
		byte[] sealed = run(Cipher.ENCRYPT_MODE, iv, data);
		// Output layout is IV, then ciphertext, then a 16-byte tag. Example: 5 bytes of data give
		// 12 + 5 + 16 = 33 bytes.
		byte[] result = Arrays.copyOf(iv, iv.length + sealed.length);
		System.arraycopy(sealed, 0, result, iv.length, sealed.length);
		return result;
	}

	@Override
	public byte[] decrypt(byte[] data) throws CryptoException {
		// Input shorter than 12 bytes makes copyOfRange throw IllegalArgumentException, which is
		// not wrapped. A tag mismatch fails in doFinal and comes out as a CryptoException.
		return run(Cipher.DECRYPT_MODE, Arrays.copyOf(data, 12), Arrays.copyOfRange(data, 12, data.length));
	}

	private byte[] run(int mode, byte[] iv, byte[] data) throws CryptoException {
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			// The 128-bit tag length here must match on both sides for decryption to succeed.
			cipher.init(mode, key, new GCMParameterSpec(128, iv));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException cause) {
			throw new CryptoException(cause.toString(), cause);
		}
	}

}
