/*
 * Stand-in for the remote security (SVS) service that SvsServiceImpl calls, which can't be had
 * here. It speaks the client's wire (form fields in, JSON {resultCode, resultDesc, pk} out) on the
 * host, port and path of config.properties' url, and does the work with BouncyCastle on a CA and
 * the containers Cont1 and Cont2 that it makes at start.
 */
package stub;

import com.garlator.sdk.common.CertificateInfo;
import com.garlator.sdk.common.DateFormater;
import com.garlator.sdk.common.SignatureAlgorithmConvert;
import com.garlator.sdk.local.svs.SvsUtil;
import com.garlator.sdk.remote.common.constant.Config;
import com.garlator.sdk.remote.common.constant.MethodConstant;
import com.garlator.sdk.remote.common.constant.ResultCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.sf.json.JSONObject;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.RecipientOperator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.GenericKey;
import org.bouncycastle.operator.InputDecryptor;
import org.bouncycastle.operator.OutputEncryptor;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.encoders.Base64;

public class SvsServer {

	/** A key container: an RSA signing key and an RSA encryption key, each with its certificate. */
	static class Container {
		KeyPair sign;
		KeyPair enc;
		X509CertificateHolder signCert;
		X509CertificateHolder encCert;
	}

	/** A request refused with one of ResultCode's codes. */
	static class Fail extends Exception {
		final int code;

		Fail(int code, String desc) {
			super(desc);
			this.code = code;
		}
	}

