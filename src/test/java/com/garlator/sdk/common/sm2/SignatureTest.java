/*
 * Signs with Signature.sm2Sign from raw key bytes, then checks verifySm2SignatureByPubKey. It must
 * accept the signed message, reject a changed one, and accept a signature made under another user
 * ID when that ID is passed.
 */
package com.garlator.sdk.common.sm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.garlator.sdk.TestCerts;

import java.security.KeyPair;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECPoint;

import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.BigIntegers;
import org.junit.Test;

public class SignatureTest {

	@Test
	public void signThenVerifyAcceptsOnlyTheSignedMessage() throws Exception {
		KeyPair keyPair = TestCerts.keyPair("SM2");
		// The private key is the scalar as 32 unsigned big-endian bytes.
		byte[] priKey = BigIntegers.asUnsignedByteArray(32, ((ECPrivateKey) keyPair.getPrivate()).getS());
		ECPoint w = ((ECPublicKey) keyPair.getPublic()).getW();
		// The public key is X then Y, 32 bytes each, with no 04 prefix.
		byte[] pubKey = Arrays.concatenate(BigIntegers.asUnsignedByteArray(32, w.getAffineX()),
				BigIntegers.asUnsignedByteArray(32, w.getAffineY()));
		Signature signature = new Signature();

		byte[] sign = signature.sm2Sign("thisistest".getBytes(), Constants.UserID.getBytes(), priKey, null);

		// The three-argument verify passes for a signature made with Constants.UserID, so that is
		// the ID it applies when none is given.
		assertEquals(ErrCode.SUCCESS, signature.verifySm2SignatureByPubKey(pubKey, sign, "thisistest".getBytes()));
		assertNotEquals(ErrCode.SUCCESS, signature.verifySm2SignatureByPubKey(pubKey, sign, "thisistesT".getBytes()));

		byte[] aliceSign = signature.sm2Sign("thisistest".getBytes(), "alice".getBytes(), priKey, null);
		assertEquals(ErrCode.SUCCESS,
				signature.verifySm2SignatureByPubKey(pubKey, aliceSign, "thisistest".getBytes(), "alice".getBytes()));
	}
}
