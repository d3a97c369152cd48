/*
 * Checked exception for cipher failures. Its only constructor takes a message and the underlying
 * cause.
 */
package common.net.crypto;

/**
 * 加解密异常
 *
 */
public class CryptoException extends Exception {

	public CryptoException(String message, Throwable cause) {
		super(message, cause);
	}

}
