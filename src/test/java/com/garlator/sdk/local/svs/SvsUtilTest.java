/*
 * Checks SvsUtil.verify on BouncyCastle signatures against a Base64 certificate of the same key,
 * for RSA and for SM2.
 */
package com.garlator.sdk.local.svs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garlator.sdk.TestCerts;

import java.security.KeyPair;

import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;

public class SvsUtilTest {

	@Test
	public void verifiesRsaSignatureAndRefusesOtherAlgorithms() throws Exception {
		KeyPair keyPair = TestCerts.keyPair("RSA");
		String cert = Base64.toBase64String(TestCerts.certificate("CN=rsa", keyPair.getPublic(),
				keyPair.getPrivate(), "SHA256withRSA"));
		byte[] sign = TestCerts.sign("SHA256withRSA", keyPair.getPrivate(), "thisistest".getBytes());

		assertTrue(SvsUtil.verify(cert, "SHA256withRSA", "thisistest".getBytes(), sign));
		// A wrong message returns false rather than throwing.
		assertFalse(SvsUtil.verify(cert, "SHA256withRSA", "thisistesT".getBytes(), sign));
		try {
			// An algorithm the method does not handle throws SecurityException instead of
			// returning false.
			SvsUtil.verify(cert, "SHA256withDSA", "thisistest".getBytes(), sign);
			fail("SHA256withDSA");
		} catch (SecurityException expected) {
		}
	}

	@Test
	public void verifiesSm2SignatureMadeByBouncyCastle() throws Exception {
		KeyPair keyPair = TestCerts.keyPair("SM2");
		String cert = Base64.toBase64String(TestCerts.certificate("CN=sm2", keyPair.getPublic(),
				keyPair.getPrivate(), "SM3withSM2"));
		// The SM2 signature is in BouncyCastle's DER encoding, so verify must accept that form.
		byte[] sign = TestCerts.sign("SM3withSM2", keyPair.getPrivate(), "thisistest".getBytes());

		assertTrue(SvsUtil.verify(cert, "SM3withSM2", "thisistest".getBytes(), sign));
		assertFalse(SvsUtil.verify(cert, "SM3withSM2", "thisistesT".getBytes(), sign));
	}
}
