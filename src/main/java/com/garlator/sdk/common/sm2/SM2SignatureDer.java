/*
 * Converts SM2 signatures between the raw 64-byte r||s layout and a DER SEQUENCE of two INTEGERs.
 * The byte-array encoder splits r||s into 32-byte halves and builds each INTEGER by hand. The
 * BigInteger encoder starts from the two's-complement bytes given by toByteArray. Decoding parses
 * the sequence through SM2Signature, then pads or trims each INTEGER back to 32 bytes.
 */
package com.garlator.sdk.common.sm2;

import java.io.IOException;
import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Integer;

//采用SM2 ASN1编码签名结果
public class SM2SignatureDer {

  // SM2 signature encode By DER，输入64字节签名rs，返回DER(2+34/35+34/35)
  public static byte[] sm2SignatureDerEncode(byte[] Signature_RS) {
    byte[] byteR = new byte[32];
    byte[] byteS = new byte[32];
    System.arraycopy(Signature_RS, 0, byteR, 0, 32);
    System.arraycopy(Signature_RS, 32, byteS, 0, 32);
    // Each INTEGER takes a tag byte, a length byte and its content: 2+32 = 34, or 35 with the
    // leading 0x00. byteR[0] < 0 tests the top bit because Java bytes are signed; for example,
    // 0x9A reads as -102.
    int rDerLength;
    int sDerLength;

    // 最高位为1时需补0x00，保证INTEGER为正数
    if (byteR[0] < 0)
        rDerLength = 35;
    else
        rDerLength = 34;
    if (byteS[0] < 0)
        sDerLength = 35;
    else
        sDerLength = 34;
    byte[] byteDerR = new byte[rDerLength];
    byte[] byteDerS = new byte[sDerLength];
    // The two extra bytes hold the SEQUENCE tag and its length. For example, 34 + 35 + 2 = 71
    // bytes in total.
    byte[] byteDerSM2Signature = new byte[rDerLength + sDerLength +2];

    if(rDerLength == 35){
      byteDerR[0] = 0x02;
      byteDerR[1] = 33;
      byteDerR[2] = 0x00;
      for (int i = 0; i < byteR.length; i++)
          byteDerR[i + 3] = byteR[i];
    }
    else{
      byteDerR[0] = 0x02;
      byteDerR[1] = 32;
      for(int i = 0; i < byteR.length; i++)
        byteDerR[i+2] = byteR[i];
    }

    if(sDerLength == 35){
      byteDerS[0] = 0x02;
      byteDerS[1] = 33;
      byteDerS[2] = 0x00;
      for (int i = 0; i < byteS.length; i++)
          byteDerS[i + 3] = byteS[i];
    }
    else{
      byteDerS[0] = 0x02;
      byteDerS[1] = 32;
      for(int i = 0; i < byteS.length; i++)
        byteDerS[i+2] = byteS[i];
    }

    // The SEQUENCE length is the sum of the two INTEGER lengths: 0x44 = 68 for 34+34, 0x45 = 69
    // when exactly one carries the pad byte, and 0x46 = 70 when both do.
    if((rDerLength == 34) & (sDerLength == 34)){
      byteDerSM2Signature[1] = 0x44;
    }
    else if((rDerLength == 35) & (sDerLength == 34)){
      byteDerSM2Signature[1] = 0x45;
    }
    else if((rDerLength == 34) & (sDerLength == 35)){
          byteDerSM2Signature[1] = 0x45;
        }
    else{
      byteDerSM2Signature[1] = 0x46;
    }
    byteDerSM2Signature[0] = 0x30;
    System.arraycopy(byteDerR, 0, byteDerSM2Signature, 2, byteDerR.length);
    // S follows R directly, so its offset moves by one when R carries the pad byte.
    System.arraycopy(byteDerS, 0, byteDerSM2Signature, 2 + byteDerR.length, byteDerS.length);
    return byteDerSM2Signature;
  }

