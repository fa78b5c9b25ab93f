/*
 * Pairs a numeric result code with its text; the service tests read it back as the last error
 * after a failed call.
 */
package com.garlator.sdk.remote.svs.vo;

/**
 * 错误信息
 *
 */
public class ErrorMsg {

	// 错误代码
	private int retCode;
	// 错误描述
	private String errorMsg;

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

}
