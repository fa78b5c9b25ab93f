/*
 * Wraps a remote signing and verification service in an error-code style API. Each operation first
 * resets the public result fields with clear(), then does its work, and reports the outcome
 * through errCode and errMsg plus strResult, bResult and lenResult instead of throwing. The
 * no-argument constructor reads the service address, app code, pin and the hash and key algorithm
 * names from a properties file; the three-argument one takes the address and credentials directly.
 * openDevice stores the key container name that sign, signData and the readCert methods then send
 * to the service, so it has to be called before them. One instance holds one set of results, and
 * each call overwrites what the previous call left.
 */
package isc.authclt;

import com.garlator.sdk.common.CertificateInfo;
import com.garlator.sdk.common.DateFormater;
import com.garlator.sdk.remote.svs.ISvsService;
import com.garlator.sdk.remote.svs.service.SvsServiceImpl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.crypto.Cipher;

import org.apache.log4j.Logger;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

public class IscJcrypt {
	
	private static Logger logger = Logger.getLogger(IscJcrypt.class);

	/**
	 * Result code of the last operation. It is 0 on success, 11 for an empty or illegal argument,
	 * 21 when the service throws or an algorithm name is not supported, 31 when a signature does
	 * not verify, and 32 when no certificate is returned.
	 */
	public int errCode;
	public String errMsg;
	/**
	 * Text form of the last result, as hex or Base64 depending on dwFlags. In most methods it
	 * stays null when dwFlags matches none of the handled values.
	 */
	public String strResult;
	public byte[] bResult;
	/**
	 * Byte length of bResult after a successful hash, signature or certificate read.
	 * digestData(String) leaves it at 0.
	 */
	public int lenResult = 0;
	/**
	 * Container name sent to the service. It is null until openDevice succeeds, and once set it
	 * always contains "Cont".
	 */
	private String strContainer;
	
	/**
	 * Combined with keyAlg as hashAlg + "with" + keyAlg by sign and verifySign, and used alone by
	 * digestData(String). Only the no-argument constructor sets it.
	 */
	private String hashAlg;	// hash算法
	private String keyAlg;	// 秘钥算法
	
	/**
	 * Stays null when the properties file cannot be read. Every call that uses it sits inside a
	 * try block, so the resulting NullPointerException is reported as code 21.
	 */
	private ISvsService svsService;
	
	/**
	 * Loads settings through init(). If the file cannot be read, the constructor returns early and
	 * leaves svsService, hashAlg and keyAlg null. ResourceBundle.getString throws
	 * MissingResourceException when a key is absent, and that escapes the constructor.
	 */
	public IscJcrypt() {
		logger.info("enter IscJcrypt...");
		ResourceBundle rb = init();
		if (rb == null) {
			return;
		}
		String url = rb.getString("url");
		String code = rb.getString("code");
		String pin = rb.getString("pin");
		hashAlg = rb.getString("hashAlg");
		keyAlg = rb.getString("keyAlg");
		logger.info("url: " + url);
		logger.info("code: " + code);
		// The pin is masked in the log, while url and code are written in full.
		logger.info("pin: ******");
		svsService = new SvsServiceImpl(url, code, pin);
	}
	
	/**
	 * Sets only the service. hashAlg and keyAlg stay null, yet digestData(String), sign and
	 * verifySign read them.
	 */
	public IscJcrypt(String url, String appCode, String appPwd) {
		svsService = new SvsServiceImpl(url, appCode, appPwd);
	}
	
