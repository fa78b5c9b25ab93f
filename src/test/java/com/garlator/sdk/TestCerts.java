package com.garlator.sdk;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Key pairs and certificates made with BouncyCastle, for the tests.
 */
public class TestCerts {

	static {
		Security.addProvider(new BouncyCastleProvider());
	}

	/**
	 * An RSA 2048 or an SM2 (sm2p256v1) key pair.
	 */
	public static KeyPair keyPair(String alg) throws Exception {
		if ("SM2".equals(alg)) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", "BC");
			generator.initialize(new ECGenParameterSpec("sm2p256v1"));
			return generator.generateKeyPair();
		}
		KeyPairGenerator generator = KeyPairGenerator.getInstance(alg);
		generator.initialize(2048);
		return generator.generateKeyPair();
	}

	/**
	 * The DER of a certificate for key, valid a day either side of now, self-signed by signer
	 * under the subject's name.
	 */
	public static byte[] certificate(String subject, PublicKey key, PrivateKey signer, String signAlg,
			Extension... extensions) throws Exception {
		X500Name name = new X500Name(subject);
		long now = System.currentTimeMillis();
		X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(
				now - 86400000L), new Date(now + 86400000L), name, key);
		for (Extension extension : extensions) {
			builder.addExtension(extension);
		}
		return builder.build(new JcaContentSignerBuilder(signAlg).setProvider("BC").build(signer)).getEncoded();
	}
}
