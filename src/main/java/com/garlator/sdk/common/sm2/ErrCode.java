/*
 * Integer result codes for SM2 signing and verification, where 0 is success and each nonzero value
 * names the step that failed.
 */
package com.garlator.sdk.common.sm2;

/**
 * SM2签名验签错误码，0表示成功
 */
public class ErrCode {
	public static final int SUCCESS = 0;
	// 参数错误
	public static final int SIG_PARAM_ERR = 1;
	// 大数参数错误
	public static final int SIG_BIG_PARAM_ERR = 2;
	// 计算e时参数错误
	public static final int SIG_GET_E_PARAM_ERR = 3;
	// 计算Za的杂凑失败
	public static final int SIG_GET_E_HASH_ZA_ERR = 4;
	// 计算e的杂凑失败
	public static final int SIG_GET_E_HASH_E_ERR = 5;
	// r不在[1,n-1]内
	public static final int SIG_R_OUTBOUND_ERR = 6;
	// s不在[1,n-1]内
	public static final int SIG_S_OUTBOUND_ERR = 7;
	// t为0
	public static final int SIG_T_ZERO_ERR = 8;
	// 计算出的R与r不等，验签失败
	public static final int SIG_R_r_DIFFERENT_ERR = 9;

	// 最后一次错误
	public static int mSignatureLastError = SUCCESS;

	/**
	 * Returns the static last-error field, a single value shared by every caller and thread in the
	 * JVM.
	 */
	public static int GetSignatureLastError() {
		return mSignatureLastError;
	}
}