  // SM2 signature encode By DER，输入两个字节数为32的BigInteger，返回DER(2+2+32/33+2+32/33)
  public static byte[] sm2SignatureDerEncode(BigInteger r, BigInteger s) {
    // toByteArray gives the minimal two's-complement form, which already has a leading 0x00 when
    // the top bit is set. A 32-byte value with its top bit set therefore yields 33 bytes.
    byte[] byteR = r.toByteArray();
    byte[] byteS = s.toByteArray();
    int rLength = byteR.length + 2;
    int sLength = byteS.length + 2;
    byte[] byteDerR = new byte[rLength];
    byte[] byteDerS = new byte[sLength];
    byte[] byteDerSM2Signature = new byte[rLength + sLength + 2];
    if(byteR.length == 33)
      byteDerR[1] = 33;
    else
      byteDerR[1] = 32;
    byteDerR[0] = 0x02;
    for(int i = 0; i < byteR.length; i++)
      byteDerR[i+2] = byteR[i];

    if(byteS.length == 33)
      byteDerS[1] = 33;
    else
      byteDerS[1] = 32;
    byteDerS[0] = 0x02;
    for(int i = 0; i < byteS.length; i++)
      byteDerS[i+2] = byteS[i];

    // With length bytes of 32 or 33, exactly one of the four branches matches. Each one writes the
    // tag and the sum of the two INTEGER lengths, for example 34 + 35 = 69, and then copies R and
    // S back to back.
    if((byteDerR[1] == 32) & (byteDerS[1] == 32)){
      byteDerSM2Signature[0] = 0x30;
      byteDerSM2Signature[1] = 68;
      for(int i = 0; i<byteDerR.length;i++)
        byteDerSM2Signature[i+2] = byteDerR[i];
      for(int i=0;i<byteDerS.length;i++)
        byteDerSM2Signature[i+byteDerR.length+2] = byteDerS[i];
    }
    if((byteDerR[1] == 33) & (byteDerS[1] == 33)){
      byteDerSM2Signature[0] = 0x30;
      byteDerSM2Signature[1] = 70;
      for(int i = 0; i<byteDerR.length;i++)
        byteDerSM2Signature[i+2] = byteDerR[i];
      for(int i=0;i<byteDerS.length;i++)
        byteDerSM2Signature[i+byteDerR.length+2] = byteDerS[i];
    }
    if((byteDerR[1] == 32) & (byteDerS[1] == 33)){
      byteDerSM2Signature[0] = 0x30;
      byteDerSM2Signature[1] = 69;
      for(int i = 0; i<byteDerR.length;i++)
      byteDerSM2Signature[i+2] = byteDerR[i];
      for(int i=0;i<byteDerS.length;i++)
        byteDerSM2Signature[i+byteDerR.length+2] = byteDerS[i];
    }
    if((byteDerR[1] == 33) & (byteDerS[1] == 32)){
      byteDerSM2Signature[0] = 0x30;
      byteDerSM2Signature[1] = 69;
      for(int i = 0; i<byteDerR.length;i++)
        byteDerSM2Signature[i+2] = byteDerR[i];
      for(int i=0;i<byteDerS.length;i++)
        byteDerSM2Signature[i+byteDerR.length+2] = byteDerS[i];
    }
    return byteDerSM2Signature;
  }

  // SM2 signature decode，返回64字节签名字符串r||s
  public static byte[] sm2SignatureDerDecode(byte[] derSig) {
    byte[] Signature_RS = new byte[32 * 2];
    // SM2Signature rejects a sequence that does not have exactly two elements, so a parsed result
    // always has both r and s.
    SM2Signature sm2Signature = SM2Signature.getInstance(derSig);
    byte[] r = getByteFromInteger(sm2Signature.getR());
    byte[] s = getByteFromInteger(sm2Signature.getS());

    // getByteFromInteger returns null only when getEncoded throws. In that case the whole result
    // is null, not a half-filled array.
    if (r != null && s != null) {
      System.arraycopy(r, 0, Signature_RS, 0, 32);
      System.arraycopy(s, 0, Signature_RS, 32, 32);
    } else {
      Signature_RS = null;
    }

    return Signature_RS;
  }

  // 获取32个字节数的byte[]
  private static byte[] getByteFromInteger(ASN1Integer asn1Integer) {
    // Maps an encoded INTEGER to 32 bytes. An encoding of up to 33 bytes (a value of up to 31
    // bytes) is right-aligned after zeros, a 34-byte encoding is copied as is, and a 35-byte
    // encoding drops the 0x00 sign byte. Any other size returns 32 zero bytes.
    byte[] result = new byte[32];

    try {
      byte[] bb = asn1Integer.getEncoded();
      if (bb.length <= 33) {
        // For a 33-byte encoding (tag, length 31, then 31 value bytes), the copy lands at
        // result[1] and leaves one leading zero. Offset 2 in every branch skips the tag and length
        // bytes.
        System.arraycopy(bb, 2, result, 34 - bb.length, bb.length - 2);
      } else if (bb.length == 34) {
        System.arraycopy(bb, 2, result, 0, 32);
      } else if (bb.length == 35) {
        System.arraycopy(bb, 3, result, 0, 32);
      }

    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
    return result;
  }

}
