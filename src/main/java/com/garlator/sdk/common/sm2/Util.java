/*
 * Converters between bytes, hex text and fixed-width big-endian integers, relying on
 * BouncyCastle's Hex.
 */
package com.garlator.sdk.common.sm2;

import org.bouncycastle.util.encoders.Hex;

/**
 * 字节与16进制字符串、整数的转换
 */
public class Util {

	/**
	 * 从offset起的字节转换为16进制字符串
	 */
	public static String byteArrayToString(byte[] data, int offset) {
		return Hex.toHexString(data, offset, data.length - offset);
	}

	/**
	 * 16进制字符串转换为字节
	 */
	public static byte[] stringToByteArray(String hex) {
		return Hex.decode(hex);
	}

	/**
	 * 整数转换为len个字节，高位在前
	 */
	public static byte[] int2ByteArray(int value, int len) {
		byte[] data = new byte[len];
		// Fills from the last byte backwards, so value 258 with len 4 gives 00 00 01 02. The
		// unsigned shift makes any extra leading bytes zero, and a len below 4 drops the high
		// bytes.
		for (int i = len - 1; i >= 0; i--) {
			data[i] = (byte) value;
			value >>>= 8;
		}
		return data;
	}
}
