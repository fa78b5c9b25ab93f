/*
 * Implements SM2 signing and verification with BigInteger arithmetic on the curve parameters held
 * in Constants. sm2Sign derives the signer's public point from the private key and hashes it with
 * the user ID and message through getE. It then draws a nonce k and calls sign until sign yields a
 * usable pair, and packs r and s into 64 bytes. verifySm2SignatureByPubKey splits a 64-byte key
 * and a 64-byte signature, recomputes e with getE, and hands the integers to verify, which returns
 * an ErrCode value. Failures also write the static ErrCode.mSignatureLastError, and the
 * IsReGenerateRand field passes retry requests from sign back to sm2Sign's loop.
 */
package com.garlator.sdk.common.sm2;

import java.math.BigInteger;
import java.security.SecureRandom;

public class Signature {
    /**
     * Set to true by sign when r or s comes out degenerate, so sm2Sign retries with a new k
     * instead of failing.
     */
    boolean IsReGenerateRand;

    /**
     * Computes (x1, y1) = k·G, then r = (e + x1) mod n and s = (1 + d)^-1 · (k − r·d) mod n. It
     * returns null with the retry flag set when r = 0, when r + k ≡ 0 mod n, or when s = 0.
     */
    private BigInteger[] sign(BigInteger e
            , BigInteger rand_k
            , BigInteger Pri_Da
            , BigInteger Xg
            , BigInteger Yg
            , BigInteger a
            , BigInteger p
            , BigInteger n) {
        if (e.equals(null) || rand_k.equals(null) || Pri_Da.equals(null) || Xg.equals(null) || Yg.equals(null) || a.equals(null) || p.equals(null) || n.equals(null)) {
            ErrCode.mSignatureLastError = ErrCode.SIG_BIG_PARAM_ERR;                //param error
            return null;
        }

        BigInteger[] resultRS = new BigInteger[2];

        BigInteger[] resultXY = EccPoint.eccPointMul(Xg, Yg, rand_k, a, p);
        BigInteger big_x1 = resultXY[0];
        BigInteger big_y1 = resultXY[1];
        // Small example: with n = 7, e = 5 and x1 = 4, r = 9 mod 7 = 2.
        resultRS[0] = e.add(big_x1).mod(n);

        //r == 0 or r + k == n: another random k is needed
        BigInteger tmp1 = resultRS[0].add(rand_k).mod(n);
        if (resultRS[0].equals(BigInteger.ZERO) || tmp1.equals(BigInteger.ZERO)) {
            this.IsReGenerateRand = true;
            return null;
        }

        tmp1 = Pri_Da.add(BigInteger.ONE);
        // BigInteger.modInverse throws ArithmeticException when d + 1 shares a factor with n, for
        // example d = n − 1, which makes d + 1 ≡ 0.
        BigInteger s_left = tmp1.modInverse(n);

        tmp1 = resultRS[0].multiply(Pri_Da);
        // BigInteger.mod always returns a non-negative result, so a negative difference wraps:
        // with n = 7, k = 2 and r·d = 5, −3 mod 7 = 4.
        BigInteger tmp2 = rand_k.add(tmp1.negate()).mod(n);
        resultRS[1] = s_left.multiply(tmp2).mod(n);

        if (resultRS[1].equals(BigInteger.ZERO)) {
            this.IsReGenerateRand = true;
            return null;
        }
        return resultRS;
    }

