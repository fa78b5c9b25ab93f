package com.garlator.sdk.remote.test;

import com.garlator.sdk.remote.svs.ISvsService;
import com.garlator.sdk.remote.svs.service.SvsServiceImpl;
import com.garlator.sdk.remote.svs.vo.CertInfo;
import com.garlator.sdk.remote.svs.vo.SignedDataInfo;

/**
 * @Description: 测试SVS安全服务
 */
public class TestSvs {

	/**
	 * Every sign, hash, encrypt and envelope call below uses these same bytes, so decrypted and
	 * decoded results can be compared with them by printing.
	 */
	private static byte[] inData = "thisistest".getBytes();

	public static void main(String[] args) {

		ISvsService svs = new SvsServiceImpl();		// 密钥服务节点、系统标识码和口令取自config.properties
		// openDevice comes first, and every later call goes through the same connection to the
		// service node given in config.properties.
		int openDeviceRet = svs.openDevice();
		System.out.println("svs.openDevice() == " + openDeviceRet);

		String version = svs.getVersion();
		System.out.println("svs.getVersion() == " + version);

		String base64String = svs.base64Encode(inData);
		System.out.println("svs.base64Encode() == " + base64String);

		byte[] base64DecodeRet = svs.base64Decode(base64String);
		// new String uses the platform charset on both sides, matching getBytes in inData. This
		// makes the round trip print the original text.
		System.out.println("svs.base64Decode() == " + new String(base64DecodeRet));

		String containerName = "Cont1";

		// sign
		byte[] signData = svs.sign(containerName, "SHA1withRSA", inData);
		System.out.println("svs.sign() == " + svs.base64Encode(signData));

		// Type 2 is the certificate that pairs with the signing key used by sign. Type 1, read
		// for encryption below, is the certificate that pairs with the encryption key.
		String signCert = svs.getContainerCert(containerName, 2);
		System.out.println("svs.getContainerCert() == " + signCert);

		String cert = "MIIFGjCCBAKgAwIBAgIQcGUu/geSgH1rc/W2/c0lOzANBgkqhkiG9w0BAQUFADAzMQswCQYDVQQGEwJDTjERMA8GA1UECgwIVW5pVHJ1c3QxETAPBgNVBAMMCFNIRUNBIEcyMB4XDTE1MDMyOTE2MDAwMFoXDTE2MDMyOTE2MDAwMFowTDELMAkGA1UEBhMCQ04xDzANBgNVBAgeBk4KbXdeAjEVMBMGA1UECh4MTgCLwZAabUuL1QAyMRUwEwYDVQQDHgxOAIvBkBptS4vVADIwgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAKwY3CrL1v5keKXGNd/WIaSHmi/KcjZNjjIPpT0fe2jiyKnUhH1F+K22FbqJIJxt0Q5VflvAkSHcpnB77Uvn2cCC7QqeK3N047xdQrMyQk/QlZ4dD2ETV3qiJsry9RqUCrbcSbrVRXPgcNs5K9niJwzKjVUmpdVJmButy+l78C0LAgMBAAGjggKTMIICjzAiBgNVHSMBAf8EGDAWgBRWiN7jGEOCt3KkJutEqWLQh8SsJjAgBgNVHQ4BAf8EFgQUlD309XDq/vqdRVhSBs71wW5aPxYwDgYDVR0PAQH/BAQDAgbAMBMGA1UdJQQMMAoGCCsGAQUFBwMCMEIGA1UdIAQ7MDkwNwYJKoEcAYbvOoEVMCowKAYIKwYBBQUHAgEWHGh0dHA6Ly93d3cuc2hlY2EuY29tL3BvbGljeS8wCQYDVR0TBAIwADCB4gYDVR0fBIHaMIHXMIGaoIGXoIGUhoGRbGRhcDovL2xkYXAyLnNoZWNhLmNvbTozODkvY249Q1JMNzkzOC5jcmwsb3U9UkExMjA1MDEwMCxvdT1DQTMxLG91PWNybCxvPVVuaVRydXN0P2NlcnRpZmljYXRlUmV2b2NhdGlvbkxpc3Q/YmFzZT9vYmplY3RDbGFzcz1jUkxEaXN0cmlidXRpb25Qb2ludDA4oDagNIYyaHR0cDovL2xkYXAyLnNoZWNhLmNvbS9DQTMxL1JBMTIwNTAxMDAvQ1JMNzkzOC5jcmwwfQYIKwYBBQUHAQEEcTBvMDUGCCsGAQUFBzABhilodHRwOi8vb2NzcDMuc2hlY2EuY29tL1NoZWNhZzIvc2hlY2Eub2NzcDA2BggrBgEFBQcwAoYqaHR0cDovL2xkYXAyLnNoZWNhLmNvbS9yb290L3NoZWNhZzJzdWIuZGVyMB0GCCqBHNAUBAEDBBETDzAwMTEwMDQwMjg1MDQyMTAYBggqgRzQFAQBBAQMEwozMjE2NTQ4Ny05MCQGCSqBHIbvOguBTQQXExUxMDFAR1MwMDExMDA0MDI4NTA0MjEwEAYJKoEchu86C4FOBAMTATEwDQYJKoZIhvcNAQEFBQADggEBAMxRr3Qo9ymnH1sgVwutakx9QjC2kPHBY7UEGfWrI696MSAKb9h0GhWn7MqQjYBIeG0uqUtqZj4FHTW76tZEjRRClw3WbCDOcUNDudeoZ9/PLZ7hY51xU5vkp9SLLv0GpDEY8ALLEF46nrOnMN8Ta3uGRoFTtQuAmQnZ4/sPaBKxjYYtpPzbnhFuz4iEliQ1+P/mNx7p30A+x08PWIdMmxVO86YuKGh1zgRjAFRyFR6y0wJBFlkUYEjdJ2+cuysW7eM1G9nEo7ldap2ndn3TnxjAn99nCI1yRllWJSxpFu4aEYS6VTEA7TmfmpIWYw4Ofi7S9SdqGoVl1DpFhnXDSRk=";
		boolean verifyCertRet = svs.verifyCert(cert);
		System.out.println("svs.verifyCert() == " + verifyCertRet);

		// verifyCert reports only true or false, and the cause of a false is held by getLastError
		// until the next call.
		if (!verifyCertRet) {
			System.out.println("svs.verifyCert() == " + svs.getLastError().getErrorMsg());
		}

		CertInfo certInfo = svs.getCertInfo(cert);
		// getCertInfo signals failure with null rather than an exception, so every field read sits
		// behind this check.
		if (certInfo != null) {
			System.out.println("svs.getCertInfo().getPublicKey() == " + certInfo.getPublicKey());
			System.out.println("svs.getCertInfo().getSubject() == " + certInfo.getSubject());
			System.out.println("svs.getCertInfo().getIssuer() == " + certInfo.getIssuer());
			System.out.println("svs.getCertInfo().getNotBefore() == " + certInfo.getNotBefore());
			System.out.println("svs.getCertInfo().getNotAfter() == " + certInfo.getNotAfter());
			System.out.println("svs.getCertInfo().getSerialNumber() == " + certInfo.getSerialNumber());
			System.out.println("svs.getCertInfo().getSignAlg() == " + certInfo.getSignAlg());
			System.out.println("svs.getCertInfo().getSignData() == " + svs.base64Encode(certInfo.getSignData()));
		} else {
			System.out.println("svs.getCertInfo() == " + svs.getLastError().getErrorMsg());
		}

		String extValue = svs.getExtTypeInfo(cert, "1.2.156.10260.4.1.4");
		System.out.println("svs.getExtTypeInfo() == " + extValue);

		// The certificate passed here must be the one fetched from the same container with type 2,
		// because signData was produced by that container's key in sign. Algorithm and input
		// bytes must also match the signing call exactly.
		boolean verifySignDataRet = svs.verifySignByCert(signCert, "SHA1withRSA", inData, signData);
		System.out.println("svs.verifySignByCert() == " + verifySignDataRet);

		byte[] hashData = svs.hash("SHA256", inData);
		System.out.println("svs.hash() == " + svs.base64Encode(hashData));

		String random = svs.genRandom(16);
		System.out.println("svs.genRandom() == " + random);

		String key = svs.genRandom(16);
		byte[] symmEncryptData = svs.symmEncrypt(key, "SM4", inData);
		System.out.println("svs.symmEncrypt() == " + svs.base64Encode(symmEncryptData));

		// The same key string and algorithm used by symmEncrypt are required here. A fresh genRandom
		// call would not give back the plaintext.
		byte[] symmDecryptData = svs.symmDecrypt(key, "SM4", symmEncryptData);
		System.out.println("svs.symmDecrypt() == " + new String(symmDecryptData));

		// 	PKCS7签发的签名数据
		byte[] pkcs7SignedData = svs.pkcs7EncodeSignedData(containerName, "SHA1withRSA", inData);
		System.out.println("svs.pkcs7EncodeSignedData() == " + svs.base64Encode(pkcs7SignedData));

		SignedDataInfo signedDataInfo = svs.pkcs7DecodeSignedData(pkcs7SignedData);
		// When decoding fails the result is null, and the details come from getLastError.
		if (signedDataInfo == null) {
			System.out.println("svs.pkcs7DecodeSignedData() == " + svs.getLastError().getErrorMsg());
		} else {
			System.out.println("svs.pkcs7DecodeSignedData().isVerifyRet() == " + signedDataInfo.isVerifyRet());
			System.out.println("svs.pkcs7DecodeSignedData().getSignAlg() == " + signedDataInfo.getSignAlg());
			System.out.println("svs.pkcs7DecodeSignedData().getSourceData() == " + new String(signedDataInfo.getSourceData()));
			System.out.println("svs.pkcs7DecodeSignedData().getSignData() == " + svs.base64Encode(signedDataInfo.getSignData()));
			System.out.println("svs.pkcs7DecodeSignedData().getSignerCert() == " + signedDataInfo.getSignerCert());
		}

		// 	encrypt
		String encCert = svs.getContainerCert(containerName, 1);
		// An encryption certificate is needed by every remaining step, so both null and empty mean
		// stop. The return leaves closeDevice at the end unreached.
		if (encCert == null || "".equals(encCert)) {
			System.out.println("svs.getContainerCert() == " + svs.getLastError().getErrorMsg());
			return;
		}
		System.out.println("svs.getContainerCert() == " + encCert);

		byte[] encData = svs.publicKeyEncByCert(encCert, "RSA", inData);
		System.out.println("svs.publicKeyEncByCert() == " + svs.base64Encode(encData));

		// Decryption uses the private key of the container whose type 1 certificate encrypted the
		// data in publicKeyEncByCert. Pairing it with a certificate from another container yields
		// null, and the reason is then read from getLastError.
		byte[] data = svs.privateKeyDec(containerName, "RSA", encData);
		if (data == null) {
			System.out.println("svs.privateKeyDec() == " + svs.getLastError().getErrorMsg());
		} else {
			System.out.println("svs.privateKeyDec() == " + new String(data));
		}

		byte[] pkcs7EnvelopedData = svs.pkcs7EncodeEnvelopedData(encCert, "SM4", inData);
		System.out.println("svs.pkcs7EncodeEnvelopedData() == " + svs.base64Encode(pkcs7EnvelopedData));

		// The envelope was built for encCert, so only the container holding that certificate's
		// private key can open it. A null result is the failure signal.
		byte[] pkcs7DecodeData = svs.pkcs7DecodeEnvelopedData(containerName, pkcs7EnvelopedData);
		if (pkcs7DecodeData == null) {
			System.out.println("svs.pkcs7DecodeEnvelopedData() == " + svs.getLastError().getErrorMsg());
		} else {
			System.out.println("svs.pkcs7DecodeEnvelopedData() == " + new String(pkcs7DecodeData));
		}

		// close Device
		int closeDeviceRet = svs.closeDevice();
		System.out.println("svs.closeDevice() == " + closeDeviceRet);
	}

}
