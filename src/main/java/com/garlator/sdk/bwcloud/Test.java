/*
 * Runs one sign-and-verify round with IscJcrypt from a main method, printing each result code
 * together with iscJcrypt.strResult. It opens the device, reads certificate 0, signs the
 * upper-case hex SHA-1 digest of "12345678", converts the certificate from hex to Base64, and then
 * verifies the signature.
 */
package com.garlator.sdk.bwcloud;

import isc.authclt.IscJcrypt;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

public class Test {

	public static void main(String[] args) throws NoSuchAlgorithmException {
		 String data = "12345678";
		  
		  int resCode = 0;
			  IscJcrypt iscJcrypt = new IscJcrypt();
			  iscJcrypt.openDevice("rsa2");
			  // The timing printed below covers only readCert and sign.
			  long startTime = System.currentTimeMillis();
			  resCode = iscJcrypt.readCert(0);
			  System.out.println("readCert : " + resCode + "(" + iscJcrypt.strResult + ")");
			  // strResult is overwritten by every IscJcrypt call, so each value is copied out
			  // before the next call.
			  String strCert = iscJcrypt.strResult;
			  System.out.println("strCert : " + strCert);
			  MessageDigest sha=MessageDigest.getInstance("SHA-1"); 
			  // SHA-1 gives 20 bytes, so the hex string is 40 characters.
			  data=Hex.toHexString(sha.digest("12345678".getBytes()));	
			  data = data.toUpperCase();// 采用HEX编码完要转化成大写
			  resCode = iscJcrypt.sign(data, 20, "SHA1withRSA",16);
			  System.out.println("sign : " + resCode + "(" + iscJcrypt.strResult + ")");
			  String strSigned = iscJcrypt.strResult;
			  System.out.println("耗时:"+(System.currentTimeMillis()-startTime));
			  // Verification is given the original text, not the digest that was signed.
			  data = "12345678";
			  //测试传入的base64编码
			  strCert = new String(Base64.encode(Hex.decode(strCert)));
			  System.out.println("strCert : " + strCert);
			  resCode = iscJcrypt.verifySign(strSigned, data, 32, strCert);
			  System.out.println("verifySign : " + resCode + "(" + iscJcrypt.strResult + ")");
	}
}
