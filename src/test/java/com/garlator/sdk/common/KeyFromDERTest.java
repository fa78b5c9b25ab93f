/*
 * Checks that KeyFromDER rebuilds the generated JCA keys from Base64 PKCS#8 and X.509 encodings,
 * from Base64 certificates and from DER certificates. It also checks that an SM2 certificate
 * yields a key reported as SM2, and that an EC key on another curve is refused.
 */
package com.garlator.sdk.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.garlator.sdk.TestCerts;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;

import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;

public class KeyFromDERTest {

	@Test
	public void rsaKeysFromBase64AndFromCertificates() throws Exception {
		KeyPair keyPair = TestCerts.keyPair("RSA");
		assertEquals(keyPair.getPrivate(),
				KeyFromDER.getRSAPrivateKey(Base64.toBase64String(keyPair.getPrivate().getEncoded())));
		assertEquals(keyPair.getPublic(),
				KeyFromDER.getRSAPublicKey(Base64.toBase64String(keyPair.getPublic().getEncoded())));
		byte[] cert = TestCerts.certificate("CN=rsa", keyPair.getPublic(), keyPair.getPrivate(), "SHA256withRSA");
		// The String overload takes Base64 text and the byte overload takes DER, and both must
		// give the generated public key.
		assertEquals(keyPair.getPublic(), KeyFromDER.getPublicKeyFromCert(Base64.toBase64String(cert)));
		assertEquals(keyPair.getPublic(), KeyFromDER.getPublicKeyFromCert(cert));
	}

	@Test
	public void sm2KeyFromCertificate() throws Exception {
		KeyPair keyPair = TestCerts.keyPair("SM2");
		byte[] cert = TestCerts.certificate("CN=sm2", keyPair.getPublic(), keyPair.getPrivate(), "SM3withSM2");
		PublicKey key = KeyFromDER.getPublicKeyFromCert(Base64.toBase64String(cert));
		assertEquals("SM2", key.getAlgorithm());
		ECPoint w = ((ECPublicKey) keyPair.getPublic()).getW();
		// In this SM2 SubjectPublicKeyInfo the first 26 bytes are the header. Bytes 26 to 90 are
		// the uncompressed point: one 04 byte, then X and Y padded to 32 bytes each, 65 bytes in
		// all.
		assertArrayEquals(Arrays.concatenate(new byte[] { 4 }, BigIntegers.asUnsignedByteArray(32, w.getAffineX()),
				BigIntegers.asUnsignedByteArray(32, w.getAffineY())), Arrays.copyOfRange(key.getEncoded(), 26, 91));
	}

	@Test(expected = NoSuchAlgorithmException.class)
	public void ecKeyOnAnotherCurveIsNotTakenForSm2() throws Exception {
		// The P-384 key comes from the default providers, and its certificate is signed with an
		// unrelated RSA key, since only the public key's curve matters here.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
		generator.initialize(new ECGenParameterSpec("secp384r1"));
		KeyPair rsa = TestCerts.keyPair("RSA");
		byte[] cert = TestCerts.certificate("CN=p384", generator.generateKeyPair().getPublic(), rsa.getPrivate(),
				"SHA256withRSA");
		KeyFromDER.getPublicKeyFromCert(Base64.toBase64String(cert));
	}
}
