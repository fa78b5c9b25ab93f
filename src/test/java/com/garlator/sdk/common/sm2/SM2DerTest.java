/*
 * Checks the SM2 DER helpers. A 64-byte r||s signature must encode to an ASN.1 SEQUENCE and decode
 * back, the BigInteger overload must agree, and concurrent encoding must give identical bytes. A
 * 64-byte X||Y public key must encode to a SubjectPublicKeyInfo, and VerifySignatureDer must
 * accept a BouncyCastle SM3withSM2 signature given a DER or Base64 certificate.
 */
package com.garlator.sdk.common.sm2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlator.sdk.TestCerts;

import java.math.BigInteger;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;

public class SM2DerTest {

	/** r with its top bit set, s without. */
	private static final byte[] RS = new byte[64];

	static {
		Arrays.fill(RS, 0, 32, (byte) 0x11);
		Arrays.fill(RS, 32, 64, (byte) 0x22);
		// An r starting with 0x80 would read as negative in a DER INTEGER, so its encoding needs a
		// leading 0x00; an s starting with 0x7f needs none, so both paths are covered.
		RS[0] = (byte) 0x80;
		RS[32] = 0x7f;
	}

	@Test
	public void signatureDerEncodesAndDecodesBack() {
		byte[] der = SM2SignatureDer.sm2SignatureDerEncode(RS);
		// The sequence body is r as 2 + 33 bytes plus s as 2 + 32 bytes, 69 = 0x45 in all, so this
		// length proves the pad went on r alone.
		assertEquals(0x45, der[1]);
		// Decoding strips the pad and returns r and s as 32 bytes each.
		assertArrayEquals(RS, SM2SignatureDer.sm2SignatureDerDecode(der));
		byte[] fromIntegers = SM2SignatureDer.sm2SignatureDerEncode(new BigInteger(1, Arrays.copyOf(RS, 32)),
				new BigInteger(1, Arrays.copyOfRange(RS, 32, 64)));
		assertArrayEquals(der, fromIntegers);
	}

	@Test
	public void concurrentEncodingsKeepTheirOwnLengths() throws Exception {
		byte[] der = SM2SignatureDer.sm2SignatureDerEncode(RS);
		BigInteger r = new BigInteger(1, Arrays.copyOf(RS, 32));
		BigInteger s = new BigInteger(1, Arrays.copyOfRange(RS, 32, 64));
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<Boolean>> results = new ArrayList<Future<Boolean>>();
		// Four threads each encode 20000 times with both overloads; any state kept between calls
		// would show as bytes that differ from the single-threaded result.
		for (int i = 0; i < 4; i++) {
			results.add(pool.submit(() -> {
				for (int j = 0; j < 20000; j++) {
					if (!Arrays.equals(der, SM2SignatureDer.sm2SignatureDerEncode(r, s))
							|| !Arrays.equals(der, SM2SignatureDer.sm2SignatureDerEncode(RS))) {
						return false;
					}
				}
				return true;
			}));
		}
		pool.shutdown();
		// Future.get waits for each task and rethrows a task's exception wrapped in
		// ExecutionException, which fails the test.
		for (Future<Boolean> result : results) {
			assertTrue(result.get());
		}
	}

	@Test
	public void publicKeyDerIsSubjectPublicKeyInfoAndDecodesBack() {
		byte[] der = SM2PublicKeyDer.sm2PubKeyDerEncode(RS);
		SubjectPublicKeyInfo info = SubjectPublicKeyInfo.getInstance(der);
		// The algorithm is id-ecPublicKey, with the SM2 curve OID as its parameter.
		assertEquals("1.2.840.10045.2.1", info.getAlgorithm().getAlgorithm().getId());
		assertEquals("1.2.156.10197.1.301", info.getAlgorithm().getParameters().toString());
		assertArrayEquals(RS, SM2PublicKeyDer.sm2PubkeyDerDecode(der));
	}

	@Test
	public void verifiesBouncyCastleSignatureByDerOrBase64Certificate() throws Exception {
		KeyPair keyPair = TestCerts.keyPair("SM2");
		byte[] cert = TestCerts.certificate("CN=sm2", keyPair.getPublic(), keyPair.getPrivate(), "SM3withSM2");
		byte[] sign = TestCerts.sign("SM3withSM2", keyPair.getPrivate(), "thisistest".getBytes());
		VerifySignatureDer verifier = new VerifySignatureDer();
		assertEquals(ErrCode.SUCCESS, verifier.verifySm2SignatureByCertDer(cert, sign, "thisistest".getBytes()));
		assertEquals(ErrCode.SUCCESS,
				verifier.verifySm2SignatureByCertDer(Base64.encode(cert), sign, "thisistest".getBytes()));
		assertEquals(ErrCode.SIG_R_r_DIFFERENT_ERR,
				verifier.verifySm2SignatureByCertDer(cert, sign, "thisistesT".getBytes()));
	}
}
