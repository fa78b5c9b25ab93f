/*
 * Wraps a raw SM2 public key byte array as a Java ECPublicKey. getEncoded builds the X.509 form on
 * every call by passing the stored bytes to SM2PublicKeyDer.sm2PubKeyDerEncode.
 */
package com.garlator.sdk.common.sm2;

import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;

//自定义SM2的公钥，getEncoded 返回 x509 DER 编码的公钥。
public class SM2PublicKey implements ECPublicKey {

  private static final long serialVersionUID = 4657484784891717795L;
  // 标准名字
  private String algorithm = "SM2";

  private byte[] publicKey;

  /**
   * Keeps the caller's array reference without copying it, so later changes to that array show up
   * in getEncoded.
   */
  public SM2PublicKey(byte[] publicKey) {
    this.publicKey = publicKey;
  }

  public String getAlgorithm() {
    return algorithm;
  }

  public byte[] getEncoded() {
    return SM2PublicKeyDer.sm2PubKeyDerEncode(publicKey);
  }

  public String getFormat() {
    return "X.509";
  }

  public ECParameterSpec getParams() {
    return null;
  }

  public ECPoint getW() {
    return null;
  }

}
