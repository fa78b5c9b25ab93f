/*
 * Checks CertificateInfo against the fixed certificate and against freshly made ones. The same
 * fields must come out whether the input is Base64 text, PEM or DER, and lookup by OID must return
 * standard, custom, nested and raw extension values as strings.
 */
package com.garlator.sdk.common;

import static com.garlator.sdk.TestCerts.TEST_SVS_CERT;
import static org.junit.Assert.assertEquals;

import com.garlator.sdk.TestCerts;

import java.security.KeyPair;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;

public class CertificateInfoTest {

	@Test
	public void pemBase64AndDerGiveTheSameCertificate() throws Exception {
		// Puts a newline after each full run of 64 characters, giving PEM lines of the usual width
		// between the armour lines.
		String pem = "-----BEGIN CERTIFICATE-----\n" + TEST_SVS_CERT.replaceAll("(.{64})", "$1\n")
				+ "\n-----END CERTIFICATE-----\n";
		// The parse of the Base64 text is the reference that the PEM and DER parses are compared
		// to, field by field.
		CertificateInfo base64 = new CertificateInfo(TEST_SVS_CERT.getBytes());
		for (byte[] cert : new byte[][] { pem.getBytes(), Base64.decode(TEST_SVS_CERT) }) {
			CertificateInfo info = new CertificateInfo(cert);
			assertEquals(base64.getSerialNumber(), info.getSerialNumber());
			assertEquals(base64.getSubject(), info.getSubject());
			assertEquals(base64.getIssuer(), info.getIssuer());
			assertEquals(base64.getNotBefore(), info.getNotBefore());
			assertEquals(base64.getNotAfter(), info.getNotAfter());
			assertEquals(base64.getPublicKey(), info.getPublicKey());
		}
		// The serial comes out as uppercase hex with no separators.
		assertEquals("70652EFE0792807D6B73F5B6FDCD253B", base64.getSerialNumber());
	}

	@Test
	public void crlDistributionPointsAndCommonName() throws Exception {
		CertificateInfo info = new CertificateInfo(TEST_SVS_CERT.getBytes());
		// Both distribution points come back as full URI strings, in certificate order.
		assertEquals(Arrays.asList("ldap://ldap2.sheca.com:389/cn=CRL7938.crl,ou=RA12050100,ou=CA31,ou=crl,o=UniTrust"
				+ "?certificateRevocationList?base?objectClass=cRLDistributionPoint",
				"http://ldap2.sheca.com/CA31/RA12050100/CRL7938.crl"), info.getCRLDistributionPoints());
		assertEquals("一证通测试2", info.getCommonName());
	}

	@Test
	public void extensionsStandardCustomPersonalAndRaw() throws Exception {
		CertificateInfo testSvs = new CertificateInfo(TEST_SVS_CERT.getBytes());
		// A standard extension such as extended key usage is rendered as its OID list in brackets.
		assertEquals("[1.3.6.1.5.5.7.3.2]", testSvs.getX509CertificateExtension(Extension.extendedKeyUsage.getId()));
		assertEquals("32165487-9", testSvs.getX509CertificateExtension("1.2.156.10260.4.1.4"));

		// Two hundred bytes that are not DER, to show that a raw value comes back as its bytes
		// read as a string.
		byte[] raw = new byte[200];
		Arrays.fill(raw, (byte) 'a');
		// An inner Extensions structure is stored as the value of an outer extension, so finding
		// the inner OID below shows that the lookup descends into that wrapper.
		Extensions personal = new Extensions(new Extension(new ASN1ObjectIdentifier("1.2.156.1.8888.1"), false,
				"110101199001011234".getBytes()));
		KeyPair keyPair = TestCerts.keyPair("RSA");
		CertificateInfo info = new CertificateInfo(TestCerts.certificate("CN=ext", keyPair.getPublic(),
				keyPair.getPrivate(), "SHA256withRSA",
				new Extension(new ASN1ObjectIdentifier("1.2.156.1.8888"), false, personal.getEncoded()),
				new Extension(new ASN1ObjectIdentifier("1.2.3.4"), false, raw)));
		assertEquals("110101199001011234", info.getX509CertificateExtension("1.2.156.1.8888.1"));
		assertEquals(new String(raw), info.getX509CertificateExtension("1.2.3.4"));
		// An OID the certificate lacks gives null rather than an exception.
		assertEquals(null, info.getX509CertificateExtension("1.2.3.5"));
	}
}
