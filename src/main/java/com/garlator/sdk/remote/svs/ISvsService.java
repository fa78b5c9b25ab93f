package com.garlator.sdk.remote.svs;

import com.garlator.sdk.remote.svs.vo.CertInfo;
import com.garlator.sdk.remote.svs.vo.ErrorMsg;
import com.garlator.sdk.remote.svs.vo.SignedDataInfo;

/**
 * svs服务接口
 *
 */
public interface ISvsService {

	/**
	 * 打开设备，接口调用时，首先调用该设备初始化步骤
	 * 
	 * @return
	 */
	public int openDevice();

	/**
	 * 关闭设备
	 * 
	 * @return
	 */
	public int closeDevice();

	/**
	 * 获取版本信息
	 * 
	 * @return
	 */
	public String getVersion();

	/**
	 * base64编码
	 * 
	 * @param data
	 * @return
	 */
	public String base64Encode(byte[] data);

	/**
	 * base64解码
	 * 
	 * @param data
	 * @return
	 */
	public byte[] base64Decode(String data);

	/**
	 * P1标准数字签名（原文）
	 * 
	 * @param containerName
	 * @param signAlg
	 * @param inData
	 * @return
	 */
	public byte[] sign(String containerName, String signAlg, byte[] inData);

	/**
	 * P1标准数字签名（HASH值）
	 * 
	 * @param containerName
	 * @param signAlg
	 * @param inData
	 * @return
	 */
	public byte[] signByHash(String containerName, String signAlg, byte[] inData);

	/**
	 * 验证P1标准数字签名（原文，证书）
	 * 
	 * @param cert
	 * @param signAlg
	 * @param inData
	 * @param signData
	 * @return
	 */
	public boolean verifySignByCert(String cert, String signAlg, byte[] inData, byte[] signData);

	/**
	 * 获取容器中的证书
	 * 
	 * @param containerName
	 * @param type
	 * @return
	 */
	public String getContainerCert(String containerName, int type);

	/**
	 * 获取证书信息
	 * 
	 * @param cert
	 * @return
	 */
	public CertInfo getCertInfo(String cert);

	/**
	 * 
	 * 获取证书扩展信息
	 * 
	 * @param cert
	 * @param oid
	 * 
	 * @return
	 */
	public String getExtTypeInfo(String cert, String oid);

	/**
	 * 验证证书
	 * 
	 * @param cert
	 * @return
	 */
	public boolean verifyCert(String cert);

	/**
	 * HASH
	 * 
	 * @param hashAlg
	 * @param inData
	 * @return
	 */
	public byte[] hash(String hashAlg, byte[] inData);

	/**
	 * P7标准数字信封签名
	 * 
	 * @param containerName
	 * @param signAlg
	 * @param inData
	 * @return
	 */
	public byte[] pkcs7EncodeSignedData(String containerName, String signAlg, byte[] inData);

	/**
	 * P7验证标准数字信封签名
	 * 
	 * @param signData
	 * @return
	 */
	public SignedDataInfo pkcs7DecodeSignedData(byte[] signData);

	/**
	 * P7标准数字信封加密
	 * 
	 * @param cert
	 * @param symmAlg
	 * @param inData
	 * @return
	 */
	public byte[] pkcs7EncodeEnvelopedData(String cert, String symmAlg, byte[] inData);

	/**
	 * p7标准数字信封解密
	 * 
	 * @param containerName
	 * @param encData
	 * @return
	 */
	public byte[] pkcs7DecodeEnvelopedData(String containerName, byte[] encData);

	/**
	 * 生成随机数
	 * 
	 * @param length
	 * @return
	 */
	public String genRandom(int length);

	/**
	 * 对称加密
	 * 
	 * @param key
	 * @param symmAlg
	 * @param inData
	 * @return
	 */
	public byte[] symmEncrypt(String key, String symmAlg, byte[] inData);

	/**
	 * 对称解密
	 * 
	 * @param key
	 * @param symmAlg
	 * @param encData
	 * @return
	 */
	public byte[] symmDecrypt(String key, String symmAlg, byte[] encData);

	/**
	 * 证书公钥加密
	 * 
	 * @param cert
	 * @param alg
	 * @param inData
	 * @return
	 */
	public byte[] publicKeyEncByCert(String cert, String alg, byte[] inData);

	/**
	 * 容器私钥解密
	 * 
	 * @param containerName
	 * @param alg
	 * @param encData
	 * @return
	 */
	public byte[] privateKeyDec(String containerName, String alg, byte[] encData);

	/**
	 * 获取最后一次错误代码信息
	 * 
	 * @return
	 */
	public ErrorMsg getLastError();

}