    /**
     * Needs a 32-byte private key and returns the 64-byte r||s, or null on bad input or a hashing
     * failure. When bytRandNumber is null, a fresh k is drawn from SecureRandom on each pass of
     * the loop.
     */
    public byte[] sm2Sign(byte[] src, byte[] UserID, byte[] priKey, byte[] bytRandNumber) {
        if (src == null || UserID == null || priKey == null || priKey.length != 32) {
            ErrCode.mSignatureLastError = ErrCode.SIG_PARAM_ERR;
            return null;
        }
        BigInteger big_rand_k = BigInteger.ONE;

        BigInteger big_a = new BigInteger(Constants.SM2_A, 16);
        BigInteger big_n = new BigInteger(Constants.SM2_N, 16);
        BigInteger big_p = new BigInteger(Constants.SM2_P, 16);
        BigInteger big_Xg = new BigInteger(Constants.SM2_G_X, 16);
        BigInteger big_Yg = new BigInteger(Constants.SM2_G_Y, 16);
        // The key bytes go through their hex-string form, so d is read as an unsigned big-endian
        // integer.
        BigInteger big_pri_Da = new BigInteger(Util.byteArrayToString(priKey, 0), 16);

        // The public point P = d·G is computed here because ZA hashes the signer's public
        // coordinates.
        BigInteger[] pubKeyXY = EccPoint.eccPointMul(big_Xg, big_Yg, big_pri_Da, big_a, big_p);
        BigInteger big_Xa = pubKeyXY[0];
        BigInteger big_Ya = pubKeyXY[1];

        byte byt_e[] = null;
        String strXa = big_Xa.toString(16);
        int lenXa = strXa.length();

        // Left-pads x to 64 hex digits (32 bytes) so ZA always hashes fixed-width coordinates: a
        // 62-digit value gets two leading zeros.
        if (lenXa < 64) {
            for (int i = 0; i < 64 - lenXa; i++) {
                strXa = "0" + strXa;
            }
        }
        String strYa = big_Ya.toString(16);
        int lenYa = strYa.length();
        if (lenYa < 64) {
            for (int i = 0; i < 64 - lenYa; i++) {
                strYa = "0" + strYa;
            }
        }

        byt_e = getE(UserID, Constants.SM2_A, Constants.SM2_B, Constants.SM2_G_X, Constants.SM2_G_Y, Util.stringToByteArray(strXa), Util.stringToByteArray(strYa), src);//得到hash摘要值
        if (byt_e == null)
            return null;

        // The SM3 digest becomes the unsigned integer e used in both r and s.
        BigInteger big_e = new BigInteger(Util.byteArrayToString(byt_e, 0), 16);

        BigInteger signRS[];

        do {
            if (bytRandNumber == null) {
                // Eight 4-byte ints are packed into 32 bytes to form a 256-bit candidate k.
                int[] iRandom = new int[8];
                for (int i = 0; i < 8; i++) {
                    SecureRandom r = new SecureRandom();
                    iRandom[i] = r.nextInt();
                }

                byte[] bytGenRand = new byte[32];
                for (int i = 0; i < 8; i++) {
                    System.arraycopy(Util.int2ByteArray(iRandom[i], 4), 0, bytGenRand, i * 4, 4);
                }

                big_rand_k = new BigInteger(Util.byteArrayToString(bytGenRand, 0), 16); //a random big number
                // (k − n) mod n equals k mod n, so k lands in the range 0 to n − 1.
                big_rand_k = big_rand_k.add(big_n.negate()).mod(big_n);
            } else {
                big_rand_k = new BigInteger(Util.byteArrayToString(bytRandNumber, 0), 16); //caller-supplied random number
                big_rand_k = big_rand_k.add(big_n.negate()).mod(big_n);
            }

            signRS = sign(
                    big_e,
                    big_rand_k,
                    big_pri_Da,
                    big_Xg,
                    big_Yg,
                    big_a,
                    big_p,
                    big_n);

            // A null result with the flag unset comes from sign's parameter check, so signing
            // stops instead of retrying.
            if (signRS == null && !this.IsReGenerateRand)
                return null;
        } while (signRS == null && this.IsReGenerateRand == true);

        // Layout: r fills bytes 0–31 and s fills bytes 32–63, each padded to 64 hex digits the
        // same way as the key coordinates.
        byte[] signature = new byte[64];
        String strR = signRS[0].toString(16);
        int lenR = strR.length();
        if (lenR < 64) {
            for (int i = 0; i < 64 - lenR; i++) {
                strR = "0" + strR;
            }
        }

        System.arraycopy(Util.stringToByteArray(strR), 0, signature, 0, 32);

        String strS = signRS[1].toString(16);
        int lenS = strS.length();
        if (lenS < 64) {
            for (int i = 0; i < 64 - lenS; i++) {
                strS = "0" + strS;
            }
        }

        System.arraycopy(Util.stringToByteArray(strS), 0, signature, 32, 32);

        return signature;
    }

    /**
     * Uses Constants.UserID as the identity, encoded with the platform default charset by
     * String.getBytes().
     */
    public int verifySm2SignatureByPubKey(byte[] PublicKeySm2, byte[] signature, byte[] src) {
        return verifySm2SignatureByPubKey(PublicKeySm2, signature, src, Constants.UserID.getBytes());
    }

