/*
 * Computes the SM3 digest of a whole byte array in one pass with BouncyCastle's SM3Digest.
 */
package com.garlator.sdk.common.sm2;

import org.bouncycastle.crypto.digests.SM3Digest;

/**
 * SM3杂凑
 */
public class SM3Hash {

	/**
	 * 返回32字节的SM3杂凑值
	 */
	public static byte[] getHashValue(byte[] data) {
		SM3Digest digest = new SM3Digest();
		digest.update(data, 0, data.length);
		// SM3 yields 32 bytes, and the buffer is sized from the digest itself.
		byte[] hash = new byte[digest.getDigestSize()];
		digest.doFinal(hash, 0);
		return hash;
	}
}
