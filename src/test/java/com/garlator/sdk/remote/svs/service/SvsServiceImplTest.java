/*
 * Exercises SvsServiceImpl end to end against a stub server started once before the tests. A
 * failing call records a code and text that getLastError returns, and several tests check this
 * after a null or false result. Across the tests, a container's type 2 certificate verifies its
 * signatures, while type 1 serves encryption and verifyCert.
 */
package com.garlator.sdk.remote.svs.service;

import static com.garlator.sdk.TestCerts.TEST_SVS_CERT;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garlator.sdk.remote.common.constant.Config;
import com.garlator.sdk.remote.common.constant.ResultCode;
import com.garlator.sdk.remote.svs.vo.CertInfo;
import com.garlator.sdk.remote.svs.vo.SignedAndEnvelopedDataInfo;
import com.garlator.sdk.remote.svs.vo.SignedDataInfo;

import java.security.MessageDigest;

import org.bouncycastle.util.encoders.Base64;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.SvsServer;

public class SvsServiceImplTest {

	private static final byte[] IN_DATA = "thisistest".getBytes();

	/**
	 * JUnit builds a new test instance per method, so each test starts with a fresh service object
	 * and its own last error.
	 */
	private final SvsServiceImpl svs = new SvsServiceImpl();

	@BeforeClass
	public static void startService() throws Exception {
		SvsServer.start();
	}

	@Test
	public void sessionOpensOnlyWithTheConfiguredPin() {
		assertEquals(ResultCode.SUCCESS, svs.openDevice());
		assertEquals(ResultCode.SUCCESS, svs.closeDevice());
		// Only the last argument differs from the configured values; the failure shows both in the
		// return code and in getLastError.
		SvsServiceImpl wrongPin = new SvsServiceImpl(Config.url, Config.code, "wrong");
		assertEquals(ResultCode.APP_PASSWD_ERROR, wrongPin.openDevice());
		assertEquals(ResultCode.APP_PASSWD_ERROR, wrongPin.getLastError().getRetCode());
		assertEquals(ResultCode.APP_PASSWD_ERROR_DESC, wrongPin.getLastError().getErrorMsg());
	}

	@Test
	public void versionAndBase64AreLocal() {
		assertEquals(Config.version, svs.getVersion());
		assertEquals("dGhpc2lzdGVzdA==", svs.base64Encode(IN_DATA));
		assertArrayEquals(IN_DATA, svs.base64Decode("dGhpc2lzdGVzdA=="));
	}

	@Test
	public void signatureVerifiesUnderTheContainerCertificateOnlyForTheSignedData() {
		String cert = svs.getContainerCert("Cont1", 2);
		byte[] signData = svs.sign("Cont1", "SHA1withRSA", IN_DATA);
		// The type 2 certificate from the same container verifies the signature, and one changed
		// letter makes the result false.
		assertTrue(svs.verifySignByCert(cert, "SHA1withRSA", IN_DATA, signData));
		assertFalse(svs.verifySignByCert(cert, "SHA1withRSA", "thisistesT".getBytes(), signData));
	}

	@Test
	public void signByHashOfTheDigestEqualsSignOfTheData() throws Exception {
		byte[] hash = svs.hash("SHA1", IN_DATA);
		assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(IN_DATA), hash);
		// The two signatures can be compared byte for byte because SHA1withRSA signing is
		// deterministic, so signing the SHA-1 digest must equal signing the data.
		assertArrayEquals(svs.sign("Cont1", "SHA1withRSA", IN_DATA), svs.signByHash("Cont1", "SHA1withRSA", hash));
	}

	@Test
	public void unknownContainerGivesNullAndItsCode() {
		assertNull(svs.getContainerCert("Cont9", 2));
		// An unknown container gives null, and the reason is left in getLastError.
		assertEquals(ResultCode.CONTANINER_NULL, svs.getLastError().getRetCode());
	}

	@Test
	public void certificateInfoAndExtensionOfTestSvsCertificate() {
		CertInfo info = svs.getCertInfo(TEST_SVS_CERT);
		assertEquals("70652EFE0792807D6B73F5B6FDCD253B", info.getSerialNumber());
		assertEquals("C=CN,O=UniTrust,CN=SHECA G2", info.getIssuer());
		assertEquals("SHA1withRSA", info.getSignAlg());
		// The signature value comes back as raw bytes, 256 of them for this certificate.
		assertEquals(256, info.getSignData().length);
		assertEquals("32165487-9", svs.getExtTypeInfo(TEST_SVS_CERT, "1.2.156.10260.4.1.4"));
	}

	@Test
	public void verifyCertAcceptsTheServiceCertificateAndRefusesTheExpiredOne() {
		assertTrue(svs.verifyCert(svs.getContainerCert("Cont1", 1)));
		// The fixed test certificate is expired, so verifyCert returns false and leaves that
		// reason as the error text.
		assertFalse(svs.verifyCert(TEST_SVS_CERT));
		assertEquals("证书已过期", svs.getLastError().getErrorMsg());
	}

	@Test
	public void encryptionRoundTripsGiveTheDataBack() {
		// genRandom returns Base64 text, and here its 16 random bytes serve as the SM4 key.
		String key = svs.genRandom(16);
		assertEquals(16, Base64.decode(key).length);
		assertArrayEquals(IN_DATA, svs.symmDecrypt(key, "SM4", svs.symmEncrypt(key, "SM4", IN_DATA)));
		String encCert = svs.getContainerCert("Cont1", 1);
		// Encrypting to the container's type 1 certificate and decrypting in the same container
		// must give the data back; the envelope round trip checks the same for P7 enveloped data.
		assertArrayEquals(IN_DATA, svs.privateKeyDec("Cont1", "RSA", svs.publicKeyEncByCert(encCert, "RSA", IN_DATA)));
		assertArrayEquals(IN_DATA,
				svs.pkcs7DecodeEnvelopedData("Cont1", svs.pkcs7EncodeEnvelopedData(encCert, "SM4", IN_DATA)));
	}

	@Test
	public void p7SignedDataDecodesToItsSignerAndData() {
		// Decoding the P7 signed data must report a valid signature, the algorithm name, the
		// attached original data and the signer's type 2 certificate.
		SignedDataInfo info = svs.pkcs7DecodeSignedData(svs.pkcs7EncodeSignedData("Cont1", "SHA256withRSA", IN_DATA));
		assertTrue(info.isVerifyRet());
		assertEquals("SHA256withRSA", info.getSignAlg());
		assertArrayEquals(IN_DATA, info.getSourceData());
		assertEquals(svs.getContainerCert("Cont1", 2), info.getSignerCert());
	}

	@Test
	public void signedAndEnvelopedDataOpensOnlyInTheRecipientContainer() {
		// An unknown signing container makes encoding return null.
		assertNull(svs.pkcs7EncodeSignedAndEnvelopedData("Cont9", "SHA1withRSA", svs.getContainerCert("Cont2", 1),
				"SM4", IN_DATA));
		byte[] encData = svs.pkcs7EncodeSignedAndEnvelopedData("Cont1", "SHA1withRSA",
				svs.getContainerCert("Cont2", 1), "SM4", IN_DATA);
		// The data is sealed to the certificate of Cont2, so Cont1 cannot open it and gets null,
		// while Cont2 gets back the verified original.
		assertNull(svs.pkcs7DecodeSignedAndEnvelopedData("Cont1", encData));
		SignedAndEnvelopedDataInfo info = svs.pkcs7DecodeSignedAndEnvelopedData("Cont2", encData);
		assertTrue(info.isVerifyRet());
		assertArrayEquals(IN_DATA, info.getSourceData());
	}
}
