/*
 * Exercises the IscJcrypt client against the same stub server. Each call returns an int code, 0 on
 * success, and leaves its output in the public field strResult. A test therefore opens a device,
 * makes one call and reads strResult before the next call replaces it. In the tests that pass an
 * extra flag of 4194304, outputs come as Base64 instead of hex.
 */
package isc.authclt;

import static com.garlator.sdk.TestCerts.TEST_SVS_CERT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlator.sdk.remote.svs.service.SvsServiceImpl;

import java.net.ServerSocket;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.TimeZone;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.SvsServer;

public class IscJcryptTest {

	/** The public half of sign1's built-in RSA key. */
	private static final String SIGN1_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjs3/VUxac7Kos43WUzLHeu8lFlH2HwHmr239trqujHi8FXtm1Li5T6ykWCXjvv8aCTmE2BtdPTFXVtgQmcxtxq/9EPRcxBc/o2YZSN3a/jEDqMVq4oatN1S1At/agJd1f+w1srf3TowjRhvAGoIr+Bm+UCN9RMQnEkXXz2vPDbNhLzR/mnrOD8+Z0InovZ9tj7JyqeB06MSMt0KNpab5PDDynogVNydoaedWPTSVihY46uMK86nh2+3fwIUK8yGcGYNSpOq/hLmTHYdwZUqp0m4G+o40Vx541bw0/IcK+L6xEvWzeTP4pX8NiHDDM3XXbwlccJXPyQQiwUVMur3DwQIDAQAB";

	private final IscJcrypt iscJcrypt = new IscJcrypt();

	@BeforeClass
	public static void startService() throws Exception {
		SvsServer.start();
	}

	/**
	 * Gives the lowercase hex of the SHA-1 digest of the text's UTF-8 bytes.
	 */
	private static String sha1Hex(String data) throws Exception {
		return Hex.toHexString(MessageDigest.getInstance("SHA-1").digest(data.getBytes("UTF-8")));
	}

	@Test
	public void readCertGivesTheSigningCertificateOfTheOpenedContainer() {
		// The reference certificate comes from SvsServiceImpl, and after openDevice("rsa2") the
		// client must read the type 2 certificate of Cont2.
		String cert = new SvsServiceImpl().getContainerCert("Cont2", 2);
		assertEquals(0, iscJcrypt.openDevice("rsa2"));
		assertEquals(0, iscJcrypt.readCert(0));
		// Without a flag, the DER certificate comes back as lowercase hex.
		assertEquals(Hex.toHexString(Base64.decode(cert)), iscJcrypt.strResult);
		assertEquals(0, iscJcrypt.readCert(0, 4194304));
		assertEquals(cert, iscJcrypt.strResult);
	}

	@Test
	public void signOfTheDigestVerifiesOnlyForTheOriginalText() throws Exception {
		iscJcrypt.openDevice("rsa2");
		iscJcrypt.readCert(0, 4194304);
		String cert = iscJcrypt.strResult;
		// sign takes the digest as uppercase hex with its byte length 20, while verifySign takes
		// the original text, so the verifying side does the hashing. A changed last digit gives
		// 31.
		assertEquals(0, iscJcrypt.sign(sha1Hex("12345678").toUpperCase(), 20, "SHA1withRSA", 16));
		String signed = iscJcrypt.strResult;
		assertEquals(0, iscJcrypt.verifySign(signed, "12345678", 32, cert));
		assertEquals(31, iscJcrypt.verifySign(signed, "12345679", 32, cert));
	}

	@Test
	public void signDataVerifiesWithTheExplicitAlgorithm() throws Exception {
		iscJcrypt.openDevice("rsa1");
		iscJcrypt.readCert(0, 4194304);
		String cert = iscJcrypt.strResult;
		String digest = Hex.toHexString(MessageDigest.getInstance("SHA-256").digest("12345678".getBytes()));
		// signData likewise takes a lowercase hex SHA-256 digest of 32 bytes, and verify checks it
		// against the 8-byte original text under the named algorithm.
		assertEquals(0, iscJcrypt.signData(digest, 32, "SHA256withRSA", null, 0));
		assertEquals(0, iscJcrypt.verify(iscJcrypt.strResult, "12345678", 8, cert, 0, "SHA256withRSA"));
	}

