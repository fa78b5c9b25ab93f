/*
 * Parses one X.509 certificate, given as PEM, bare Base64 or DER bytes, into ready-made fields and
 * getters. The constructor turns any input into Base64 text, and decode parses it once into a
 * BouncyCastle Certificate. From that parse it fills every field, builds the public key through
 * KeyFromDER, and gets the signature algorithm name from SignatureAlgorithmConvert. After
 * construction the object is read-only, except that getCommonName re-derives commonName on each
 * call. Extension lookups first look at the certificate's own extensions, then fall back to
 * SheCACertUtil for values nested in a custom extension.
 */
package com.garlator.sdk.common;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.jce.provider.X509CertificateObject;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

/**
 *  证书信息 
 */
public class CertificateInfo {
	/************ 证书属性 **********************/
	private String commonName; 	//证书名称：CN
	private String serialNumber; // 证书序列号
	private X509Certificate x509Certificate;	//证书
	private String issuer; // 发行者
	private Date notBefore; // 证书生效日期
	private Date notAfter; // 证书有效期
	private String subject; // 证书的主体
	private int version; // 证书版本
	private String signAlg; // 证书签名算法
	private byte[] signData; // 证书签名值
	private String keyAlg; // 公钥算法标识
	private PublicKey publicKey; // 证书公钥

	/**
	 * Null when the certificate has no extensions, which is why every extension lookup checks it
	 * first.
	 */
	private Extensions extensions; // 证书扩展
	
	
	/************* 公用属性 *************************/
	private String base64CertString;  // BASE64后的字符串
	/**
	 * The parsed ASN.1 certificate that every other field is read from. SheCACertUtil is given
	 * this object for its nested lookups.
	 */
	private Certificate certificate; // org.bouncycastle.asn1.x509.Certificate
	

	public CertificateInfo(byte[] cert) throws CertificateNotYetValidException, CertificateExpiredException, CertificateException, IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, CRLException {
		// 非 PEM/BASE64 文本时视为 DER，先做 BASE64 编码
		// A null from checkPEM means binary input, so it is Base64-encoded to reach the same text
		// path as PEM.
		if (SecurityHelper.checkPEM(cert) == null) {
			cert = Base64.encode(cert);
		}
		decode(new String(cert));
	}

	/**
	 * Only the exact marker strings listed are removed, and line breaks are stripped before the
	 * CERTIFICATE markers. Any other header text stays in the string and reaches Base64.decode.
	 */
	private void decode(String cert) throws CertificateException, IOException, NoSuchProviderException, NoSuchAlgorithmException {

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

		// readObject reads only the first ASN.1 object from the decoded bytes.
		ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(cert));
		ASN1InputStream is = new ASN1InputStream(bais);

		ASN1Sequence seq = ASN1Sequence.getInstance(is.readObject());
		certificate = Certificate.getInstance(seq);

		issuer = certificate.getIssuer().toString();
		subject = certificate.getSubject().toString();

		// KeyFromDER parses the same cleaned string again, and only RSA and SM2 keys come back as
		// key objects.
		publicKey = KeyFromDER.getPublicKeyFromCert(cert);
		
		// keyAlg comes from the key object's getAlgorithm, not from the certificate's algorithm
		// identifier.
		keyAlg = publicKey.getAlgorithm();

		signAlg = SignatureAlgorithmConvert.getAlgByIdentify(certificate.getSignatureAlgorithm());

		signData = certificate.getSignature().getBytes();

		// BigInteger.toByteArray keeps a sign byte. For example, serial 128 gives bytes 00 80 and
		// so the string "0080", while serial 127 gives "7F".
		serialNumber = Hex.toHexString(certificate.getSerialNumber().getValue().toByteArray()).toUpperCase();

		extensions = certificate.getTBSCertificate().getExtensions();

		// getVersionNumber adds one to the encoded version, so a v3 certificate, encoded as 2,
		// yields 3.
		version = certificate.getVersionNumber();

