/*
 * Implements the signing-service interface as a thin HTTP client. Every operation except the
 * version lookup and the local Base64 helpers builds a string map, posts it with HttpClientUtil to
 * the configured base URL plus a path constant, and reads a JSON reply. Each request carries the
 * system id and password from the code and pin fields, and most pick their remote operation with
 * an interType value on the shared svs path. Binary inputs go out Base64-encoded, and binary
 * results come back Base64-encoded in the pk field. On a resultCode other than success, the code
 * and resultDesc are copied into the shared error object and the method returns null, false or
 * that code.
 */
package com.garlator.sdk.remote.svs.service;

import com.garlator.sdk.remote.common.constant.Config;
import com.garlator.sdk.remote.common.constant.MethodConstant;
import com.garlator.sdk.remote.common.constant.ResultCode;
import com.garlator.sdk.remote.common.util.HttpClientUtil;
import com.garlator.sdk.remote.svs.ISvsService;
import com.garlator.sdk.remote.svs.vo.CertInfo;
import com.garlator.sdk.remote.svs.vo.ErrorMsg;
import com.garlator.sdk.remote.svs.vo.SignedAndEnvelopedDataInfo;
import com.garlator.sdk.remote.svs.vo.SignedDataInfo;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.bouncycastle.util.encoders.Base64;

/**
 * svs服务接口实现
 *
 */
public class SvsServiceImpl implements ISvsService {
	private static Logger logger = Logger.getLogger(SvsServiceImpl.class);
	// svs服务访问地址
	private String url;
	// 系统标识码
	private String code;
	// 口令码
	private String pin;
	// 最后一次错误信息
	private ErrorMsg error = new ErrorMsg();

	/**
	 * Binds the instance to an explicit endpoint and credentials; url is used as a prefix, and
	 * each path constant is appended to it directly, with no separator added here.
	 */
	public SvsServiceImpl(String url, String code, String pin) {
		this.url = url;
		this.code = code;
		this.pin = pin;
	}

	/**
	 * Copies the static Config values as they are at construction time, so reassigning a Config
	 * field later does not change an instance that already exists.
	 */
	public SvsServiceImpl() {
		this.url = Config.url;
		this.code = Config.code;
		this.pin = Config.pin;
	}

	/**
	 * Posts only the credentials to the open-session path and keeps nothing from the reply, so
	 * later calls still authenticate by sending SystemId and SystemPwd themselves. It returns the
	 * raw resultCode, so callers compare it with ResultCode.SUCCESS instead of checking for null
	 * or false.
	 */
	@Override
	public int openDevice() {
		// 创建session
		Map<String, String> params = new HashMap<String, String>();
		params.put("SystemId", this.code);
		params.put("SystemPwd", this.pin);
		String httpUrl = this.url + MethodConstant.openSession;
		String ret = HttpClientUtil.post(httpUrl, params);
		// The reply must be a JSON object with an integer resultCode; resultDesc is read only when
		// that code is not success.
		JSONObject retJson = JSONObject.fromObject(ret);
		int retCode = retJson.getInt("resultCode");
		if (retCode != ResultCode.SUCCESS) {
			error.setRetCode(retCode);
			error.setErrorMsg(retJson.getString("resultDesc"));
		}
		return retCode;
	}

	/**
	 * Mirrors openDevice against the close-session path, with the same credentials, return value
	 * and error handling.
	 */
	@Override
	public int closeDevice() {
		// 关闭session
		Map<String, String> params = new HashMap<String, String>();
		params.put("SystemId", this.code);
		params.put("SystemPwd", this.pin);
		String httpUrl = this.url + MethodConstant.closeSession;
		String ret = HttpClientUtil.post(httpUrl, params);
		JSONObject retJson = JSONObject.fromObject(ret);
		int retCode = retJson.getInt("resultCode");
		if (retCode != ResultCode.SUCCESS) {
			error.setRetCode(retCode);
			error.setErrorMsg(retJson.getString("resultDesc"));
		}
		return retCode;
	}

