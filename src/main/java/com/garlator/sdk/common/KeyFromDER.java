/*
 * Builds JCA public and private key objects from Base64 or DER encodings, and takes the subject
 * public key out of a certificate. The String certificate path strips PEM markers and line breaks,
 * decodes Base64, and parses the certificate. It then branches on the key algorithm name from
 * SignatureAlgorithmConvert: RSA keys are rebuilt from modulus and exponent, SM2 keys from the raw
 * point. The byte[] certificate path treats every key as RSA.
 */
package com.garlator.sdk.common;

import com.garlator.sdk.common.sm2.SM2PublicKey;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.util.encoders.Base64;

/**
 * DER 编码的密钥及证书公钥转换成Java可以识别的key
 */
public class KeyFromDER {
	/**
	 * Expects Base64 of a PKCS#8 encoding. Only NoSuchAlgorithmException and
	 * InvalidKeySpecException are caught; they print a stack trace and make the method return
	 * null.
	 */
	public static RSAPrivateKey getRSAPrivateKey(String key) {
		RSAPrivateKey prikey = null;

		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(key));
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			prikey = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}

		return prikey;
	}

	/**
	 * Expects Base64 of an X.509 SubjectPublicKeyInfo encoding, and handles errors the same way,
	 * returning null.
	 */
	public static RSAPublicKey getRSAPublicKey(String key){
		RSAPublicKey pubkey = null;

		try {
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(key));
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			pubkey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}

		return pubkey;
	}

	/**
	 * Uses the same marker and line-break stripping as CertificateInfo.decode. It returns null
	 * when the key algorithm is neither RSA nor SM2.
	 */
	public static PublicKey getPublicKeyFromCert(String cert)throws NoSuchAlgorithmException, IOException, CertificateException, NoSuchProviderException{
		PublicKey pubkey = null;
		
		// remove the NEW CERTIFICATE REQUEST
		cert = cert.replaceAll("-----BEGIN NEW CERTIFICATE REQUEST-----", "");
		cert = cert.replaceAll("-----END NEW CERTIFICATE REQUEST-----", "");

		cert = cert.replaceAll("(\r\n|\r|\n|\n\r)", "");
		// remove the begin and end parts
		cert = cert.replaceAll("-----BEGIN CERTIFICATE-----", "");
		cert = cert.replaceAll("-----END CERTIFICATE-----", "");
		cert = cert.replaceAll("-----BEGIN CERTIFICATE REQUEST-----", "");
		cert = cert.replaceAll("-----END CERTIFICATE REQUEST-----", "");
		// remove the malformed markers without spaces
		cert = cert.replaceAll("-----BEGINCERTIFICATE-----", "");
		cert = cert.replaceAll("-----ENDCERTIFICATE-----", "");

		ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(cert));
		ASN1InputStream is = new ASN1InputStream(bais);

		ASN1Sequence seq = ASN1Sequence.getInstance(is.readObject());
		//转换后的数据

		Certificate certificate = Certificate.getInstance(seq);
		//得到的subjectPublicKeyInfo信息
		SubjectPublicKeyInfo subjectPublicKeyInfo = certificate.getSubjectPublicKeyInfo();
		String alg = SignatureAlgorithmConvert.getAlgByIdentify(subjectPublicKeyInfo.getAlgorithm());
		// alg.equals is called on the converted name, so this line needs a non-null name from
		// SignatureAlgorithmConvert.
		if (alg.equals(AlgorithmConstant.KEY_ALG_RSA)) {
			pubkey = getRSAPublicKeyFormSPK(subjectPublicKeyInfo);
		}
		else if(alg.equals(AlgorithmConstant.KEY_ALG_SM2)){
			// The generic EC key OID also maps to SM2, so a named curve other than SM2's is refused.
			ASN1Encodable curve = subjectPublicKeyInfo.getAlgorithm().getParameters();
			if (curve instanceof ASN1ObjectIdentifier && !GMObjectIdentifiers.sm2p256v1.equals(curve)) {
				throw new NoSuchAlgorithmException(((ASN1ObjectIdentifier) curve).getId());
			}
			//得到subjectPublicKeyInfo中的内容
			byte[] pk = subjectPublicKeyInfo.getPublicKeyData().getBytes();
			//说明：pk中存公钥的值，sm2的公钥XY是64字节，前面多了一个0x04前缀字节，需去掉
			byte[] publicKey_XY = new byte[64];
			// With the usual 65-byte input 04‖X‖Y, bytes 1 to 64 are copied to positions 0 to 63,
			// dropping the 0x04 prefix. A shorter input leaves the trailing bytes zero.
			for (int i = 0; i < pk.length-1; i++) {
				publicKey_XY[i] = pk[i+1];
			}
			pubkey = new SM2PublicKey(publicKey_XY);
			return pubkey;
		}
		return pubkey;
	}
	
	/**
	 * Expects raw DER bytes, not Base64. Every key is handed to the RSA parser, so a non-RSA key
	 * ends in the SecurityException thrown there.
	 */
	public static PublicKey getPublicKeyFromCert(byte[] cert)throws NoSuchAlgorithmException, IOException, CertificateException, NoSuchProviderException{
		PublicKey pubkey = null;
		ByteArrayInputStream bais = new ByteArrayInputStream(cert);
		ASN1InputStream is = new ASN1InputStream(bais);

		ASN1Sequence seq = ASN1Sequence.getInstance(is.readObject());

		Certificate certificate = Certificate.getInstance(seq);

		SubjectPublicKeyInfo subjectPublicKeyInfo = certificate.getSubjectPublicKeyInfo();
		
		pubkey = getRSAPublicKeyFormSPK(subjectPublicKeyInfo);
		
		return pubkey;
	}

	
	/**
	 * Reads the RSAPublicKey sequence as modulus at index 0 and exponent at index 1. Any failure
	 * is printed and rethrown as the unchecked java.lang.SecurityException with the original
	 * message.
	 */
	public static PublicKey getRSAPublicKeyFormSPK(SubjectPublicKeyInfo info) throws SecurityException {
		RSAPublicKey pubkey = null;
		try {
			ASN1Sequence seq = (ASN1Sequence) info.parsePublicKey();
			ASN1Integer dermod = ASN1Integer.getInstance(seq.getObjectAt(0)); 
			BigInteger mod = dermod.getValue();

			ASN1Integer derexp = ASN1Integer.getInstance(seq.getObjectAt(1));
			BigInteger exp = derexp.getValue();

			RSAPublicKeySpec keySpec = new RSAPublicKeySpec(mod, exp);
			KeyFactory keyFactory = KeyFactory.getInstance(AlgorithmConstant.KEY_ALG_RSA);
			pubkey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new SecurityException(e.getMessage());
		}
		return pubkey;
	}
}
