/*
 * Checks whether certificate bytes look like PEM or Base64 text: it returns null for binary data,
 * and otherwise returns the text without spaces, CR or LF.
 */
package com.garlator.sdk.common;

public class SecurityHelper {
	/**
	 * 检查数据是否只含 PEM/BASE64 字符；不是则返回 null，是则返回去掉空格和换行后的数据
	 */
	public static byte[] checkPEM(byte[] data) {
		String charset = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/+= \r\n-";

		for (int i = 0; i < data.length; i++) {
			// A byte is promoted to int for indexOf, so any negative byte (0x80 to 0xFF) is not
			// found and yields null.
			if (charset.indexOf(data[i]) == -1) {
				return null;
			}
		}

		StringBuffer sb = new StringBuffer(data.length);
		String text = new String(data);

		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) != ' ' && text.charAt(i) != '\r' && text.charAt(i) != '\n') {
				sb.append(text.charAt(i));
			}
		}

		// Empty input passes the check and returns an empty array, not null.
		return sb.toString().getBytes();
	}
}
