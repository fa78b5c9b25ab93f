/*
 * Bean for a decoded P7 signed message: whether the signature verified, its algorithm, the raw
 * signature, the signer certificate as Base64 and the original data. verifyRet stays false until
 * it is set, and the byte-array setters keep the caller's arrays. The signed-and-enveloped form
 * extends it unchanged.
 */
package com.garlator.sdk.remote.svs.vo;

/**
 * P7签名数据信息
 *
 */
public class SignedDataInfo {

	// 签名验证结果
	private boolean verifyRet;
	// 签名算法
	private String signAlg;
	// 签名值
	private byte[] signData;
	// 签名者证书（Base64）
	private String signerCert;
	// 原文
	private byte[] sourceData;

	public boolean isVerifyRet() {
		return verifyRet;
	}

	public void setVerifyRet(boolean verifyRet) {
		this.verifyRet = verifyRet;
	}

	public String getSignAlg() {
		return signAlg;
	}

	public void setSignAlg(String signAlg) {
		this.signAlg = signAlg;
	}

	public byte[] getSignData() {
		return signData;
	}

	public void setSignData(byte[] signData) {
		this.signData = signData;
	}

	public String getSignerCert() {
		return signerCert;
	}

	public void setSignerCert(String signerCert) {
		this.signerCert = signerCert;
	}

	public byte[] getSourceData() {
		return sourceData;
	}

	public void setSourceData(byte[] sourceData) {
		this.sourceData = sourceData;
	}

}
