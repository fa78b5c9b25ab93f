/*
 * Plain bean carrying certificate fields as the service reports them. Dates, serial number and
 * names are strings, and the signature value is raw bytes. setSignData keeps the very array it is
 * given and getSignData returns that same array, so a change made by either side shows through.
 * The service tests read the serial as uppercase hex, the issuer as a comma-separated DN and the
 * algorithm as a JCA name like SHA1withRSA.
 */
package com.garlator.sdk.remote.svs.vo;

/**
 * 证书信息
 *
 */
public class CertInfo {

	// 公钥（Base64）
	private String publicKey;
	// 证书主体
	private String subject;
	// 颁发者
	private String issuer;
	// 生效日期
	private String notBefore;
	// 截止日期
	private String notAfter;
	// 序列号
	private String serialNumber;
	// 签名算法
	private String signAlg;
	// 签名值
	private byte[] signData;

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public String getNotBefore() {
		return notBefore;
	}

	public void setNotBefore(String notBefore) {
		this.notBefore = notBefore;
	}

	public String getNotAfter() {
		return notAfter;
	}

	public void setNotAfter(String notAfter) {
		this.notAfter = notAfter;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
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

}