		notBefore = certificate.getStartDate().getDate();
		
		notAfter = certificate.getEndDate().getDate();

		// Stored after marker and line-break removal, so it is one line of Base64 with no PEM
		// armour.
		base64CertString = cert;
		
		// Wraps the same parsed structure as a JCA X509Certificate, so both views describe
		// identical bytes.
		x509Certificate = new X509CertificateObject(certificate);
	}
	

	/**
	 * @return the x509 extension
	 */
	public String getX509CertificateExtension(String oid) {
		// Returns the parsed ASN.1 value as text, or on a parse failure the raw octets. If the OID
		// is absent at the top level, it returns the nested custom-extension value, and otherwise
		// null.
		if (extensions != null) {
			try {
				ASN1Encodable obj = extensions.getExtensionParsedValue(new ASN1ObjectIdentifier(oid));
				if (obj != null) {
					return obj.toString();
				}
			} catch (Exception e) {	
				Extension extension = extensions.getExtension(new ASN1ObjectIdentifier(oid));
				if (extension != null) {
					// The value isn't ASN.1, so its octets are returned as text whatever their length.
					return new String(extension.getExtnValue().getOctets());
				}
			}
			
			// Reached when the OID is not a top-level extension, so values kept inside the custom
			// extension can still be found.
			String oidValue = SheCACertUtil.getCertExtInfo(oid, certificate);
			if (oidValue != null) {
				return oidValue;
			}
		}

		return null;
	}

	/**
	 * @return the issuer
	 */
	public String getIssuer() {
		return issuer;
	}

	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * @return the publicKey
	 */
	public PublicKey getPublicKey() {
		return publicKey;
	}

	/**
	 * @return the serialNumber
	 */
	public String getSerialNumber() {
		return serialNumber;
	}

	/**
	 * @return the certificate
	 */
	public Certificate getCertificate() {
		return certificate;
	}

	/**
	 * @return the base64CertString
	 */
	public String getBase64CertString() {
		return base64CertString;
	}

	/**
	 * @return the notBefore
	 */
	public Date getNotBefore() {
		return notBefore;
	}

	/**
	 * @return the notAfter
	 */
	public Date getNotAfter() {
		return notAfter;
	}

	/**
	 * @return the signData
	 */
	public byte[] getSignData() {
		return signData;
	}

	/**
	 * @return the signAlg
	 */
	public String getSignAlg() {
		return signAlg;
	}

	/**
	 * @return the version
	 */
	public int getVersion() {
		return version;
	}

	public X509Certificate getX509Certificate() {
		return x509Certificate;
	}

	public String getCommonName() {
		// Recomputed on every call. With an empty subject no name is derived and the field keeps
		// its last value, which is null on a first call.
		if (subject != null && !"".equals(subject)) {
			commonName = new X509NameUtil(subject).getCn();
		}

		return commonName;
	}

	public List<String> getCRLDistributionPoints() {
		// A new list on every call. It stays empty when there are no extensions or no CRL
		// distribution point extension.
		List<String> urls = new ArrayList<String>();

		if (extensions != null) {
			ASN1Encodable obj = extensions.getExtensionParsedValue(Extension.cRLDistributionPoints);
			if (obj != null) {
				CRLDistPoint cRLDistPoint = CRLDistPoint.getInstance(obj);
				DistributionPoint dps[] = cRLDistPoint.getDistributionPoints();
				for (int i = 0; i < dps.length; i++) {
					DistributionPoint dp = dps[i];
					// Each distribution point's name is cast to GeneralNames, and every general
					// name inside it is added through its toString; a URI name, for example, adds
					// the URL text.
					GeneralName names[] = ((GeneralNames)dp.getDistributionPoint().getName()).getNames();
					for (int j = 0; j < names.length; j++) {
						GeneralName name = names[j];
						urls.add(name.getName().toString());
					}
				}
				return urls;
			}
		}
		return urls;
	}

	public String getKeyAlg() {
		return keyAlg;
	}

}
