/*
 * Checks that algorithm names map to ASN.1 identifiers and back unchanged, both for signature
 * pairs and for single digest or cipher names. It also checks that unsupported combinations and
 * wrong letter case are refused with NoSuchAlgorithmException.
 */
package com.garlator.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.security.NoSuchAlgorithmException;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.junit.Test;

public class SignatureAlgorithmConvertTest {

	@Test
	public void namesMapToIdentifiersAndBack() throws Exception {
		assertEquals(PKCSObjectIdentifiers.sha256WithRSAEncryption,
				SignatureAlgorithmConvert.getSignAlgorithmIdentifier("SHA256withRSA").getAlgorithm());
		// Each name must survive the round trip exactly, SHA1withSM2 included.
		for (String name : new String[] { "SHA1withRSA", "SHA256withRSA", "SM3withSM2", "SHA1withSM2" }) {
			assertEquals(name, SignatureAlgorithmConvert.getAlgByIdentify(
					SignatureAlgorithmConvert.getSignAlgorithmIdentifier(name)));
		}
		for (String name : new String[] { "SHA1", "SM3", "RSA", "SM2", "SM4" }) {
			assertEquals(name, SignatureAlgorithmConvert.getAlgByIdentify(
					SignatureAlgorithmConvert.getAlgorithmIdentifier(name)));
		}
	}

	@Test
	public void unknownNamesAreRefused() {
		for (String name : new String[] { "SHA224withSM2", "SHA256withDSA" }) {
			try {
				SignatureAlgorithmConvert.getSignAlgorithmIdentifier(name);
				fail(name);
			} catch (NoSuchAlgorithmException expected) {
			}
		}
		try {
			// Lowercase sha1 is refused while SHA1 is accepted above, so the lookup is
			// case-sensitive.
			SignatureAlgorithmConvert.getAlgorithmIdentifier("sha1");
			fail("sha1");
		} catch (NoSuchAlgorithmException expected) {
		}
	}
}