	/**
	 * Answered from Config without any request, so it works even before openDevice.
	 */
	@Override
	public String getVersion() {
		return Config.version;
	}

	/**
	 * Local Bouncy Castle encoding used for every binary request field; for example, bytes 1, 2, 3
	 * become "AQID".
	 */
	@Override
	public String base64Encode(byte[] data) {
		return new String(Base64.encode(data));
	}

	/**
	 * Inverse of base64Encode, applied to every binary pk value; "AQID" decodes back to bytes 1,
	 * 2, 3.
	 */
	@Override
	public byte[] base64Decode(String data) {
		return Base64.decode(data);
	}

	/**
	 * Signs the raw data with the key in the named container. It returns null both when resultCode
	 * fails and when pk is empty, but only the first case updates the error object.
	 */
	@Override
	public byte[] sign(String containerName, String signAlg, byte[] inData) {
		// P1标准数字签名（原文）
		Map<String, String> params = new HashMap<String, String>();
		params.put("SystemId", this.code);
		params.put("SystemPwd", this.pin);
		params.put("interType", MethodConstant.svs_signData);
		params.put("Cont", containerName);
		// The service receives text fields only, so the message bytes travel Base64-encoded under
		// InData.
		params.put("InData", this.base64Encode(inData));
		params.put("SignAlg", signAlg);
		String httpUrl = this.url + MethodConstant.svs;
		String ret = HttpClientUtil.post(httpUrl, params);
		JSONObject retJson = JSONObject.fromObject(ret);
		int retCode = retJson.getInt("resultCode");
		if (retCode != ResultCode.SUCCESS) {
			error.setRetCode(retCode);
			error.setErrorMsg(retJson.getString("resultDesc"));
			return null;
		}
		// An empty pk is mapped to null rather than to an empty array; the other byte-returning
		// methods below follow the same rule.
		String pk = retJson.getString("pk");
		byte[] signData = null;
		if (pk != null && !"".equals(pk)) {
			signData = this.base64Decode(pk);
		}
		return signData;
	}

	/**
	 * Same request shape as sign, differing only in interType, so inData here is a digest the
	 * caller has already computed, for example with hash, and not the message itself.
	 */
	@Override
	public byte[] signByHash(String containerName, String signAlg, byte[] inData) {
		// P1标准数字签名（HASH值）
		Map<String, String> params = new HashMap<String, String>();
		params.put("SystemId", this.code);
		params.put("SystemPwd", this.pin);
		params.put("interType", MethodConstant.svs_signDataByHash);
		params.put("Cont", containerName);
		params.put("InData", this.base64Encode(inData));
		params.put("SignAlg", signAlg);
		String httpUrl = this.url + MethodConstant.svs;
		String ret = HttpClientUtil.post(httpUrl, params);
		JSONObject retJson = JSONObject.fromObject(ret);
		int retCode = retJson.getInt("resultCode");
		if (retCode != ResultCode.SUCCESS) {
			error.setRetCode(retCode);
			error.setErrorMsg(retJson.getString("resultDesc"));
			return null;
		}
		String pk = retJson.getString("pk");
		byte[] signData = null;
		if (pk != null && !"".equals(pk)) {
			signData = this.base64Decode(pk);
		}
		return signData;
	}