	private static final String DATE_PATTERN = "yyyyMMddHHmmss";
	private static final SecureRandom random = new SecureRandom();
	private static final Map<String, Container> containers = new HashMap<String, Container>();
	private static HttpServer server;
	private static KeyPair ca;
	private static X500Name caName = new X500Name("CN=SVS Stand-in CA");
	private static long serial = System.currentTimeMillis();

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("SVS stand-in listening at " + Config.url);
	}

	/**
	 * Makes the CA and the containers and starts listening, once a JVM.
	 */
	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		Security.addProvider(new BouncyCastleProvider());
		ca = rsaKeyPair();
		for (String name : new String[] { "Cont1", "Cont2" }) {
			Container container = new Container();
			container.sign = rsaKeyPair();
			container.signCert = issue("CN=" + name + " sign", container.sign.getPublic());
			container.enc = rsaKeyPair();
			container.encCert = issue("CN=" + name + " enc", container.enc.getPublic());
			containers.put(name, container);
		}
		URL url = new URL(Config.url);
		server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		server.createContext(url.getPath() + MethodConstant.openSession, exchange -> handle(exchange, false));
		server.createContext(url.getPath() + MethodConstant.closeSession, exchange -> handle(exchange, false));
		server.createContext(url.getPath() + MethodConstant.svs, exchange -> handle(exchange, true));
		server.start();
	}

	private static KeyPair rsaKeyPair() throws GeneralSecurityException {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		return generator.generateKeyPair();
	}

	private static synchronized X509CertificateHolder issue(String subject, PublicKey key) throws Exception {
		long now = System.currentTimeMillis();
		return new JcaX509v3CertificateBuilder(caName, BigInteger.valueOf(serial++), new Date(now - 86400000L),
				new Date(now + 3650L * 86400000L), new X500Name(subject), key).build(
				new JcaContentSignerBuilder("SHA256withRSA").build(ca.getPrivate()));
	}

	private static void handle(HttpExchange exchange, boolean security) throws IOException {
		JSONObject answer = new JSONObject();
		int code = ResultCode.SUCCESS;
		String desc = ResultCode.SUCCESS_DESC;
		Object pk = "";
		try {
			Map<String, String> params = form(exchange.getRequestBody());
			if (!Config.code.equals(params.get("SystemId"))) {
				throw new Fail(ResultCode.APP_SYSTEMID_ERROR, ResultCode.APP_SYSTEMID_ERROR_DESC);
			}
			if (!Config.pin.equals(params.get("SystemPwd"))) {
				throw new Fail(ResultCode.APP_PASSWD_ERROR, ResultCode.APP_PASSWD_ERROR_DESC);
			}
			if (security) {
				pk = security(params);
			}
		} catch (Fail e) {
			code = e.code;
			desc = e.getMessage();
		} catch (NoSuchAlgorithmException e) {
			code = ResultCode.NO_SUCH_ALG;
			desc = ResultCode.NO_SUCH_ALG_DESC;
		} catch (Exception e) {
			code = ResultCode.SECURITY_EXCEPTION;
			desc = ResultCode.SECURITY_EXCEPTION_DESC;
		}
		answer.element("resultCode", code).element("resultDesc", desc).element("pk", pk);
		byte[] body = answer.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			body.write(buf, 0, n);
		}
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : new String(body.toByteArray(), "UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static Object security(Map<String, String> p) throws Exception {
		String interType = p.get("interType");
		if (interType == null || "".equals(interType)) {
			throw new Fail(ResultCode.INTERTYPE_NULL, ResultCode.INTERTYPE_NULL_DESC);
		}
		switch (interType) {
		case MethodConstant.svs_signData:
			return sign(p, false);
		case MethodConstant.svs_signDataByHash:
			return sign(p, true);
		case MethodConstant.svs_verifySignData:
			return SvsUtil.verify(param(p, "Cert"), param(p, "SignAlg"), bytes(p, "InData"), bytes(p, "SignValue"));
		case MethodConstant.svs_getContainerCert:
			Container container = container(p);
			String type = param(p, "Type");
			if ("2".equals(type)) {
				return Base64.toBase64String(container.signCert.getEncoded());
			} else if ("1".equals(type)) {
				return Base64.toBase64String(container.encCert.getEncoded());
			}
			throw new Fail(ResultCode.CERT_NULL, ResultCode.CERT_NULL_DESC);
		case MethodConstant.svs_verifyCert:
			return validateCert(certInfo(p).getX509Certificate());
		case MethodConstant.svs_getCertInfo:
			CertificateInfo info = certInfo(p);
			return new JSONObject().element("publicKey", Base64.toBase64String(info.getPublicKey().getEncoded()))
					.element("subject", info.getSubject()).element("issuer", info.getIssuer())
					.element("notBefore", DateFormater.dateToString(DATE_PATTERN, info.getNotBefore()))
					.element("notAfter", DateFormater.dateToString(DATE_PATTERN, info.getNotAfter()))
					.element("serialNumber", info.getSerialNumber()).element("signAlg", info.getSignAlg())
					.element("signData", Base64.toBase64String(info.getSignData()));
		case MethodConstant.svs_getExtTypeInfo:
			String value = SvsUtil.getExtTypeInfo(param(p, "Cert"), param(p, "Oid"));
			if (value == null) {
				throw new Fail(ResultCode.CERT_EXTEND_OID_ERROR, ResultCode.CERT_EXTEND_OID_ERROR_DESC);
			}
			return value;
		case MethodConstant.svs_hash:
			return Base64.toBase64String(MessageDigest.getInstance(param(p, "AlgType")).digest(bytes(p, "InData")));
		case MethodConstant.svs_genRandom:
			return Base64.toBase64String(randomBytes(Integer.parseInt(param(p, "RandomLen"))));
		case MethodConstant.svs_symmEncrypt:
			return symm(p, Cipher.ENCRYPT_MODE);
		case MethodConstant.svs_symmDecrypt:
			return symm(p, Cipher.DECRYPT_MODE);
		case MethodConstant.svs_publicKeyEncByCert:
			Cipher encrypt = Cipher.getInstance(param(p, "AlgType") + "/ECB/PKCS1Padding");
			encrypt.init(Cipher.ENCRYPT_MODE, certInfo(p).getPublicKey());
			return Base64.toBase64String(encrypt.doFinal(bytes(p, "InData")));
		case MethodConstant.svs_privateKeyDec:
			Cipher decrypt = Cipher.getInstance(param(p, "AlgType") + "/ECB/PKCS1Padding");
			decrypt.init(Cipher.DECRYPT_MODE, container(p).enc.getPrivate());
			return Base64.toBase64String(decrypt.doFinal(bytes(p, "InData")));
		case MethodConstant.svs_pkcs7EncodeSignedData:
			return signP7(p);
		case MethodConstant.svs_pkcs7DecodeSignedData:
			return verifyP7(bytes(p, "SignValue"));
		case MethodConstant.svs_pkcs7EncodeEnvelopedData:
			return encryptP7(p);
		case MethodConstant.svs_pkcs7DecodeEnvelopedData:
			RecipientInformation recipient = new CMSEnvelopedData(bytes(p, "EncValue")).getRecipientInfos()
					.getRecipients().iterator().next();
			return Base64.toBase64String(recipient.getContent(new Sm4Recipient(container(p).enc.getPrivate())));
		default:
			throw new Fail(ResultCode.INTERTYPE_ERROR, ResultCode.INTERTYPE_ERROR_DESC);
		}
	}

	private static String param(Map<String, String> p, String name) throws Fail {
		String value = p.get(name);
		if (value == null || "".equals(value)) {
			throw new Fail(ResultCode.PARAMETER_NULL, ResultCode.PARAMETER_NULL_DESC + ":" + name);
		}
		return value;
	}

	private static byte[] bytes(Map<String, String> p, String name) throws Fail {
		return Base64.decode(param(p, name));
	}

	private static byte[] randomBytes(int length) {
		byte[] bytes = new byte[length];
		random.nextBytes(bytes);
		return bytes;
	}

	private static Container container(Map<String, String> p) throws Fail {
		Container container = containers.get(param(p, "Cont"));
		if (container == null) {
			throw new Fail(ResultCode.CONTANINER_NULL, ResultCode.CONTANINER_NULL_DESC);
		}
		return container;
	}

	private static CertificateInfo certInfo(Map<String, String> p) throws Fail {
		String cert = param(p, "Cert");
		try {
			return SvsUtil.getCertInfo(cert);
		} catch (Exception e) {
			throw new Fail(ResultCode.CERT_EXCEPTION, ResultCode.CERT_EXCEPTION_DESC);
		}
	}

	/**
	 * The signature algorithm of the request, which must be known and fit the containers' RSA keys.
	 */
	private static String signAlg(Map<String, String> p) throws Exception {
		String signAlg = param(p, "SignAlg");
		SignatureAlgorithmConvert.getSignAlgorithmIdentifier(signAlg);
		if (!signAlg.toUpperCase().contains("RSA")) {
			throw new Fail(ResultCode.ALG_TYPE_NOT_CORRESPOND, ResultCode.ALG_TYPE_NOT_CORRESPOND_DESC);
		}
		return signAlg;
	}

	/**
	 * Signs InData; by hash, InData is the digest and goes in a PKCS#1 DigestInfo, so the result
	 * is an ordinary signature of the original data.
	 */
	private static String sign(Map<String, String> p, boolean byHash) throws Exception {
		String signAlg = signAlg(p);
		Container container = container(p);
		byte[] data = bytes(p, "InData");
		Signature signature;
		if (byHash) {
			String hashAlg = signAlg.substring(0, signAlg.toUpperCase().indexOf("WITH"));
			data = new DigestInfo(SignatureAlgorithmConvert.getAlgorithmIdentifier(hashAlg), data).getEncoded();
			signature = Signature.getInstance("NONEwithRSA");
		} else {
			signature = Signature.getInstance(signAlg);
		}
		signature.initSign(container.sign.getPrivate());
		signature.update(data);
		return Base64.toBase64String(signature.sign());
	}

	/**
	 * True for a certificate in its dates that the CA issued; otherwise the reason, dates first.
	 */
	private static boolean validateCert(X509Certificate cert) throws Fail {
		try {
			cert.checkValidity();
		} catch (CertificateExpiredException e) {
			throw new Fail(ResultCode.CERT_EXPIRED, ResultCode.CERT_EXPIRED_DESC);
		} catch (CertificateNotYetValidException e) {
			throw new Fail(ResultCode.CERT_NOTYETVALID, ResultCode.CERT_NOTYETVALID_DESC);
		}
		try {
			cert.verify(ca.getPublic());
		} catch (Exception e) {
			throw new Fail(ResultCode.CERT_CHAIN_ERROR, ResultCode.CERT_CHAIN_ERROR_DESC);
		}
		return true;
	}

	private static String signP7(Map<String, String> p) throws Exception {
		String signAlg = signAlg(p);
		Container container = container(p);
		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
		generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
				new JcaDigestCalculatorProviderBuilder().build()).build(
				new JcaContentSignerBuilder(signAlg).build(container.sign.getPrivate()), container.signCert));
		generator.addCertificate(container.signCert);
		return Base64.toBase64String(generator.generate(new CMSProcessableByteArray(bytes(p, "InData")), true)
				.getEncoded());
	}

	private static JSONObject verifyP7(byte[] signValue) throws Exception {
		CMSSignedData signedData = new CMSSignedData(signValue);
		SignerInformation signer = signedData.getSignerInfos().getSigners().iterator().next();
		X509CertificateHolder cert = (X509CertificateHolder) signedData.getCertificates()
				.getMatches(signer.getSID()).iterator().next();
		String signAlg = SignatureAlgorithmConvert.getAlgByIdentify(signer.toASN1Structure().getDigestEncryptionAlgorithm());
		if (!signAlg.contains("with")) {
			signAlg = SignatureAlgorithmConvert.getAlgByIdentify(signer.getDigestAlgorithmID()) + "with" + signAlg;
		}
		return new JSONObject()
				.element("verifyRet", signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)))
				.element("signAlg", signAlg).element("signData", Base64.toBase64String(signer.getSignature()))
				.element("signerCert", Base64.toBase64String(cert.getEncoded()))
				.element("sourceData", Base64.toBase64String((byte[]) signedData.getSignedContent().getContent()));
	}

	private static String encryptP7(Map<String, String> p) throws Exception {
		String symmAlg = param(p, "SymmAlg");
		if (!"SM4".equals(symmAlg)) {
			throw new NoSuchAlgorithmException(symmAlg);
		}
		CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
		generator.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(certInfo(p).getX509Certificate()));
		return Base64.toBase64String(generator.generate(new CMSProcessableByteArray(bytes(p, "InData")),
				new Sm4Encryptor()).getEncoded());
	}

	private static String symm(Map<String, String> p, int mode) throws Exception {
		String alg = param(p, "AlgType");
		Cipher cipher = Cipher.getInstance(alg + "/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(bytes(p, "Key"), alg));
		return Base64.toBase64String(cipher.doFinal(bytes(p, "InData")));
	}

	private static Cipher sm4(int mode, byte[] key, byte[] iv) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("SM4/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "SM4"), new IvParameterSpec(iv));
		return cipher;
	}

	private static ASN1ObjectIdentifier sm4Oid() throws NoSuchAlgorithmException {
		return SignatureAlgorithmConvert.getAlgorithmIdentifier("SM4").getAlgorithm();
	}

	/** CMS content encryption with SM4/CBC, whose OID BouncyCastle's CMS layer doesn't know. */
	static class Sm4Encryptor implements OutputEncryptor {
		private final byte[] key = randomBytes(16);
		private final AlgorithmIdentifier algorithm;
		private final Cipher cipher;

		Sm4Encryptor() throws GeneralSecurityException {
			byte[] iv = randomBytes(16);
			algorithm = new AlgorithmIdentifier(sm4Oid(), new DEROctetString(iv));
			cipher = sm4(Cipher.ENCRYPT_MODE, key, iv);
		}

		public AlgorithmIdentifier getAlgorithmIdentifier() {
			return algorithm;
		}

		public OutputStream getOutputStream(OutputStream out) {
			return new CipherOutputStream(out, cipher);
		}

		public GenericKey getKey() {
			return new GenericKey(algorithm, key);
		}
	}

	/** Opens an RSA key transport envelope whose content is SM4/CBC encrypted. */
	static class Sm4Recipient extends JceKeyTransRecipient {

		Sm4Recipient(PrivateKey key) {
			super(key);
		}

		public RecipientOperator getRecipientOperator(AlgorithmIdentifier keyEncryptionAlgorithm,
				final AlgorithmIdentifier contentEncryptionAlgorithm, byte[] encryptedContentKey) throws CMSException {
			byte[] key = extractSecretKey(keyEncryptionAlgorithm, contentEncryptionAlgorithm, encryptedContentKey)
					.getEncoded();
			byte[] iv = ASN1OctetString.getInstance(contentEncryptionAlgorithm.getParameters()).getOctets();
			final Cipher cipher;
			try {
				cipher = sm4(Cipher.DECRYPT_MODE, key, iv);
			} catch (GeneralSecurityException e) {
				throw new CMSException("SM4: " + e.getMessage(), e);
			}
			return new RecipientOperator(new InputDecryptor() {
				public AlgorithmIdentifier getAlgorithmIdentifier() {
					return contentEncryptionAlgorithm;
				}

				public InputStream getInputStream(InputStream in) {
					return new CipherInputStream(in, cipher);
				}
			});
		}
	}
}