    /**
     * Expects a raw 64-byte public key X||Y with no format prefix and a raw 64-byte r||s. Returns
     * ErrCode.SUCCESS or the specific error code.
     */
    public int verifySm2SignatureByPubKey(byte[] PublicKeySm2, byte[] signature, byte[] src, byte[] UserID) {
        if (PublicKeySm2 == null || PublicKeySm2.length != 64 || signature == null || signature.length != 64 || src == null) {
            ErrCode.mSignatureLastError = ErrCode.SIG_PARAM_ERR;
            return ErrCode.SIG_PARAM_ERR;
        }
        byte[] pubKey_X = new byte[32];
        byte[] pubKey_Y = new byte[32];
        System.arraycopy(PublicKeySm2, 0, pubKey_X, 0, 32);
        System.arraycopy(PublicKeySm2, 32, pubKey_Y, 0, 32);

        BigInteger Xa = new BigInteger(Util.byteArrayToString(pubKey_X, 0), 16);
        BigInteger Ya = new BigInteger(Util.byteArrayToString(pubKey_Y, 0), 16);

        byte signature_r[] = new byte[32];
        byte signature_s[] = new byte[32];
        System.arraycopy(signature, 0, signature_r, 0, 32);
        System.arraycopy(signature, 32, signature_s, 0, 32);

        BigInteger r = new BigInteger(Util.byteArrayToString(signature_r, 0), 16);
        BigInteger s = new BigInteger(Util.byteArrayToString(signature_s, 0), 16);

        BigInteger Xg = new BigInteger(Constants.SM2_G_X, 16);
        BigInteger Yg = new BigInteger(Constants.SM2_G_Y, 16);
        BigInteger a = new BigInteger(Constants.SM2_A, 16);
        BigInteger p = new BigInteger(Constants.SM2_P, 16);
        BigInteger n = new BigInteger(Constants.SM2_N, 16);

        // e must be rebuilt with the same user ID the signer used. A different ID changes ZA and
        // e, so the check fails with SIG_R_r_DIFFERENT_ERR.
        byte[] bytE = getE(UserID, Constants.SM2_A, Constants.SM2_B, Constants.SM2_G_X, Constants.SM2_G_Y, pubKey_X, pubKey_Y, src);
        if (bytE == null)
            return ErrCode.GetSignatureLastError();

        BigInteger E = new BigInteger(Util.byteArrayToString(bytE, 0), 16);

        return verify(r, s, E, Xa, Ya, Xg, Yg, a, p, n);
    }

    /**
     * Computes ZA = SM3(ENTL || ID || a || b || xG || yG || xA || yA), then e = SM3(ZA || M). The
     * pieces are joined as hex strings and converted back to bytes, so a, b, Xg and Yg must
     * already be hex text.
     */
    public byte[] getE(byte[] UserID, String a, String b, String Xg, String Yg, byte[] Xa, byte[] Ya, byte[] M) {
        if (UserID == null
                || a == null || "".equals(a)
                || b == null || "".equals(b)
                || Xg == null || "".equals(Xg)
                || Yg == null || "".equals(Yg)
                || Xa == null
                || Ya == null
                || M == null) {
            ErrCode.mSignatureLastError = ErrCode.SIG_GET_E_PARAM_ERR;                //param error
            return null;
        }
        // ENTL is the ID length in bits, written in 2 bytes: a 16-byte ID gives 128.
        byte[] ENTLa = Util.int2ByteArray(UserID.length * 8, 2);
        String str_ENTLa = Util.byteArrayToString(ENTLa, 0);
        String str_IDa = Util.byteArrayToString(UserID, 0);
        String str_Xa = Util.byteArrayToString(Xa, 0);
        String str_Ya = Util.byteArrayToString(Ya, 0);
        String str_M = Util.byteArrayToString(M, 0);
        //get ZA
        String str_ZA = str_ENTLa
                + str_IDa
                + a
                + b
                + Xg
                + Yg
                + str_Xa
                + str_Ya;
        //get za
        byte[] bytZa = SM3Hash.getHashValue(Util.stringToByteArray(str_ZA));
        if (bytZa == null) {
            ErrCode.mSignatureLastError = ErrCode.SIG_GET_E_HASH_ZA_ERR;
            return null;
        }

        String str_Za = Util.byteArrayToString(bytZa, 0);

        //get e
        String str_ZaAndM = str_Za + str_M;
        //get e
        byte[] byt_E = SM3Hash.getHashValue(Util.stringToByteArray(str_ZaAndM));

        if (byt_E == null) {
            ErrCode.mSignatureLastError = ErrCode.SIG_GET_E_HASH_E_ERR;
            return null;
        }

        return byt_E;
    }

