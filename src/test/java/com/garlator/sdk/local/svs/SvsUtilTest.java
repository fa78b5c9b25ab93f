package com.garlator.sdk.local.svs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garlator.sdk.TestCerts;

import java.security.KeyPair;
import java.security.Signature;

import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;

public class SvsUtilTest {

	@Test
	public void verifiesRsaSignatureAndRefusesOtherAlgorithms() throws Exception {
		KeyPair keyPair = TestCerts.keyPair("RSA");
		String cert = Base64.toBase64String(TestCerts.certificate("CN=rsa", keyPair.getPublic(),
				keyPair.getPrivate(), "SHA256withRSA"));
		Signature signer = Signature.getInstance("SHA256withRSA");
		signer.initSign(keyPair.getPrivate());
		signer.update("thisistest".getBytes());
		byte[] sign = signer.sign();

		assertTrue(SvsUtil.verify(cert, "SHA256withRSA", "thisistest".getBytes(), sign));
		assertFalse(SvsUtil.verify(cert, "SHA256withRSA", "thisistesT".getBytes(), sign));
		try {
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
		Signature signer = Signature.getInstance("SM3withSM2", "BC");
		signer.initSign(keyPair.getPrivate());
		signer.update("thisistest".getBytes());
		byte[] sign = signer.sign();

		assertTrue(SvsUtil.verify(cert, "SM3withSM2", "thisistest".getBytes(), sign));
		assertFalse(SvsUtil.verify(cert, "SM3withSM2", "thisistesT".getBytes(), sign));
	}
}
