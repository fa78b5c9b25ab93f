/*
 * Looks up a certificate extension that is stored inside a single custom extension. The value of
 * extend_oid is parsed as a nested Extensions structure, and the requested OID is found in it.
 * OIDs that do not start with extend_oid, and certificates without extensions, give null.
 */
package com.garlator.sdk.common;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;

public class SheCACertUtil {
	
	// 个人证书扩展OID
	private static String extend_oid="1.2.156.1.8888";
	
	// 获取证书属性
	public static String getCertExtInfo(String oid, Certificate certificate) {
		String value = null;

		Extensions extensions = certificate.getTBSCertificate().getExtensions();

		if (extensions == null) {
			return value;
		}

		// startsWith is a plain string-prefix test, so any OID whose text begins with extend_oid
		// is looked up in the nested set.
		if (oid.startsWith(extend_oid)) {
			/* 当作个人证书，使用个人扩展属性取值 */
			ASN1Encodable obj = extensions.getExtensionParsedValue(new ASN1ObjectIdentifier(extend_oid));
			if (obj != null) {
				Extensions exts = Extensions.getInstance(obj);
				Extension ext = exts.getExtension(new ASN1ObjectIdentifier(oid));
				if(ext!=null){
					value = new String(ext.getExtnValue().getOctets());
				}
			}
		}

		return value;
	}
}