	/**
	 * 获取属性文件
	 */
	private ResourceBundle init() {
		// Fixed absolute path, so every instance built with the no-argument constructor reads the
		// same file.
		String proFilePath = "/usr/local/phgcs/sheca.properties";
		logger.info("sheca properties : " + proFilePath);
		ResourceBundle rb = null;
		// try-with-resources closes the stream whether or not parsing succeeds. Any failure is
		// printed and swallowed, and null is returned so the constructor can stop.
		try (BufferedInputStream inputStream = new BufferedInputStream(
					new FileInputStream(proFilePath))) {
			rb = new PropertyResourceBundle(inputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rb;
	}

	/**
	 * Called first by every operation that reports through the result fields, so a failed call
	 * never leaves the previous call's strResult or bResult behind. getCertInfo and openDevice do
	 * not call it.
	 */
	private void clear() {
		this.errCode = 0;
		this.errMsg = "";
		this.strResult = null;
		this.bResult = null;
		this.lenResult = 0;
	}

	/**
	 * 
	 * 功能说明：打开设备，设置要使用的密钥容器
	 * 
	 * @param strProvider
	 *            加密服务提供者名称
	 * @param strContainer
	 *            指定要打开的密钥容器
	 * @param nProvType
	 *            密码服务提供者类型名称
	 * @param strPassword
	 *            用户密码(该参数预留)
	 * @return 返回错误码
	 */
	public int openDevice(String strProvider, String strContainer,
			int nProvType, String strPassword) {
		logger.info("enter openDevice...");
		logger.info("openDevice param 1: " + strProvider);
		logger.info("openDevice param 2: " + strContainer);
		logger.info("openDevice param 3: " + nProvType);
		logger.info("openDevice param 4: ******");
		// The test is contains, not startsWith. "abc" becomes "Contabc", while "myCont1" is kept
		// as it is. A null container throws a NullPointerException here.
		if(!strContainer.contains("Cont")){
			this.strContainer = "Cont" + strContainer;
		}else {
			this.strContainer = strContainer;
		}
		// Logs the parameter, not the possibly prefixed field value.
		logger.info("openDevice container: " + strContainer);
		return 0;
	}

	/**
	 * 
	 * 功能说明：打开设备，取容器名中RSA/ECC之后的部分作为密钥容器
	 * 
	 * @param strContainer
	 *            指定要打开的密钥容器
	 * @return 返回错误码
	 */
	public int openDevice(String strContainer) {
		logger.info("openDevice container: " + strContainer);
		// Neither openDevice overload calls clear(), so on success errCode and errMsg keep
		// whatever the previous call left even though 0 is returned.
		if(strContainer != null) {
			String upperContainer = strContainer.toUpperCase();
			int index = 0;
			// The search is case-insensitive but the cut is made on the original string, which
			// works because the match is three characters long either way. "RSA" is checked before
			// "ECC". For example "ecc_RSA9" becomes "9" and then "Cont9", and "SM2Cont5" matches
			// neither, so index stays 0 and it is stored unchanged.
			if(upperContainer.contains("RSA")) {
				index = upperContainer.indexOf("RSA") + 3;
			} else if(upperContainer.contains("ECC")) {
				index = upperContainer.indexOf("ECC") + 3;
			}
			strContainer = strContainer.substring(index);
		} else {
			// Null input sets code 11 and leaves any previously stored container in place.
			this.errCode = 11;
			this.errMsg = "\u53c2\u6570\u4e3a\u7a7a\u6216\u4e0d\u5408\u6cd5";
			return this.errCode;
		}
		
		if(!strContainer.contains("Cont")){
			this.strContainer = "Cont" + strContainer;
		}else {
			this.strContainer = strContainer;
		}
		return 0;
	}

	/**
	 * 
	 * 功能说明：关闭设备.
	 * 
	 * @return 返回错误码
	 */
	public int closeDevice() {
		// 该方法无操作
		return 0;
	}

	/**
	 * 
	 * 功能说明：(证书方式)可以对任意数据做HASH运算。 用于构造签名原文数据。 hash算法取自配置文件，
	 * 结果为Base64编码。
	 * 
	 * @param strData
	 *            反HASH的原文数据
	 * 
	 * @return 返回错误码
	 */
	public int digestData(String strData) {
		// Hashes the UTF-8 bytes of strData with the configured hashAlg. The result is Base64
		// encoded with newlines, tabs and carriage returns removed, and lenResult is not set.
		clear();
		logger.info("digestData strData: " + strData);
		if(strData == null || "".equals(strData)){
			this.errCode = 11;
			this.errMsg = "\u53c2\u6570\u4e3a\u7a7a\u6216\u4e0d\u5408\u6cd5";
			return this.errCode;
		}
		
		try {
			bResult = svsService.hash(hashAlg, strData.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			this.errCode = 21;
			this.errMsg = "\u63a5\u53e3\u670d\u52a1\u5f02\u5e38";
			return this.errCode;
		}
		
		strResult = new String(Base64.encode(bResult));
		// The log line is written before the whitespace is stripped.
		logger.info("digestData strResult: " + strResult);
        // Removes any line breaks and tabs from the Base64 text so the result is a single token.
        strResult = strResult.replaceAll("\n", "").replaceAll("\t", "").replaceAll("\r", "");

		return this.errCode;

	}

	/**
	 * 
	 * 功能说明：(证书方式)可以对任意数据做HASH运算。 用于构造签名原文数据。
	 * 
	 * @param strData
	 *            反HASH的原文数据
	 * @param lenData
	 *            反HASH的原文数据长度 等于strData长度的一半时按16进制串解码,否则按UTF-8字符串处理
	 * @param strAlgid
	 *            "SHA1"或"GBSM3"，为空时使用SHA1
	 * @param dwFlags
	 *            0或0x0010_0000 返回16进制结果 0x0040_0000 返回Base64结果
	 * 
	 * @return 返回错误码
	 */
	public int digestData(String strData, int lenData, String strAlgid,
			int dwFlags) {
		clear();
		logger.info("digestData param 1: " + strData);
		logger.info("digestData param 2: " + lenData);
		logger.info("digestData param 3: " + strAlgid);
		logger.info("digestData param 4: " + dwFlags);
		if(strData == null || "".equals(strData)){
			this.errCode = 11;
			this.errMsg = "\u53c2\u6570\u4e3a\u7a7a\u6216\u4e0d\u5408\u6cd5";
			return this.errCode;
		}
		
		// Maps the caller's algorithm name to the name the service gets. Null or empty becomes
		// "SHA1", and "GBSM3" becomes "SM3". Any other name fails with code 21, and the message
		// ends with ":" and the rejected name.
		if(strAlgid == null || "".equals(strAlgid)) {
			strAlgid = "SHA1";
		}else if("SHA1".equals(strAlgid)){
			strAlgid = "SHA1";
		}else if("GBSM3".equals(strAlgid)){
			strAlgid = "SM3";
		}else{
			this.errCode = 21;
			this.errMsg = "\u63a5\u53e3\u670d\u52a1\u5f02\u5e38" + ":" + strAlgid;
			return this.errCode;
		}
		
		try {
			byte[] strDatab = null;
			// Input interpretation rule shared by the signing and verifying methods. With strData
			// "0a1b", lenData 2 decodes to the two bytes 0x0a and 0x1b, while lenData 4 hashes the
			// four UTF-8 characters. Integer division means a 5-character string matches lenData
			// 2.
			if(lenData == (strData.length()/2)){
				strDatab = Hex.decode(strData);
			}else{
				strDatab = strData.getBytes("UTF-8");
			}
			bResult = svsService.hash(strAlgid, strDatab);
		} catch (Exception e) {
			e.printStackTrace();
			this.errCode = 21;
			this.errMsg = "\u63a5\u53e3\u670d\u52a1\u5f02\u5e38";
			return this.errCode;
		}
		
		this.lenResult = bResult.length;
		// 1048576 is 0x0010_0000 and 4194304 is 0x0040_0000, as in the javadoc. For any other
		// flag, bResult and lenResult are set, errCode stays 0 and strResult remains null.
		if (dwFlags == 0 || dwFlags == 1048576) {
			// 16进制结果
			strResult = Hex.toHexString(bResult);
		} else if (dwFlags == 4194304) {
			// Base64结果，去除换行
			strResult = new String(Base64.encode(bResult));
			strResult = strResult.replaceAll("\n", "").replaceAll("\t", "").replaceAll("\r", "");
		}
		logger.info("digestData strResult: " + strResult);

		return this.errCode;
	}

	/**
	 * 
	 * 功能说明：(证书方式) 对任意数据做包含证书公钥和IDa的HASH运算。
	 * 
	 * @param strData
	 *            反HASH的原文数据
	 * @param lenData
	 *            反HASH的原文数据长度
	 * @param strAlgid
	 *            算法ID
	 * @param strCert
	 *            反HASH证书数据包
	 * @param strPucID
	 *            公钥ID标识
	 * @param dwFlags
	 *            类型或者属性
	 * 
	 * @return 返回错误码
	 */
	public int digestData(String strData, int lenData, String strAlgid,
			String strCert, String strPucID, int dwFlags) {
		// 该方法无操作
		return 0;
	}

	/**
	 * 
	 * 功能说明：(证书方式)在HASH后用户的私钥对摘要签名
	 * 
	 * @param strData
	 *            反HASH的原文数据
	 * @param lenData
	 *            反HASH的原文数据长度 等于strData长度的一半时按16进制串解码,否则按UTF-8字符串处理
	 * @param strSignAlgid
	 *            签名算法ID，不使用，签名算法由配置的hashAlg和keyAlg组成
	 * @param dwFlags
	 *            0、0x0010_0000或0x0000_0010 返回16进制结果 0x0040_0000 返回Base64结果(去除换行)
	 *            0x0041_0000 返回Base64结果
	 * @return 返回错误码
	 */
	public int sign(String strData, int lenData, String strSignAlgid,
			int dwFlags) {
		// The hash and key-container signing happens remotely. strContainer must already have been
		// set by openDevice, otherwise null is sent as the container.
		clear();
		logger.info("sign param 1: " + strData);
		logger.info("sign param 2: " + lenData);
		logger.info("sign param 3: " + strSignAlgid);
		logger.info("sign param 4: " + dwFlags);
		
		// Only an empty strData is rejected here. A null container or unset algorithm surfaces
		// later as code 21 if the service throws.
		if(strData == null || "".equals(strData)){
			this.errCode = 11;
			this.errMsg = "\u53c2\u6570\u4e3a\u7a7a\u6216\u4e0d\u5408\u6cd5"; 
			return this.errCode;
		}
		
		try {
			byte[] strDatab = null;
			if(lenData == (strData.length()/2)){
				strDatab = Hex.decode(strData);
			}else{
				strDatab = strData.getBytes("UTF-8");
			}

			// The caller's strSignAlgid is always overwritten with the configured combination, for
			// example "SHA256withRSA" when hashAlg is SHA256 and keyAlg is RSA.
			strSignAlgid = hashAlg + "with" + keyAlg;
			logger.info("sign alg: " + strSignAlgid);
			bResult = svsService.signByHash(strContainer, strSignAlgid,
															strDatab);
		} catch (Exception e) {
			e.printStackTrace();
			this.errCode = 21;
			this.errMsg = "\u63a5\u53e3\u670d\u52a1\u5f02\u5e38";
			return this.errCode;
		}
		
		this.lenResult = bResult.length;
		// 16 (0x0000_0010) is also accepted for hex here. 4259840 (0x0041_0000) returns Base64
		// without the whitespace stripping done for 4194304.
		if (dwFlags == 0 || dwFlags == 1048576
				|| dwFlags == 16) {
			// 16进制结果
			strResult = Hex.toHexString(bResult);
		} else if (dwFlags == 4194304) {
			// Base64结果，去除换行
			strResult = new String(Base64.encode(bResult));
			strResult = strResult.replaceAll("\n", "").replaceAll("\t", "").replaceAll("\r", "");
		} else if (dwFlags == 4259840) {
			strResult = new String(Base64.encode(bResult));
		}
		
		logger.info("sign strResult:" + strResult);
		
		return this.errCode;
	}

	/**
	 * 签名：将SHA1摘要打包为PKCS#1 DigestInfo后用内置RSA私钥加密
	 * 自扩展方法
	 * @param strData 16进制的SHA1摘要
	 * @param lenData 原文数据长度 等于strData长度的一半时按16进制串解码,否则按UTF-8字符串处理
	 * @param strSignAlgid 签名算法ID，不使用
	 * @param dwFlags 0、0x0010_0000或0x0000_0010 返回16进制结果 0x0040_0000 返回Base64结果(去除换行) 0x0041_0000 返回Base64结果
	 * @return 返回错误码
	 */
	public int sign1(String strData, int lenData, String strSignAlgid,
			int dwFlags) {
		// Signs locally instead of through the service, using the same empty-input check, error
		// codes and output flags as sign. strData must be a hex string, because it is appended as
		// text to the fixed DigestInfo prefix and decoded; non-hex input makes Hex.decode throw,
		// which is reported as code 21.
		clear();
		logger.info("sign param 1: " + strData);
		logger.info("sign param 2: " + lenData);
		logger.info("sign param 3: " + strSignAlgid);
		logger.info("sign param 4: " + dwFlags);
		
		if(strData == null || "".equals(strData)){
			this.errCode = 11;
			this.errMsg = "\u53c2\u6570\u4e3a\u7a7a\u6216\u4e0d\u5408\u6cd5"; 
			return this.errCode;
		}
		
		try {
			byte[] strDatab = null;
			//如果16进制hash值
			if(lenData == (strData.length()/2)){
				strDatab = Hex.decode(strData);
			}else{
				strDatab = strData.getBytes("UTF-8");
			}
			//打包为PKCS#1 DigestInfo（SHA1）
			String oid = "3021"+"300906052b0e03021a05000414";
			strDatab = Hex.decode(oid + strData);
			//私钥加密
			String priKey = "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQCOzf9VTFpzsqizjdZTMsd67yUWUfYfAhwshq59jq9FjKjZu2dAfHkOmKDPNuO+/kyHYBLSJ225VXbG4BVQzS1Vu/9K0KjLIv+hDklA1zy+KMAwzZkyni08CODM97oMm7C/4QOhw/fGeVGVP6Jmpbg9Et7KI71AtGtYWumFd83Ss9BsBQ+eoq8Bf2uIztr7s70ZlwHe7FEwpTi9Ss5ljgu8RDMalJJ9L9em90E4KSAXTxcn7wgfbhDw9n/YsBvbIEbCc3Gk3r+QgIKsa8GoXodZxay4apJRPspCwDE1yca4gfQK7rT2D/xmgq8LeVWdyypqOEphej/SNHDYUWj3ulWTJgNFRVQUucUMOoHUXOOnbQ9MpVpzuzfpwEhLaAslBipWanz91HPqxuNaZ/CiSrkgoOWWMbTF4cmJ1pXKXtV9OIsZyTqWeLEWGGIwN2fN6X87lNJsq6YtTe83AD0fOfZkT7b3EogK+xcTk0f/5mjK6dtaC/w/TcSzb8PTZJIBFe3rR45RXBwxkI9c4k39y3BVuP11CBwbwVv2jpANwnFq92vJphWo2f/jZiNKEYoyfWsoBKfueKr6evQkEI7vMtOHeNaahAZTuqZYCLMNbaEC/8HmokveMrU5dj9hu8D0I3/Jsti/y6+utu9vErS8mc0zC+p95e8mKMGyLTZ7VNCb5FpwnADQKCQBQLKNzTX79bjic5BEL/cBCmxZYOzOp3/zvbdJbr7rIK+HdmfSEZxly+FnFbs5u28yrCJFlCQ39Yh7VCWFr+UARHxHwRkeM8ifRiUil9bdJtsS5UO/qx5iKJWv+fZRbdl3FimsESvqld1Ht4ArXALiwVkFOn1T7dx/f5kLUUduFHrQHRzthQKYcEDHa9jQtDmoJ/5CBDcbc0NvqQI28U/Lj7XWj9jl9io020r6qwtK9bqjyWDgZCFIUhU24ukWqZEHJrQI0LkGIKs4AH4BRNB8CcpE3BS/DvhlOZQlAOMtPogTYXI5QX+S4sb/l2cVO9HaP36RVYX0MuoUsa0M9E302VkJqCGOcp2iRVFGiAbmu7fn/3sjVPmAE/npNbCKRrjYmtMP+qmokWX50zXUgcZg8GnkYQzfgrwiNtJQ0PtmhHd2dCy1+VToCdS2gJsClDYdApjSLVN9mD6xyI4jPaJIb/HB7SRNYKwh7XIJw0TZfhvm+mEFviHvIUDd2Lv8BfpGeLmi3zPzORs8VPdAWkWXQlUfK2MdmJstRc1B9y3ZvIyJfEsjzu0DGq8NFH8FUWLKiZVGvybU1Vu7422HVMrBVVqPU85qSJ9Tmu7F1I4Qj78PNJRCLf65mQU6W2X8R3mui25t9tHWghUIlfNhMnE6htA+QTbBdcFkGCs+Cq2vk3juYELNrvfEmi0fCIQao+hLnGIFQbjALeb1SjhkFri8alw4o8T6oOJO9xtJApLm0R+Q+Y+q0DwE6sbk8W+Q8RgNdhp8D0dKrra1Vm0502as+uPFhEWasCP8cdMQZiOPvZKR2srXkv97AfCv3fjyesa1zkv10/0ic/eSB7lCv74nLvLj2K0BWMwkMhDn/AbcbuZndG==";
			// The key text is Base64 of a PKCS#8 structure, decoded and turned into an RSA private
			// key.
			PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(Base64.decode(priKey));
			PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(pkcs8EncodedKeySpec);
			// Encrypting with the private key under PKCS1Padding produces a PKCS#1 v1.5 signature
			// block over the DigestInfo bytes. The output length equals the key's modulus size in
			// bytes.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, privateKey);
			bResult = cipher.doFinal(strDatab);
		} catch (Exception e) {
			e.printStackTrace();
			this.errCode = 21;
			this.errMsg = "\u63a5\u53e3\u670d\u52a1\u5f02\u5e38";
			return this.errCode;
		}
		
		// Same flag handling as sign, with 16 also meaning hex and 4259840 meaning unstripped
		// Base64.
		this.lenResult = bResult.length;
		if (dwFlags == 0 || dwFlags == 1048576
				|| dwFlags == 16) {
			// 16进制结果
			strResult = Hex.toHexString(bResult);
		} else if (dwFlags == 4194304) {
			// Base64结果，去除换行
			strResult = new String(Base64.encode(bResult));
			strResult = strResult.replaceAll("\n", "").replaceAll("\t", "").replaceAll("\r", "");
		} else if (dwFlags == 4259840) {
			strResult = new String(Base64.encode(bResult));
		}
		
		logger.info("sign strResult:" + strResult);
		
		return this.errCode;
	}
	
	
	
	/**
	 * 
	 * 功能说明：(证书方式)在HASH后用户的私钥对摘要签名
	 * 
	 * @param strData
	 *            反HASH的原文数据
	 * @param lenData
	 *            反HASH的原文数据长度 等于strData长度的一半时按16进制串解码,否则按UTF-8字符串处理
	 * @param strSignAlgid
	 *            签名算法ID
	 * @param strTime
	 *            时间戳
	 * @param dwFlags
	 *            0或0x0010_0000 返回16进制结果 0x0040_0000 返回Base64结果(去除换行)
	 *            0x0041_0000 返回Base64结果
	 * @return 返回错误码
	 */
	public int signData(String strData, int lenData, String strSignAlgid,
			String strTime, int dwFlags) {
		// Unlike sign, this passes the caller's strSignAlgid to the service unchanged. strTime is
		// only logged.
		clear();
		logger.info("signData param 1:" + strData);
		logger.info("signData param 2:" + lenData);
		logger.info("signData param 3:" + strSignAlgid);
		logger.info("signData param 4:" + strTime);
		logger.info("signData param 5:" + dwFlags);
		
		if(strData == null || "".equals(strData)){
			this.errCode = 11;
			this.errMsg = "\u53c2\u6570\u4e3a\u7a7a\u6216\u4e0d\u5408\u6cd5"; 
			return this.errCode;
		}
		
		try {
			byte[] strDatab = null;
			if(lenData == (strData.length()/2)){
				strDatab = Hex.decode(strData);
			}else{
				strDatab = strData.getBytes("UTF-8");
			}

			// Uses the container stored by openDevice.
			bResult = svsService.signByHash(strContainer, strSignAlgid, strDatab);
		} catch (Exception e) {
			e.printStackTrace();
			this.errCode = 21;
			this.errMsg = "\u63a5\u53e3\u670d\u52a1\u5f02\u5e38";
			return this.errCode;
		}
		// This default Base64 value survives for any dwFlags not matched below, so flag 16, which
		// means hex in sign, yields Base64 here.
		strResult = new String(Base64.encode(bResult));

		this.lenResult = bResult.length;
		if (dwFlags == 0 || dwFlags == 1048576) {
			// 16进制结果
			strResult = Hex.toHexString(bResult);
		} else if (dwFlags == 4194304) {
			// Base64结果，去除换行
			strResult = new String(Base64.encode(bResult));
			strResult = strResult.replaceAll("\n", "").replaceAll("\t", "").replaceAll("\r", "");
		} else if (dwFlags == 4259840) {
			strResult = new String(Base64.encode(bResult));
		}
		
		logger.info("signData strResult: " + strResult);
		
		return this.errCode;
	}

	/**
	 * 
	 * 功能说明：(证书方式)用证书对数据的签名进行验证
	 * 
	 * @param strSignedData
	 *            16进制编码的签名数据
	 * @param strSrcData
	 *            原数据
	 * @param lenSrcData
	 *            原数据长度
	 * @param cert
	 *            证书数据包
	 * @param dwFlags
	 *            标志 不使用
	 * @param strSignAlgid
	 *            签名算法ID
	 * 
	 * @return 返回错误码
	 */
	public int verify(String strSignedData, String strSrcData, int lenSrcData,
			String cert, int dwFlags, String strSignAlgid) {
		// Only strSignedData is checked up front. A null strSrcData throws inside the try block
		// and ends as code 21. dwFlags is logged but otherwise ignored.
		clear();
		logger.info("verify param 1:" + strSignedData);
		logger.info("verify param 2:" + strSrcData);
		logger.info("verify param 3:" + lenSrcData);
		logger.info("verify param 4:" + cert);
		logger.info("verify param 5:" + dwFlags);
		logger.info("verify param 6:" + strSignAlgid);
		if(strSignedData == null || "".equals(strSignedData)){
			this.errCode = 11;
			this.errMsg = "\u53c2\u6570\u4e3a\u7a7a\u6216\u4e0d\u5408\u6cd5"; 
			return this.errCode;
		}
		
		byte[] plain = null;
		byte[] signedData = null;
		try {
			if(lenSrcData == (strSrcData.length()/2)){
				plain = Hex.decode(strSrcData);
			}else{
				plain = strSrcData.getBytes("UTF-8");
			}
			// The signature must be hex text. Base64 or other text makes Hex.decode throw, which
			// is reported as code 21, not 31.
			signedData = Hex.decode(strSignedData);
			
			boolean verify = svsService
					.verifySignByCert(cert, strSignAlgid, plain, signedData);
			logger.info("verify : " + verify);
			// A verification that completes but returns false is the only path to code 31.
			if (!verify) {
				this.errCode = 31;
				this.errMsg = "\u7b7e\u540d\u9a8c\u8bc1\u5931\u8d25";
				return this.errCode;
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.errCode = 21;
			this.errMsg = "\u63a5\u53e3\u670d\u52a1\u5f02\u5e38";
			return this.errCode;
		}
		
		return this.errCode;
	}

	/**
	 * 
	 * 功能说明：(证书方式)对签名的数据进行验证，签名算法由配置的hashAlg和keyAlg组成
	 * 
	 * @param strSignedData
	 *            16进制编码的签名数据
	 * @param strSrcData
	 *            原数据
	 * @param lenSrcData
	 *            原数据长度
	 * @param strCert
	 *            证书数据包
	 * 
	 * @return 返回错误码
	 */
	public int verifySign(String strSignedData, String strSrcData,
			int lenSrcData, String strCert) {
		// Same flow as verify, but the algorithm is always built from the configured hashAlg and
		// keyAlg, and the certificate is neither logged nor checked before it is passed on.
		clear();
		logger.info("verifySign param 1:" + strSignedData);
		logger.info("verifySign param 2:" + strSrcData);
		logger.info("verifySign param 3:" + lenSrcData);
		if(strSignedData == null || "".equals(strSignedData)){
			this.errCode = 11;
			this.errMsg = "\u53c2\u6570\u4e3a\u7a7a\u6216\u4e0d\u5408\u6cd5"; 
			return this.errCode;
		}
		
		byte[] plain = null;
		byte[] signedData = null;
		try {
			if(lenSrcData == (strSrcData.length()/2)){
				plain = Hex.decode(strSrcData);
			}else{
				plain = strSrcData.getBytes("UTF-8");
			}
			signedData = Hex.decode(strSignedData);
			boolean verify = svsService
					.verifySignByCert(strCert, hashAlg + "with"
							+ keyAlg, plain, signedData);
			logger.info("verifySign:" + verify);
			if (!verify) {
				this.errCode = 31;
				this.errMsg = "\u7b7e\u540d\u9a8c\u8bc1\u5931\u8d25";
				return this.errCode;
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.errCode = 21;
			this.errMsg = "\u63a5\u53e3\u670d\u52a1\u5f02\u5e38";
			return this.errCode;
		}
		
		return this.errCode;
	}

	/**
	 * 
	 * 功能说明：(证书方式)从密钥容器中读取证书
	 * @param certNo
	 *            证书编号，不使用
	 * @param dwFlags
	 *            0或0x0010_0000 返回16进制格式 0x0040_0000或0x0041_0000 返回Base64格式
	 * 
	 * @return 返回错误码
	 */
	public int readCert(int certNo, int dwFlags) {
		clear();
		logger.info("readCert param 1:" + certNo);
		logger.info("readCert param 2:" + dwFlags);
		
		String cert = null;
		try {
			// Fixed certificate type sent to the service on every read. certNo is logged and
			// otherwise ignored.
			int certType = 2;
			cert = svsService.getContainerCert(strContainer, certType);
			logger.info("readCert cert:" + cert);
		} catch (Exception e) {
			e.printStackTrace();
			this.errCode = 21;
			this.errMsg = "\u63a5\u53e3\u670d\u52a1\u5f02\u5e38";
			return this.errCode;
		}
		
		// A null reply from the service is a normal "not found" outcome (code 32), kept apart from
		// service exceptions (code 21).
		if(cert == null) {
			this.errCode = 32;
			this.errMsg = "\u627e\u4e0d\u5230\u6307\u5b9a\u8bc1\u4e66";
			return this.errCode;
		}
		// The service returns the certificate as Base64. The decoded bytes back bResult and
		// lenResult whichever dwFlags value is given.
		bResult = Base64.decode(cert);

		// For 4194304 and 4259840 strResult is the service's Base64 string exactly as received.
		// Any other flag leaves it null while bResult and lenResult are still filled.
		if (dwFlags == 0 || dwFlags == 1048576) {
			// 16进制格式
			strResult = Hex.toHexString(bResult);
		} else if (dwFlags == 4194304) {
			// Base64格式
			strResult = cert;
		} else if (dwFlags == 4259840) {
			strResult = cert;
		}
		
		lenResult = bResult.length;
		return this.errCode;
	}
	
	/**
	 * 读取证书，结果为16进制格式
	 * @param certNo 证书编号，不使用
	 * @return 返回错误码
	 */
	public int readCert(int certNo) {
		// Same lookup and error codes as readCert(int, int), but the result is always hex.
		clear();
		logger.info("readCert param 1:" + certNo);
		
		String cert = null;
		try {
			int certType = 2;
			cert = svsService.getContainerCert(strContainer, certType);
			logger.info("readCert cert:" + cert);
		} catch (Exception e) {
			e.printStackTrace();
			this.errCode = 21;
			this.errMsg = "\u63a5\u53e3\u670d\u52a1\u5f02\u5e38";
			return this.errCode;
		}
		
		if(cert == null) {
			this.errCode = 32;
			this.errMsg = "\u627e\u4e0d\u5230\u6307\u5b9a\u8bc1\u4e66";
			return this.errCode;
		}
		bResult = Base64.decode(cert);
		
		strResult = Hex.toHexString(bResult);
		
		lenResult = bResult.length;
		return this.errCode;
	}
	
	/**
	 * 读取证书，读取成功后返回内置的固定证书，结果为16进制格式
	 * @param certNo 证书编号，不使用
	 * @return 返回错误码
	 */
	public int readCert1(int certNo) {
		// The container certificate is still fetched, and only decides whether the call fails with
		// code 21 or 32. On success its content is replaced by the embedded certificate below.
		clear();
		logger.info("readCert param 1:" + certNo);
		
		String cert = null;
		try {
			int certType = 2;
			cert = svsService.getContainerCert(strContainer, certType);
			logger.info("readCert cert:" + cert);
		} catch (Exception e) {
			e.printStackTrace();
			this.errCode = 21;
			this.errMsg = "\u63a5\u53e3\u670d\u52a1\u5f02\u5e38";
			return this.errCode;
		}
		
		if(cert == null) {
			this.errCode = 32;
			this.errMsg = "\u627e\u4e0d\u5230\u6307\u5b9a\u8bc1\u4e66";
			return this.errCode;
		}
		// 使用内置的固定证书
		cert = "MIICvTCCAaWgAwIBAgINTjGSvky8/+XgCFKYAjANBgkqhkiG9w0BAQsFADBAMQswCQYDVQQGEwJDTjEUMBIGA1UEAwwLUlNBIFJPT1QgQ0ExCzAJBgNVBAgMAlNIMQ4wDAYDVQQKDAVTSEVDQTAeFw0xODA1MzExNDA2MDJaFw0xODA2MzAxNDA2MDJaMGAxCzAJBgNVBAYTAkNOMQ8wDQYDVQQDDAblvKDkuIkxDzANBgNVBAgMBuS4iua1tzEPMA0GA1UEBwwG5LiK5rW3MQ4wDAYDVQQKDAVTSEVDQTEOMAwGA1UECwwFU0hFQ0EwgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBANY13JryZgiZlRNShflerlqjTClNckMs2SvsjoI3PF13kZtdC5nmR7CSZ6xgzQmw0j4170PxawnCaPfUDKNfGdPgcem6tqqQmVkC9l+YlJLqR7j/6DGDy2V50ri8mJ+jKO7tYYAtYOz8FPjykbpJV02LglZ6NL4xpeY97XFuYH/DAgMBAAGjGjAYMAkGA1UdEwQCMAAwCwYDVR0PBAQDAgbAMA0GCSqGSIb3DQEBCwUAA4IBAQBd3U0/DZczvrAv3A1s8Pef+7so4SSbOQ/cgnYmRnucwMpREFE0bvdUuf4tmgIWDj9fmFEd9p3PWZI4T9A8gWk6NGGw3yio9rGjbD+t7vzs1b24MVFZ2ElTnmQBEUso6fVGOLTz4/cV5fxuJnjcTpYQbTcBzUOC3tGi9ZPkm2+teGGPwP2Ei+OrGqmRhCiIjRQLPavNyVrNLAHSqraDFL7jG+3Uw1en8SbGmwT6T/gxUTuFoZKUXCwqARpxvIiMgMdg3GQXobN1a9tsusIJdpC8gR7t0fiKC8vvoASBMFpNpmWBNtUr3vnBS0L+KiAAmVKPZi1b4zILILgkWL0jTxVN";
		// Output is always hex of the embedded certificate bytes, and lenResult is its length.
		bResult = Base64.decode(cert);
		
		strResult = Hex.toHexString(bResult);
		
		lenResult = bResult.length;
		return this.errCode;
	}

	/**
	 * 
	 * 功能说明：获得证书中的相关信息项(证书方式)
	 * 
	 * @param strCert
	 *            证书数据
	 * @param certInfoNo
	 *            表示需要获取的证书项 1 证书序列号 9 证书颁发者 21 有效期起始 22 有效期截止
	 *            25 通用名 27 证书主体 71/81/83/84 证书扩展项
	 * 
	 * @return 返回信息项内容，获取失败时为null
	 */
	public String getCertInfo(String strCert, int certInfoNo) {
		// Returns the value directly instead of an error code. It does not call clear(), so on
		// failure errCode and errMsg become 21 and the service-failure message, while on success
		// they keep their previous values.
		String info = null;
		logger.info("getCertInfo param 1:" + strCert);
		logger.info("getCertInfo param 2:" + certInfoNo);
		
		try {
			// String.getBytes without a charset uses the platform default encoding to turn the
			// certificate text into bytes.
			CertificateInfo certinfo = new CertificateInfo(strCert.getBytes());
			switch (certInfoNo) {
			case 1: // 证书序列号
				info = certinfo.getSerialNumber();
				break;
			case 9: // 证书颁发者
				info = certinfo.getIssuer();
				break;
			case 27: // 证书主体
				info = certinfo.getSubject();
				break;
			// Cases 71 and 83 read the same extension OID.
			case 71:
				info = certinfo.getX509CertificateExtension("1.2.156.10260.4.1.5");
				break;
			case 83:
				info = certinfo.getX509CertificateExtension("1.2.156.10260.4.1.5");
				break;
			case 81:
				info = certinfo.getX509CertificateExtension("1.2.156.10260.4.1.1");
				break;
			case 84:
				info = certinfo.getX509CertificateExtension("1.2.156.112570.11.205");
				break;
			// Dates are rendered as 14 digits, year first down to seconds, using the
			// "yyyyMMddHHmmss" pattern.
			case 21: // 有效期起始
				info = DateFormater.dateToString("yyyyMMddHHmmss",
						certinfo.getNotBefore());
				break;
			case 22: // 有效期截止
				info = DateFormater.dateToString("yyyyMMddHHmmss",
						certinfo.getNotAfter());
				break;
			case 25: // 通用名
				info = certinfo.getCommonName();
				break;
			// Any unlisted number, such as 2, returns null without setting an error code.
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.errCode = 21;
			this.errMsg = "\u63a5\u53e3\u670d\u52a1\u5f02\u5e38";
		}
		
		logger.info("getCertInfo return:" + info);
		return info;
	}

	/**
	 * 
	 * 功能说明：把byte型数组转换为hex字符串  调用 org.bouncycastle.util.encoders.Hex.toHexString
	 * @param data
	 *            byte型数组
	 * 
	 * @return 返回转换后的hex字符串
	 */
	public String byteToHex(byte[] data) {
		return Hex.toHexString(data);
	}

	/**
	 * 
	 * 功能说明：把 hex字符串 转换为byte型数组  调用 org.bouncycastle.util.encoders.Hex.decode
	 * @param data
	 *            hex字符串
	 * 
	 * @return 返回转换后的byte型数组
	 */
	public byte[] hexToByte(String data) {
		return Hex.decode(data);
	}

	/**
	 * 
	 * 功能说明：get value from byte[2] LSB
	 * @param bRefArr
	 * 
	 * @return int value
	 */
	public static int toInt(byte[] bRefArr) {
		// Reads the first two bytes as an unsigned little-endian value, so {0x34, 0x12} gives
		// 0x1234, which is 4660. The result is always between 0 and 65535. Any bytes after the
		// first two are ignored, and an array shorter than two elements throws
		// ArrayIndexOutOfBoundsException.
		int iOutcome = 0;
		byte bLoop;

		for (int i = 0; i < 2; i++) {
			bLoop = bRefArr[i];
			iOutcome += (bLoop & 0xFF) << (8 * i);
		}

		return iOutcome;
	}

	/**
	 * 
	 * 功能说明：subBytes from bytes[]
	 * @param src
	 * 
	 * @return byte[]
	 */
	public byte[] subBytes(byte[] src, int begin, int count) {
		// Copies count bytes starting at begin into a new array, so src {1,2,3,4} with begin 1 and
		// count 2 gives {2,3}. A negative count throws NegativeArraySizeException, and a range
		// past the end of src throws ArrayIndexOutOfBoundsException.
		byte[] bs = new byte[count];
		for (int i = begin; i < begin + count; i++)
			bs[i - begin] = src[i];
		return bs;
	}

	/**
	 * 
	 * 功能说明：byte[] to file
	 * @param fileName
	 * 
	 * @return 0 成功，-1 失败
	 */
	public static int writeFile(String fileName, byte[] data) {
		// Replaces any existing file, since append is false.
		File f1 = new File(fileName);
		OutputStream out = null;
		int ret = 0;
		try {
			out = new FileOutputStream(f1, false);
			out.write(data, 0, data.length);
		} catch (Exception e) {
			// Any failure returns -1, including a null data array, because data.length throws
			// inside the try block.
			e.printStackTrace();
			ret = -1;
		} finally {
			// Errors while closing are ignored, so a write that succeeded still returns 0 even if
			// close fails.
			if (null != out) {
				try {
					out.close();
				} catch (Exception e1) {
				}
			}
		}
		return ret;
	}

	/**
	 * 
	 * 功能说明：数字信封，对数据进行加密和签名
	 * 
	 * @param strRecipientInfo
	 *            证书包
	 * @param strData
	 *            数据
	 * @return 返回错误码
	 */
	public int envelopData(String strRecipientInfo, String strData) {
		// 该方法无操作
		return 0;
	}

	/**
	 * 
	 * 功能说明：数字信封，对数据进行加密和签名
	 * 
	 * @param strRecipientInfo
	 *            证书包
	 * @param strData
	 *            数据
	 * @param lenData
	 *            数据长度
	 * @param strEncAlgid
	 *            加密算法ID
	 * @param strSignAlgId
	 *            签名算法ID
	 * @param dwFlags
	 *            类型或者属性
	 * @return 返回错误码
	 */
	public int envelopData(String strRecipientInfo, String strData,
			int lenData, String strEncAlgid, String strSignAlgId, int dwFlags) {
		// 该方法无操作
		return 0;
	}

	/**
	 * 
	 * 功能说明：数字信封，对数据进行解密和验证
	 * 
	 * @param strEnvelopedData
	 *            数字信封
	 * @param strSignerInfo
	 *            签名方信息
	 * 
	 * @return 返回错误码
	 */
	public int unenvelopData(String strEnvelopedData, String strSignerInfo) {
		// 该方法无操作
		return 0;
	}

	/**
	 * 
	 * 功能说明：数字信封，对数据进行解密和验证
	 * 
	 * @param strEnvelopedData
	 *            数字信封
	 * 
	 * @return 返回错误码
	 */
	public int unenvelopData(String strEnvelopedData) {
		// 该方法无操作
		return 0;
	}

	/**
	 * 
	 * 功能说明：服务器端单向认证向客户端发送server_hello
	 * 
	 * @param strClientHello
	 *            客户端发送的client_hello
	 * 
	 * @return server_hello:服务器端发送的sever_hello
	 */
	public String serverHello(String strClientHello) {
		// 该方法无操作
		return "";
	}

	/**
	 * 
	 * 功能说明：服务器验证客户端user_auth消息
	 * 
	 * @param strClientAuth
	 *            客户端用户信息
	 * @param strAuthSrvInfo
	 *            认证服务信息
	 * 
	 * @return 返回错误码
	 */
	public int serverAuth(String strClientAuth, String strAuthSrvInfo) {
		// 该方法无操作，不做验证，返回签名验证失败
		clear();
		// Always reports code 31 with the signature-failure message, whatever arguments are
		// passed.
		this.errCode = 31;
		this.errMsg = "\u7b7e\u540d\u9a8c\u8bc1\u5931\u8d25";
		return this.errCode;
	}

	/**
	 * 
	 * 功能说明：客户端向服务器端发送client_hello
	 * 
	 * @param dwFlags
	 *            类型或者属性
	 * 
	 * @return client_hello:用户信息
	 */
	public String clientHello(int dwFlags) {
		// 该方法无操作
		return "";
	}

	/**
	 * 
	 * 功能说明：客户端使用server_hello中的信息向服务器端发送client_auth
	 * 
	 * @param strServerHello
	 *            服务器端发送的server_hello
	 * 
	 * @return client_auth:用户信息
	 */
	public String clientAuth(String strServerHello) {
		// 该方法无操作
		return "";
	}

	/**
	 * @return Returns the errCode.
	 */
	public int getErrCode() {
		return errCode;
	}

	/**
	 * @param errCode
	 *            The errCode to set.
	 */
	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	/**
	 * @return Returns the errMsg.
	 */
	public String getErrMsg() {
		return errMsg;
	}

	/**
	 * @param errMsg
	 *            The errMsg to set.
	 */
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	/**
	 * @return Returns the strResult.
	 */
	public String getStrResult() {
		return strResult;
	}

	/**
	 * @param strResult
	 *            The strResult to set.
	 */
	public void setStrResult(String strResult) {
		this.strResult = strResult;
	}

	/**
	 * @return Returns the bResult.
	 */
	public byte[] getbResult() {
		// Returns the field itself, not a copy, so changes the caller makes to the array also
		// change this object's result.
		return bResult;
	}

	/**
	 * @param bResult
	 *            The bResult to set.
	 */
	public void setbResult(byte[] bResult) {
		this.bResult = bResult;
	}

	/**
	 * @return Returns the lenResult.
	 */
	public int getLenResult() {
		return lenResult;
	}

	/**
	 * @param lenResult
	 *            The lenResult to set.
	 */
	public void setLenResult(int lenResult) {
		// Only stores the value. Nothing checks it against bResult.length, and the next operation
		// overwrites it.
		this.lenResult = lenResult;
	}
}
