/*
 * Names the remote service endpoints: two session paths and one security path, plus operation
 * names grouped under the security path.
 */
package com.garlator.sdk.remote.common.constant;

/**
 * 请求类型名称
 *
 */
public class MethodConstant {

	// interface 
	public static final String openSession = "/interface/openSession";
	public static final String closeSession = "/interface/closeSession";
	
	// svs
	public static final String svs = "/interface/security";
	/**
	 * Operation names, unlike the paths, have no leading slash, and several differ from their
	 * field names; for example, svs_hash is digest and svs_verifyCert is validateCert.
	 */
	public static final String svs_signData = "signData";
	public static final String svs_signDataByHash = "signDataByHash";
	public static final String svs_verifySignData = "verifySignData";
	/**
	 * The field name and value differ here, because the value is getServerCertificate.
	 */
	public static final String svs_getContainerCert = "getServerCertificate";
	public static final String svs_verifyCert = "validateCert";
	public static final String svs_getCertInfo = "getCertInfo";
	public static final String svs_getExtTypeInfo = "getExtTypeInfo";
	public static final String svs_hash = "digest";
	public static final String svs_pkcs7EncodeSignedData = "signP7Data";
	public static final String svs_pkcs7DecodeSignedData = "verifyP7Data";
	public static final String svs_pkcs7EncodeEnvelopedData = "encryptP7Data";
	public static final String svs_pkcs7DecodeEnvelopedData = "decryptP7Data";
	public static final String svs_genRandom = "genRandom";
	public static final String svs_symmEncrypt = "encryptData";
	public static final String svs_symmDecrypt = "decryptData";
	public static final String svs_publicKeyEncByCert = "encryptByPublicKey";
	public static final String svs_privateKeyDec = "decryptByPrivateKey";
	
}
