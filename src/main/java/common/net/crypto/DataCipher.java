/*
 * A pair of byte transforms: encrypt seals outgoing data and decrypt opens incoming data, with
 * failures reported as a checked CryptoException.
 */
package common.net.crypto;

/**
 * 数据加解密
 *
 */
public interface DataCipher {

	byte[] encrypt(byte[] data) throws CryptoException;

	byte[] decrypt(byte[] data) throws CryptoException;

}
