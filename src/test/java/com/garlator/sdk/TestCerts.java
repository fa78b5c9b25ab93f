/*
 * Test fixtures that make RSA or SM2 key pairs, BouncyCastle signatures and DER certificates, plus
 * a fixed Base64 certificate shared by several test classes. Registering the BouncyCastle provider
 * when the class loads lets sign and certificate ask for it by the name "BC". It also lets the
 * code under test find SM2 support through the same provider list. certificate uses the subject
 * name as the issuer too, so the result is self-signed only when signer pairs with key.
 */
package com.garlator.sdk;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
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

	/** TestSvs's certificate: SHA1withRSA, expired in 2016, with the custom extension 1.2.156.10260.4.1.4. */
	public static final String TEST_SVS_CERT = "MIIFGjCCBAKgAwIBAgIQcGUu/geSgH1rc/W2/c0lOzANBgkqhkiG9w0BAQUFADAzMQswCQYDVQQGEwJDTjERMA8GA1UECgwIVW5pVHJ1c3QxETAPBgNVBAMMCFNIRUNBIEcyMB4XDTE1MDMyOTE2MDAwMFoXDTE2MDMyOTE2MDAwMFowTDELMAkGA1UEBhMCQ04xDzANBgNVBAgeBk4KbXdeAjEVMBMGA1UECh4MTgCLwZAabUuL1QAyMRUwEwYDVQQDHgxOAIvBkBptS4vVADIwgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAKwY3CrL1v5keKXGNd/WIaSHmi/KcjZNjjIPpT0fe2jiyKnUhH1F+K22FbqJIJxt0Q5VflvAkSHcpnB77Uvn2cCC7QqeK3N047xdQrMyQk/QlZ4dD2ETV3qiJsry9RqUCrbcSbrVRXPgcNs5K9niJwzKjVUmpdVJmButy+l78C0LAgMBAAGjggKTMIICjzAiBgNVHSMBAf8EGDAWgBRWiN7jGEOCt3KkJutEqWLQh8SsJjAgBgNVHQ4BAf8EFgQUlD309XDq/vqdRVhSBs71wW5aPxYwDgYDVR0PAQH/BAQDAgbAMBMGA1UdJQQMMAoGCCsGAQUFBwMCMEIGA1UdIAQ7MDkwNwYJKoEcAYbvOoEVMCowKAYIKwYBBQUHAgEWHGh0dHA6Ly93d3cuc2hlY2EuY29tL3BvbGljeS8wCQYDVR0TBAIwADCB4gYDVR0fBIHaMIHXMIGaoIGXoIGUhoGRbGRhcDovL2xkYXAyLnNoZWNhLmNvbTozODkvY249Q1JMNzkzOC5jcmwsb3U9UkExMjA1MDEwMCxvdT1DQTMxLG91PWNybCxvPVVuaVRydXN0P2NlcnRpZmljYXRlUmV2b2NhdGlvbkxpc3Q/YmFzZT9vYmplY3RDbGFzcz1jUkxEaXN0cmlidXRpb25Qb2ludDA4oDagNIYyaHR0cDovL2xkYXAyLnNoZWNhLmNvbS9DQTMxL1JBMTIwNTAxMDAvQ1JMNzkzOC5jcmwwfQYIKwYBBQUHAQEEcTBvMDUGCCsGAQUFBzABhilodHRwOi8vb2NzcDMuc2hlY2EuY29tL1NoZWNhZzIvc2hlY2Eub2NzcDA2BggrBgEFBQcwAoYqaHR0cDovL2xkYXAyLnNoZWNhLmNvbS9yb290L3NoZWNhZzJzdWIuZGVyMB0GCCqBHNAUBAEDBBETDzAwMTEwMDQwMjg1MDQyMTAYBggqgRzQFAQBBAQMEwozMjE2NTQ4Ny05MCQGCSqBHIbvOguBTQQXExUxMDFAR1MwMDExMDA0MDI4NTA0MjEwEAYJKoEchu86C4FOBAMTATEwDQYJKoZIhvcNAQEFBQADggEBAMxRr3Qo9ymnH1sgVwutakx9QjC2kPHBY7UEGfWrI696MSAKb9h0GhWn7MqQjYBIeG0uqUtqZj4FHTW76tZEjRRClw3WbCDOcUNDudeoZ9/PLZ7hY51xU5vkp9SLLv0GpDEY8ALLEF46nrOnMN8Ta3uGRoFTtQuAmQnZ4/sPaBKxjYYtpPzbnhFuz4iEliQ1+P/mNx7p30A+x08PWIdMmxVO86YuKGh1zgRjAFRyFR6y0wJBFlkUYEjdJ2+cuysW7eM1G9nEo7ldap2ndn3TnxjAn99nCI1yRllWJSxpFu4aEYS6VTEA7TmfmpIWYw4Ofi7S9SdqGoVl1DpFhnXDSRk=";

	static {
		// Runs once per class load; without it every getInstance(..., "BC") call below fails with
		// NoSuchProviderException.
		Security.addProvider(new BouncyCastleProvider());
	}

	/**
	 * An RSA 2048 or an SM2 (sm2p256v1) key pair.
	 */
	public static KeyPair keyPair(String alg) throws Exception {
		// SM2 keys are EC keys on the named curve sm2p256v1, asked of the BC provider by name.
		if ("SM2".equals(alg)) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", "BC");
			generator.initialize(new ECGenParameterSpec("sm2p256v1"));
			return generator.generateKeyPair();
		}
		// Any other name goes to the default providers with a 2048-bit size, which suits "RSA" as
		// the tests use it.
		KeyPairGenerator generator = KeyPairGenerator.getInstance(alg);
		generator.initialize(2048);
		return generator.generateKeyPair();
	}

	/**
	 * A signature of data under signAlg, by BouncyCastle.
	 */
	public static byte[] sign(String signAlg, PrivateKey key, byte[] data) throws Exception {
		// The BC provider is pinned so that SM3withSM2 resolves; for SM2 the result is that
		// provider's DER encoding of r and s.
		Signature signer = Signature.getInstance(signAlg, "BC");
		signer.initSign(key);
		signer.update(data);
		return signer.sign();
	}

	/**
	 * The DER of a certificate for key, valid a day either side of now, self-signed by signer
	 * under the subject's name.
	 */
	public static byte[] certificate(String subject, PublicKey key, PrivateKey signer, String signAlg,
			Extension... extensions) throws Exception {
		X500Name name = new X500Name(subject);
		long now = System.currentTimeMillis();
		// The serial number is the current time in milliseconds, and validity runs from 86400000
		// ms (one day) before now to one day after. Two certificates made in the same millisecond
		// therefore share a serial.
		X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(
				now - 86400000L), new Date(now + 86400000L), name, key);
		// Extensions are added in the order given, which lets tests plant custom, nested or
		// non-DER values.
		for (Extension extension : extensions) {
			builder.addExtension(extension);
		}
		// signAlg must fit the signer key's type, for example SHA256withRSA for an RSA key; one
		// test uses this to sign a P-384 key's certificate with an RSA key.
		return builder.build(new JcaContentSignerBuilder(signAlg).setProvider("BC").build(signer)).getEncoded();
	}
}
