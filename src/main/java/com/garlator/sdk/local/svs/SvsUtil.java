/*
 * Verifies RSA or SM2 signatures against the public key in a Base64-encoded certificate, and reads
 * a certificate's details or a named extension from the same kind of text. Each certificate method
 * first Base64-decodes its input and builds a CertificateInfo from the bytes. verify then picks a
 * verifier by searching the algorithm name for a substring, testing for RSA before SM2.
 */
package com.garlator.sdk.local.svs;

import com.garlator.sdk.common.CertificateInfo;
import com.garlator.sdk.common.sm2.VerifySignatureDer;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;

import org.apache.commons.codec.binary.Base64;

public class SvsUtil {
	
	/**
	 * Returns the verifier's answer. An algorithm name containing neither RSA nor SM2 throws the
	 * unchecked java.lang.SecurityException with that name as its message. For example,
	 * SHA256withRSA takes the JCA branch and SM3withSM2 takes the SM2 branch.
	 */
	public static boolean verify(String cert, String signAlg,
			byte[] inData, byte[] signData)
			throws SecurityException,
			CertificateException, NoSuchAlgorithmException,
			SignatureException, InvalidKeyException, NoSuchProviderException,
			CRLException, IOException {
		
		CertificateInfo cf = getCertInfo(cert);
		PublicKey pubkey = cf.getPublicKey();
		
		if (signAlg.contains("RSA")) {
			Signature signature = Signature.getInstance(signAlg);
			signature.initVerify(pubkey);
			signature.update(inData);			
			return signature.verify(signData);
		} else if (signAlg.contains("SM2")) {
			// The key is passed in its encoded form, and the signature comes before the data, the
			// reverse of this method's parameter order.
			VerifySignatureDer signature = new VerifySignatureDer();
			// 返回0表示验签通过
			int iVerifyResult = signature.verifySm2SignatureByPubKeyDer(pubkey.getEncoded(), signData, inData);
			if (iVerifyResult == 0){
				return true;
			} else{
				return false;
			}
		} else {
			throw new SecurityException(signAlg);
		}
	}
	
	public static CertificateInfo getCertInfo(String cert)
			throws CertificateNotYetValidException,
			CertificateExpiredException, InvalidKeyException, CertificateException,
			NoSuchAlgorithmException, NoSuchProviderException,
			SignatureException, CRLException, IOException {

			CertificateInfo cf = new CertificateInfo(base64Decode(cert));

			return cf;
		}
	
	public static String getExtTypeInfo(String cert, String oid)
			throws CertificateNotYetValidException,
			CertificateExpiredException, InvalidKeyException, CertificateException,
			NoSuchAlgorithmException, NoSuchProviderException,
			SignatureException, CRLException, IOException {

			CertificateInfo cf = new CertificateInfo(base64Decode(cert));

			return cf.getX509CertificateExtension(oid);
		}
	
	/**
	 * encodeBase64 here gives non-chunked output, so the string has no line breaks; its bytes are
	 * ASCII, so the default charset does not alter them.
	 */
	public static String base64Encode(byte[] data) {
		return new String(Base64.encodeBase64(data));
	}

	public static byte[] base64Decode(String data) {
		return Base64.decodeBase64(data);
	}

}
