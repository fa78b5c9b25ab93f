/*
 * Converts an SM2 public key between its raw 64-byte X||Y form and a fixed 91-byte DER wrapping.
 * Encoding puts a constant 27-byte header in front of the coordinates. Decoding reads the
 * coordinates back from a fixed offset chosen by input length, so neither direction parses the
 * ASN.1 structure. testWrite dumps a byte array to a file for inspection.
 */
package com.garlator.sdk.common.sm2;

import java.io.File;
import java.io.FileOutputStream;

public class SM2PublicKeyDer {

  // SM2 public key 采用x509 格式
  // 对64字节的SM2 public key X||Y 进行DER编码封装，头部末尾补04（非压缩点）
  public static byte[] sm2PubKeyDerEncode(byte[] sm2PubKeyXY) {
    if (sm2PubKeyXY == null) {
      System.out.println("传入公钥数据为空！");
    }
    // The header never changes, so the layout only fits a 64-byte X||Y: 27 header bytes plus 64
    // coordinate bytes give the 91-byte array below.
    byte[] head = new byte[27];
    head[0] = (byte) 0x30;
    head[1] = (byte) 89;
    head[2] = (byte) 0x30;
    head[3] = (byte) 19;
    head[4] = (byte) 0x06;
    head[5] = (byte) 7;
    head[6] = (byte) 42;
    head[7] = (byte) 0x86;
    head[8] = (byte) 0x48;
    head[9] = (byte) 0xce;
    head[10] = (byte) 0x3d;
    head[11] = (byte) 0x02;
    head[12] = (byte) 1;
    head[13] = (byte) 0x06;
    head[14] = (byte) 8;
    head[15] = (byte) 42;
    head[16] = (byte) 0x81;
    head[17] = (byte) 0x1c;
    head[18] = (byte) 0xcf;
    head[19] = (byte) 0x55;
    head[20] = (byte) 1;
    head[21] = (byte) 0x82;
    head[22] = (byte) 45;
    head[23] = (byte) 0x03;
    head[24] = (byte) 0x42;
    // head[25] 保持为0（BIT STRING 未用位数）
    head[26] = (byte) 0x04;

    byte[] byteSM2PublicKeyInfo = new byte[91];
    for (int i = 0; i < head.length; i++) {
      byteSM2PublicKeyInfo[i] = head[i];
    }
    // Coordinates start at offset 27, directly after the header.
    for (int i = 0; i < sm2PubKeyXY.length; i++) {
      byteSM2PublicKeyInfo[i + head.length] = sm2PubKeyXY[i];
    }
    return byteSM2PublicKeyInfo;
  }

  // SM2 公钥解码  DER->X||Y
  public static byte[] sm2PubkeyDerDecode(byte[] sm2DerPub) {
    byte[] sm2PublicKeyXY = new byte[64];
    // A 65-byte input is read as one leading byte followed by X||Y, and a 91-byte input as the
    // output of sm2PubKeyDerEncode. Any other length returns 64 zero bytes.
    if (sm2DerPub.length == 65) {
      System.arraycopy(sm2DerPub, 1, sm2PublicKeyXY, 0, 64);

    } else if (sm2DerPub.length == 91) {
      System.arraycopy(sm2DerPub, 27, sm2PublicKeyXY, 0, 64);

    }
    return sm2PublicKeyXY;
  }

  public static void testWrite(byte[] byteSm2PublicKeyInfo) throws Exception {
    // Writes to SM2PublicKeyInfo.txt relative to the working directory, replacing any existing
    // content.
    FileOutputStream fos = new FileOutputStream(new File("SM2PublicKeyInfo.txt"));
    fos.write(byteSm2PublicKeyInfo);
    fos.close();
  }

}