    /**
     * Builds the same ZA digest as the first half of getE and returns it as a hex string, or null
     * if hashing fails.
     */
    private String getZa(byte[] UserID, String a, String b, String Xg, String Yg, byte[] Xa, byte[] Ya) {
        byte[] ENTLa = Util.int2ByteArray(UserID.length * 8, 2);
        String str_ENTLa = Util.byteArrayToString(ENTLa, 0);
        String str_IDa = Util.byteArrayToString(UserID, 0);
        String str_Xa = Util.byteArrayToString(Xa, 0);
        String str_Ya = Util.byteArrayToString(Ya, 0);

        //get ZA
        String str_srcZa = str_ENTLa
                + str_IDa
                + a
                + b
                + Xg
                + Yg
                + str_Xa
                + str_Ya;

        byte[] byt_srcZa = Util.stringToByteArray(str_srcZa);
        //get za
        byte[] bytZa = SM3Hash.getHashValue(byt_srcZa);

        if (bytZa == null) {
            ErrCode.mSignatureLastError = ErrCode.SIG_GET_E_HASH_ZA_ERR;
            return null;
        }
        String strZa = Util.byteArrayToString(bytZa, 0);

        return strZa;
    }

    /**
     * Checks that r and s lie in 1..n−1 and that t = (r + s) mod n is nonzero. It then computes
     * (x1, y1) = s·G + t·P and accepts only when (e + x1) mod n equals r.
     */
    private int verify(BigInteger r
            , BigInteger s
            , BigInteger e
            , BigInteger Xa
            , BigInteger Ya
            , BigInteger Xg
            , BigInteger Yg
            , BigInteger a
            , BigInteger p
            , BigInteger n) {
        if (r.equals(null) || s.equals(null) || e.equals(null) || Xa.equals(null) || Ya.equals(null) || Xg.equals(null) || Yg.equals(null) || a.equals(null) || p.equals(null) || n.equals(null)) {
            ErrCode.mSignatureLastError = ErrCode.SIG_BIG_PARAM_ERR;                //param error
            return ErrCode.SIG_BIG_PARAM_ERR;
        }

        BigInteger nSubOne = n.add(BigInteger.ONE.negate());                                //n-1
        if (r.compareTo(BigInteger.ONE) < 0 || r.compareTo(nSubOne) > 0) {
            ErrCode.mSignatureLastError = ErrCode.SIG_R_OUTBOUND_ERR;
            return ErrCode.SIG_R_OUTBOUND_ERR;
        }

        if (s.compareTo(BigInteger.ONE) < 0 || s.compareTo(nSubOne) > 0) {
            ErrCode.mSignatureLastError = ErrCode.SIG_S_OUTBOUND_ERR;
            return ErrCode.SIG_S_OUTBOUND_ERR;
        }

        // A signature with r + s = n gives t = 0, and is rejected before any point arithmetic.
        BigInteger t = r.add(s).mod(n);

        if (t.equals(BigInteger.ZERO)) {
            ErrCode.mSignatureLastError = ErrCode.SIG_T_ZERO_ERR;
            return ErrCode.SIG_T_ZERO_ERR;
        }

        BigInteger[] XY1 = EccPoint.eccPointMul(Xg, Yg, s, a, p);

        BigInteger[] XY2 = EccPoint.eccPointMul(Xa, Ya, t, a, p);

        BigInteger[] XY = EccPoint.eccPointAdd(XY1[0], XY1[1], XY2[0], XY2[1], a, p);

        // This check works because s(1 + d) = k − r·d, which gives s + t·d = s + (r + s)·d = k. So
        // s·G + t·P equals k·G, and its x-coordinate is the signer's x1.
        BigInteger R = e.add(XY[0]).mod(n);
        if (!R.equals(r)) {
            ErrCode.mSignatureLastError = ErrCode.SIG_R_r_DIFFERENT_ERR;
            return ErrCode.SIG_R_r_DIFFERENT_ERR;
        }
        return ErrCode.SUCCESS;
    }
}