	/**
	 * Sends the certificate text unchanged, with the data and the signature Base64-encoded. A
	 * false result can mean two things: a failed resultCode, which also updates the error object,
	 * or a successful call whose boolean pk reports that the signature does not match.
	 */
	@Override
	public boolean verifySignByCert(String cert, String signAlg, byte[] inData, byte[] signData) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("SystemId", this.code);
		params.put("SystemPwd", this.pin);
		params.put("interType", MethodConstant.svs_verifySignData);
		params.put("Cert", cert);
		params.put("InData", this.base64Encode(inData));
		params.put("SignValue", this.base64Encode(signData));
		params.put("SignAlg", signAlg);
		String httpUrl = this.url + MethodConstant.svs;
		String ret = HttpClientUtil.post(httpUrl, params);
		JSONObject retJson = JSONObject.fromObject(ret);
		int retCode = retJson.getInt("resultCode");
		if (retCode != ResultCode.SUCCESS) {
			error.setRetCode(retCode);
			error.setErrorMsg(retJson.getString("resultDesc"));
			return false;
		}
		boolean pk = retJson.getBoolean("pk");
		return pk;
	}

	/**
	 * type is sent as its decimal string, so 1 becomes "1". The certificate string in pk is
	 * returned unchanged, and unlike the byte-returning methods, an empty pk is not mapped to
	 * null.
	 */
	@Override
	public String getContainerCert(String containerName, int type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("SystemId", this.code);
		params.put("SystemPwd", this.pin);
		params.put("interType", MethodConstant.svs_getContainerCert);
		params.put("Cont", containerName);
		params.put("Type", type + "");
		String httpUrl = this.url + MethodConstant.svs;
		String ret = HttpClientUtil.post(httpUrl, params);
		JSONObject retJson = JSONObject.fromObject(ret);
		int retCode = retJson.getInt("resultCode");
		if (retCode != ResultCode.SUCCESS) {
			error.setRetCode(retCode);
			error.setErrorMsg(retJson.getString("resultDesc"));
			return null;
		}
		String cert = retJson.getString("pk");
		return cert;
	}

	/**
	 * Here pk is a nested JSON object. Each of its string fields is copied into CertInfo, and only
	 * signData is Base64-decoded into bytes, so the nested object has to carry every key read
	 * below.
	 */
	@Override
	public CertInfo getCertInfo(String cert) {
		// 获取证书信息
		Map<String, String> params = new HashMap<String, String>();
		params.put("SystemId", this.code);
		params.put("SystemPwd", this.pin);
		params.put("interType", MethodConstant.svs_getCertInfo);
		params.put("Cert", cert);
		String httpUrl = this.url + MethodConstant.svs;
		String ret = HttpClientUtil.post(httpUrl, params);
		JSONObject retJson = JSONObject.fromObject(ret);
		int retCode = retJson.getInt("resultCode");
		if (retCode != ResultCode.SUCCESS) {
			error.setRetCode(retCode);
			error.setErrorMsg(retJson.getString("resultDesc"));
			return null;
		}
		CertInfo certInfo = null;
		JSONObject pk = retJson.getJSONObject("pk");
		if (pk != null) {
			certInfo = new CertInfo();
			certInfo.setPublicKey(pk.getString("publicKey"));
			certInfo.setSubject(pk.getString("subject"));
			certInfo.setIssuer(pk.getString("issuer"));
			certInfo.setNotBefore(pk.getString("notBefore"));
			certInfo.setNotAfter(pk.getString("notAfter"));
			certInfo.setSerialNumber(pk.getString("serialNumber"));
			certInfo.setSignAlg(pk.getString("signAlg"));
			certInfo.setSignData(this.base64Decode(pk.getString("signData")));
		}
		return certInfo;
	}

	/**
	 * The extension value for the given OID comes back as a string, and an empty pk becomes null,
	 * so a null result may come from a failed call or from an empty value.
	 */
	@Override
	public String getExtTypeInfo(String cert, String oid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("SystemId", this.code);
		params.put("SystemPwd", this.pin);
		params.put("interType", MethodConstant.svs_getExtTypeInfo);
		params.put("Cert", cert);
		params.put("Oid", oid);
		String httpUrl = this.url + MethodConstant.svs;
		String ret = HttpClientUtil.post(httpUrl, params);
		JSONObject retJson = JSONObject.fromObject(ret);
		int retCode = retJson.getInt("resultCode");
		if (retCode != ResultCode.SUCCESS) {
			error.setRetCode(retCode);
			error.setErrorMsg(retJson.getString("resultDesc"));
			return null;
		}
		String pk = retJson.getString("pk");
		String value = null;
		if (pk != null && !"".equals(pk)) {
			value = pk;
		}
		return value;
	}

	/**
	 * As with verifySignByCert, false covers both a failed call and a certificate the service
	 * judged invalid; only the first case writes the error object.
	 */
	@Override
	public boolean verifyCert(String cert) {
		// 验证证书
		Map<String, String> params = new HashMap<String, String>();
		params.put("SystemId", this.code);
		params.put("SystemPwd", this.pin);
		params.put("interType", MethodConstant.svs_verifyCert);
		params.put("Cert", cert);
		String httpUrl = this.url + MethodConstant.svs;
		String ret = HttpClientUtil.post(httpUrl, params);
		JSONObject retJson = JSONObject.fromObject(ret);
		int retCode = retJson.getInt("resultCode");
		if (retCode != ResultCode.SUCCESS) {
			error.setRetCode(retCode);
			error.setErrorMsg(retJson.getString("resultDesc"));
			return false;
		}
		boolean pk = retJson.getBoolean("pk");
		return pk;
	}

	/**
	 * The digest is computed remotely by the algorithm name sent in AlgType, and the digest bytes
	 * are decoded from pk.
	 */
	@Override
	public byte[] hash(String hashAlg, byte[] inData) {
		// HASH
		Map<String, String> params = new HashMap<String, String>();
		params.put("SystemId", this.code);
		params.put("SystemPwd", this.pin);
		params.put("interType", MethodConstant.svs_hash);
		params.put("AlgType", hashAlg);
		params.put("InData", this.base64Encode(inData));
		String httpUrl = this.url + MethodConstant.svs;
		String ret = HttpClientUtil.post(httpUrl, params);
		JSONObject retJson = JSONObject.fromObject(ret);
		int retCode = retJson.getInt("resultCode");
		if (retCode != ResultCode.SUCCESS) {
			error.setRetCode(retCode);
			error.setErrorMsg(retJson.getString("resultDesc"));
			return null;
		}
		String pk = retJson.getString("pk");
		byte[] hashData = null;
		if (pk != null && !"".equals(pk)) {
			hashData = this.base64Decode(pk);
		}
		return hashData;
	}

	/**
	 * Produces PKCS#7 signed data with the container key. Its output is what pkcs7DecodeSignedData
	 * accepts and what pkcs7EncodeSignedAndEnvelopedData passes to the envelope step.
	 */
	@Override
	public byte[] pkcs7EncodeSignedData(String containerName, String signAlg, byte[] inData) {
		// P7标准数字信封签名
		Map<String, String> params = new HashMap<String, String>();
		params.put("SystemId", this.code);
		params.put("SystemPwd", this.pin);
		params.put("interType", MethodConstant.svs_pkcs7EncodeSignedData);
		params.put("Cont", containerName);
		params.put("InData", this.base64Encode(inData));
		params.put("SignAlg", signAlg);
		String httpUrl = this.url + MethodConstant.svs;
		String ret = HttpClientUtil.post(httpUrl, params);
		JSONObject retJson = JSONObject.fromObject(ret);
		int retCode = retJson.getInt("resultCode");
		if (retCode != ResultCode.SUCCESS) {
			error.setRetCode(retCode);
			error.setErrorMsg(retJson.getString("resultDesc"));
			return null;
		}
		String pk = retJson.getString("pk");
		byte[] signData = null;
		if (pk != null && !"".equals(pk)) {
			signData = this.base64Decode(pk);
		}
		return signData;
	}

	/**
	 * Sends the whole signed structure as SignValue and maps the nested pk object: signData and
	 * sourceData are Base64-decoded, while signAlg and signerCert stay strings. A non-null result
	 * does not by itself mean the signature verified, so callers must read verifyRet.
	 */
	@Override
	public SignedDataInfo pkcs7DecodeSignedData(byte[] signData) {
		// P7验证标准数字信封签名
		Map<String, String> params = new HashMap<String, String>();
		params.put("SystemId", this.code);
		params.put("SystemPwd", this.pin);
		params.put("interType", MethodConstant.svs_pkcs7DecodeSignedData);
		params.put("SignValue", this.base64Encode(signData));
		String httpUrl = this.url + MethodConstant.svs;
		String ret = HttpClientUtil.post(httpUrl, params);
		JSONObject retJson = JSONObject.fromObject(ret);
		int retCode = retJson.getInt("resultCode");
		if (retCode != ResultCode.SUCCESS) {
			error.setRetCode(retCode);
			error.setErrorMsg(retJson.getString("resultDesc"));
			return null;
		}
		SignedDataInfo signedDataInfo = null;
		JSONObject pk = retJson.getJSONObject("pk");
		if (pk != null) {
			signedDataInfo = new SignedDataInfo();
			signedDataInfo.setVerifyRet(pk.getBoolean("verifyRet"));
			signedDataInfo.setSignAlg(pk.getString("signAlg"));
			signedDataInfo.setSignData(this.base64Decode(pk.getString("signData")));
			signedDataInfo.setSignerCert(pk.getString("signerCert"));
			signedDataInfo.setSourceData(this.base64Decode(pk.getString("sourceData")));
		}
		return signedDataInfo;
	}

	/**
	 * Encrypts for the holder of cert, with symmAlg naming the content cipher; the envelope bytes
	 * are decoded from pk.
	 */
	@Override
	public byte[] pkcs7EncodeEnvelopedData(String cert, String symmAlg, byte[] inData) {
		// P7标准数字信封加密
		Map<String, String> params = new HashMap<String, String>();
		params.put("SystemId", this.code);
		params.put("SystemPwd", this.pin);
		params.put("interType", MethodConstant.svs_pkcs7EncodeEnvelopedData);
		params.put("Cert", cert);
		params.put("InData", this.base64Encode(inData));
		params.put("SymmAlg", symmAlg);
		String httpUrl = this.url + MethodConstant.svs;
		String ret = HttpClientUtil.post(httpUrl, params);
		JSONObject retJson = JSONObject.fromObject(ret);
		int retCode = retJson.getInt("resultCode");
		if (retCode != ResultCode.SUCCESS) {
			error.setRetCode(retCode);
			error.setErrorMsg(retJson.getString("resultDesc"));
			return null;
		}
		String pk = retJson.getString("pk");
		byte[] encData = null;
		if (pk != null && !"".equals(pk)) {
			encData = this.base64Decode(pk);
		}
		return encData;
	}

	/**
	 * Opens an envelope with the private key in the named container; the envelope goes out as
	 * EncValue, and the recovered content is decoded from pk.
	 */
	@Override
	public byte[] pkcs7DecodeEnvelopedData(String containerName, byte[] encData) {
		// p7标准数字信封解密
		Map<String, String> params = new HashMap<String, String>();
		params.put("SystemId", this.code);
		params.put("SystemPwd", this.pin);
		params.put("interType", MethodConstant.svs_pkcs7DecodeEnvelopedData);
		params.put("Cont", containerName);
		params.put("EncValue", this.base64Encode(encData));
		String httpUrl = this.url + MethodConstant.svs;
		String ret = HttpClientUtil.post(httpUrl, params);
		JSONObject retJson = JSONObject.fromObject(ret);
		int retCode = retJson.getInt("resultCode");
		if (retCode != ResultCode.SUCCESS) {
			error.setRetCode(retCode);
			error.setErrorMsg(retJson.getString("resultDesc"));
			return null;
		}
		String pk = retJson.getString("pk");
		byte[] inData = null;
		if (pk != null && !"".equals(pk)) {
			inData = this.base64Decode(pk);
		}
		return inData;
	}

	/**
	 * Composed of pkcs7EncodeSignedData with the container, then pkcs7EncodeEnvelopedData for cert;
	 * null when either step fails.
	 */
	public byte[] pkcs7EncodeSignedAndEnvelopedData(String containerName, String signAlg, String cert, String symmAlg,
			byte[] inData) {
		// 组合指令（P7标准数字信封签名-加密）
		byte[] signData = this.pkcs7EncodeSignedData(containerName, signAlg, inData);
		// Returning here means no envelope request is sent when signing failed or came back empty.
		if (signData == null) {
			return null;
		}
		// The whole PKCS#7 signed structure, not the original inData, becomes the envelope
		// content, which is what the decoding composite expects to find inside.
		return this.pkcs7EncodeEnvelopedData(cert, symmAlg, signData);
	}

	/**
	 * Composed of pkcs7DecodeEnvelopedData with the container, then pkcs7DecodeSignedData; null when
	 * either step fails.
	 */
	public SignedAndEnvelopedDataInfo pkcs7DecodeSignedAndEnvelopedData(String containerName, byte[] encData) {
		// 组合指令（P7标准数字信封解密-验证）
		byte[] signData = this.pkcs7DecodeEnvelopedData(containerName, encData);
		// Verification is requested only when decryption produced bytes, running in the reverse
		// order of encoding: envelope first, then signed data.
		SignedDataInfo signedDataInfo = signData == null ? null : this.pkcs7DecodeSignedData(signData);
		if (signedDataInfo == null) {
			return null;
		}
		// Copies the five fields one by one into the combined type instead of returning the
		// SignedDataInfo itself; callers must still check verifyRet.
		SignedAndEnvelopedDataInfo info = new SignedAndEnvelopedDataInfo();
		info.setVerifyRet(signedDataInfo.isVerifyRet());
		info.setSignAlg(signedDataInfo.getSignAlg());
		info.setSignData(signedDataInfo.getSignData());
		info.setSignerCert(signedDataInfo.getSignerCert());
		info.setSourceData(signedDataInfo.getSourceData());
		return info;
	}

	/**
	 * length is sent as a decimal string, so 16 becomes "16". The random value is returned as the
	 * pk string without Base64 decoding, and an empty pk gives null.
	 */
	@Override
	public String genRandom(int length) {
		// 生成随机数
		Map<String, String> params = new HashMap<String, String>();
		params.put("SystemId", this.code);
		params.put("SystemPwd", this.pin);
		params.put("interType", MethodConstant.svs_genRandom);
		params.put("RandomLen", length + "");
		String httpUrl = this.url + MethodConstant.svs;
		String ret = HttpClientUtil.post(httpUrl, params);
		JSONObject retJson = JSONObject.fromObject(ret);
		int retCode = retJson.getInt("resultCode");
		if (retCode != ResultCode.SUCCESS) {
			error.setRetCode(retCode);
			error.setErrorMsg(retJson.getString("resultDesc"));
			return null;
		}
		String pk = retJson.getString("pk");
		String random = null;
		if (pk != null && !"".equals(pk)) {
			random = pk;
		}
		return random;
	}

	/**
	 * The key is passed as a string and the algorithm name goes in AlgType; plaintext and
	 * ciphertext both cross the wire Base64-encoded.
	 */
	@Override
	public byte[] symmEncrypt(String key, String symmAlg, byte[] inData) {
		// 对称加密
		Map<String, String> params = new HashMap<String, String>();
		params.put("SystemId", this.code);
		params.put("SystemPwd", this.pin);
		params.put("interType", MethodConstant.svs_symmEncrypt);
		params.put("Key", key);
		params.put("InData", this.base64Encode(inData));
		params.put("AlgType", symmAlg);
		String httpUrl = this.url + MethodConstant.svs;
		String ret = HttpClientUtil.post(httpUrl, params);
		JSONObject retJson = JSONObject.fromObject(ret);
		int retCode = retJson.getInt("resultCode");
		if (retCode != ResultCode.SUCCESS) {
			error.setRetCode(retCode);
			error.setErrorMsg(retJson.getString("resultDesc"));
			return null;
		}
		String pk = retJson.getString("pk");
		byte[] encData = null;
		if (pk != null && !"".equals(pk)) {
			encData = this.base64Decode(pk);
		}
		return encData;
	}

	/**
	 * Sends the ciphertext in the same InData field that symmEncrypt uses for plaintext, so only
	 * interType tells the service which direction to run.
	 */
	@Override
	public byte[] symmDecrypt(String key, String symmAlg, byte[] encData) {
		// 对称解密
		Map<String, String> params = new HashMap<String, String>();
		params.put("SystemId", this.code);
		params.put("SystemPwd", this.pin);
		params.put("interType", MethodConstant.svs_symmDecrypt);
		params.put("Key", key);
		params.put("InData", this.base64Encode(encData));
		params.put("AlgType", symmAlg);
		String httpUrl = this.url + MethodConstant.svs;
		String ret = HttpClientUtil.post(httpUrl, params);
		JSONObject retJson = JSONObject.fromObject(ret);
		int retCode = retJson.getInt("resultCode");
		if (retCode != ResultCode.SUCCESS) {
			error.setRetCode(retCode);
			error.setErrorMsg(retJson.getString("resultDesc"));
			return null;
		}
		String pk = retJson.getString("pk");
		byte[] data = null;
		if (pk != null && !"".equals(pk)) {
			data = this.base64Decode(pk);
		}
		return data;
	}

	/**
	 * Counterpart of privateKeyDec: the data is encrypted with the public key inside cert, and the
	 * algorithm name is sent in AlgType.
	 */
	@Override
	public byte[] publicKeyEncByCert(String cert, String alg, byte[] inData) {
		// 证书公钥加密
		Map<String, String> params = new HashMap<String, String>();
		params.put("SystemId", this.code);
		params.put("SystemPwd", this.pin);
		params.put("interType", MethodConstant.svs_publicKeyEncByCert);
		params.put("Cert", cert);
		params.put("InData", this.base64Encode(inData));
		params.put("AlgType", alg);
		String httpUrl = this.url + MethodConstant.svs;
		String ret = HttpClientUtil.post(httpUrl, params);
		JSONObject retJson = JSONObject.fromObject(ret);
		int retCode = retJson.getInt("resultCode");
		if (retCode != ResultCode.SUCCESS) {
			error.setRetCode(retCode);
			error.setErrorMsg(retJson.getString("resultDesc"));
			return null;
		}
		String pk = retJson.getString("pk");
		byte[] encData = null;
		if (pk != null && !"".equals(pk)) {
			encData = this.base64Decode(pk);
		}
		return encData;
	}

	/**
	 * Ciphertext goes in InData like the other requests; a null return means either a failed call
	 * or an empty pk.
	 */
	@Override
	public byte[] privateKeyDec(String containerName, String alg, byte[] encData) {
		// 容器私钥解密
		Map<String, String> params = new HashMap<String, String>();
		params.put("SystemId", this.code);
		params.put("SystemPwd", this.pin);
		params.put("interType", MethodConstant.svs_privateKeyDec);
		params.put("Cont", containerName);
		params.put("InData", this.base64Encode(encData));
		params.put("AlgType", alg);
		String httpUrl = this.url + MethodConstant.svs;
		String ret = HttpClientUtil.post(httpUrl, params);
		JSONObject retJson = JSONObject.fromObject(ret);
		int retCode = retJson.getInt("resultCode");
		if (retCode != ResultCode.SUCCESS) {
			error.setRetCode(retCode);
			error.setErrorMsg(retJson.getString("resultDesc"));
			return null;
		}
		String pk = retJson.getString("pk");
		byte[] data = null;
		if (pk != null && !"".equals(pk)) {
			data = this.base64Decode(pk);
		}
		return data;
	}

	/**
	 * Returns the shared error object itself, not a copy, so a later failing call on this instance
	 * overwrites what the caller holds. Read it right after the call that returned null, false or
	 * a non-success code.
	 */
	@Override
	public ErrorMsg getLastError() {
		return error;
	}

}
