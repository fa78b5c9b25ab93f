/*
 * Models an SM2 signature as an ASN.1 SEQUENCE of two INTEGERs, r then s, built on Bouncy Castle's
 * ASN1Object so it can be both parsed and re-encoded. getInstance returns an existing instance as
 * is and returns null for null. For anything else it lets ASN1Sequence.getInstance interpret the
 * object, such as DER bytes, before the constructor checks the element count.
 */
package com.garlator.sdk.common.sm2;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

//采用SM2 ASN1编码签名结果
public class SM2Signature extends ASN1Object {

  private ASN1Integer r;
  private ASN1Integer s;

  private SM2Signature(ASN1Sequence seq) {
    // Any other element count, such as 3, is rejected instead of ignoring the extra elements.
    if (seq.size() == 2) {
      this.r = ASN1Integer.getInstance(seq.getObjectAt(0));
      this.s = ASN1Integer.getInstance(seq.getObjectAt(1));
    } else {
      throw new IllegalArgumentException(
          "Bad sequence size: " + seq.size());
    }
  }

  public static SM2Signature getInstance(
      Object o) {
    if (o instanceof SM2Signature) {
      return (SM2Signature) o;
    } else {
      return (o != null) ? new SM2Signature(ASN1Sequence.getInstance(o)) : null;
    }
  }

  public ASN1Integer getR() {
    return this.r;
  }

  public void setR(ASN1Integer r) {
    this.r = r;
  }

  public ASN1Integer getS() {
    return this.s;
  }

  public void setS(ASN1Integer s) {
    this.s = s;
  }

  /**
   * Encodes r before s as a DER SEQUENCE, using whatever values the setters last stored.
   */
  public ASN1Primitive toASN1Primitive() {
    ASN1EncodableVector v = new ASN1EncodableVector();
    v.add(r);
    v.add(s);
    return new DERSequence(v);
  }

}