	@Test
	public void digestDataTakesSha1AndGbsm3Only() throws Exception {
		assertEquals(0, iscJcrypt.digestData("12345678", 8, "SHA1", 0));
		assertEquals(sha1Hex("12345678"), iscJcrypt.strResult);
		SM3Digest sm3 = new SM3Digest();
		sm3.update("12345678".getBytes(), 0, 8);
		byte[] hash = new byte[32];
		sm3.doFinal(hash, 0);
		// With the flag, the SM3 digest comes back as Base64; MD5 is refused with 21 and empty
		// input with 11.
		assertEquals(0, iscJcrypt.digestData("12345678", 8, "GBSM3", 4194304));
		assertEquals(Base64.toBase64String(hash), iscJcrypt.strResult);
		assertEquals(21, iscJcrypt.digestData("12345678", 8, "MD5", 0));
		assertEquals(11, iscJcrypt.digestData("", 0, "SHA1", 0));
	}

	@Test
	public void certInfoItemsOfTestSvsCertificate() {
		TimeZone zone = TimeZone.getDefault();
		// Validity dates are formatted in the default time zone, so the zone is pinned to
		// GMT+08:00 for the expected strings. It is restored in finally so that later tests see
		// the original zone.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		try {
			// Item numbers select fields: 1 the serial, 9 the issuer DN, 21 and 22 the start and
			// end times as 14-digit yyyyMMddHHmmss, 25 the common name, 27 the subject DN and 84 a
			// custom extension value.
			assertEquals("70652EFE0792807D6B73F5B6FDCD253B", iscJcrypt.getCertInfo(TEST_SVS_CERT, 1));
			assertEquals("C=CN,O=UniTrust,CN=SHECA G2", iscJcrypt.getCertInfo(TEST_SVS_CERT, 9));
			assertEquals("20150330000000", iscJcrypt.getCertInfo(TEST_SVS_CERT, 21));
			assertEquals("20160330000000", iscJcrypt.getCertInfo(TEST_SVS_CERT, 22));
			assertEquals("一证通测试2", iscJcrypt.getCertInfo(TEST_SVS_CERT, 25));
			assertEquals("C=CN,ST=上海市,O=一证通测试2,CN=一证通测试2", iscJcrypt.getCertInfo(TEST_SVS_CERT, 27));
			assertEquals("101@GS001100402850421", iscJcrypt.getCertInfo(TEST_SVS_CERT, 84));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void sign1VerifiesUnderTheBuiltInKey() throws Exception {
		// sign1 signs with a built-in RSA key. A standard JCA SHA1withRSA check over the original
		// text passes, which shows the hex digest was wrapped the same way the JCA does it.
		assertEquals(0, iscJcrypt.sign1(sha1Hex("12345678"), 20, null, 0));
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(SIGN1_PUBLIC_KEY))));
		signature.update("12345678".getBytes());
		assertTrue(signature.verify(Hex.decode(iscJcrypt.strResult)));
	}

	@Test
	public void serverAuthRefusesTheClient() {
		// The stub refuses this client authentication, giving 31.
		assertEquals(31, iscJcrypt.serverAuth("client_auth", "auth_srv_info"));
	}

	@Test
	public void unreachableServiceGivesServiceError() throws Exception {
		// Binding port 0 yields a free port, which is then closed again, so nothing listens there
		// when the client connects.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		IscJcrypt unreachable = new IscJcrypt("http://127.0.0.1:" + port + "/tssp", "demo", "demo123");
		unreachable.openDevice("rsa2");
		// The result of opening the device is not checked here; readCert then reports 21 when the
		// service cannot be reached.
		assertEquals(21, unreachable.readCert(0));
	}
}
