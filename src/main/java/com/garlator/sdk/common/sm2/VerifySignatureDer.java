/*
 * Adapts DER input to Signature's raw-byte verifier. The public key comes either from a DER
 * public-key encoding or from an X.509 certificate's subject public key, and becomes 64-byte X||Y.
 * The DER signature is decoded to 64-byte r||s through SM2SignatureDer. Both methods then call
 * verifySm2SignatureByPubKey with the default user ID and return its code.
 */
package com.garlator.sdk.common.sm2;

import java.io.ByteArrayInputStream;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.util.encoders.Base64;

public class VerifySignatureDer {

    /**
     * 用公钥验证签名,公钥和签名都是Der格式
     */
    public int verifySm2SignatureByPubKeyDer(byte[] sm2PublicKeyDer, byte[] sm2SignatureDer, byte[] src) {

        // If either decoder returns null, verifySm2SignatureByPubKey rejects the input with
        // SIG_PARAM_ERR.
        byte[] PublicKey_XY = SM2PublicKeyDer.sm2PubkeyDerDecode(sm2PublicKeyDer);
        byte[] signature = SM2SignatureDer.sm2SignatureDerDecode(sm2SignatureDer);
        Signature sign = new Signature();
        int result=sign.verifySm2SignatureByPubKey(PublicKey_XY, signature, src);
        return result;
    }

    /**
     * 用证书验证签名，证书为DER或Base64，签名为Der
     */
    public int verifySm2SignatureByCertDer(byte[] Sm2cert, byte[] sm2SignatureDer, byte[] src) throws Exception {
        byte[] sm2CertDer;

        // 0x30 0x82 is a DER SEQUENCE with a two-byte length, which certificates start with. Any
        // other input is treated as Base64 text.
        if (Sm2cert[0] == 0x30 && Sm2cert[1] == (byte) 0x82) {
            sm2CertDer = Sm2cert;
        } else {
            sm2CertDer = Base64.decode(Sm2cert);
        }


        ByteArrayInputStream bIn = new ByteArrayInputStream(sm2CertDer);
        ASN1InputStream aIn = new ASN1InputStream(bIn);
        ASN1Sequence seq = (ASN1Sequence) aIn.readObject();
        Certificate cert = Certificate.getInstance(seq);
        SubjectPublicKeyInfo pukinfo = cert.getSubjectPublicKeyInfo();
        byte[] byPuk = pukinfo.getPublicKeyData().getBytes();

        // skip the leading point-format byte
        byte[] PublicKey_XY = new byte[64];
        // Copies every byte after the prefix, so a 65-byte uncompressed point fills the 64-byte
        // buffer exactly.
        for (int i = 0; i < byPuk.length - 1; i++) {
            PublicKey_XY[i] = byPuk[i + 1];
        }
        byte[] signature = SM2SignatureDer.sm2SignatureDerDecode(sm2SignatureDer);

        Signature sign = new Signature();

        int result = sign.verifySm2SignatureByPubKey(PublicKey_XY, signature, src);

        aIn.close();
        return result;
    }
}
