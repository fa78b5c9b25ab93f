/*
 * Converts between the SDK's algorithm names and Bouncy Castle ASN.1 AlgorithmIdentifier values,
 * in both directions. For signature names, a private substring matcher picks an OID, and
 * getSignAlgorithmIdentifier wraps it with a DER NULL parameter. getAlgorithmIdentifier maps exact
 * digest, key and cipher names the same way, and getAlgByIdentify reads an identifier's OID back
 * into a name. OIDs come from either PKCSObjectIdentifiers or the string constants in
 * AlgorithmConstant. Every public method throws NoSuchAlgorithmException for input it cannot map,
 * and all members are static with no shared state.
 */
package com.garlator.sdk.common;

import java.security.NoSuchAlgorithmException;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public class SignatureAlgorithmConvert {
    /**
     * Matches by case-insensitive substring rather than exact name, so "sm3withsm2", "SM3WithSM2"
     * and "SM2-SM3" all resolve to the same OID. The SM2 block runs first and the RSA block
     * second, so a name containing both "SM2" and "RSA" ends with the RSA result if its digest
     * matches there. Within each block the first digest test that hits wins: "SHA256withRSA" fails
     * the SHA1, MD2, MD4, MD5 and SHA224 tests and lands on sha256WithRSAEncryption. A null name
     * throws NullPointerException from toUpperCase.
     */
    private static ASN1ObjectIdentifier getASN1ObjectIdentifier(String algName) throws NoSuchAlgorithmException {
        // Stays null when no branch matches, which is how the method detects an unknown name at
        // the end.
        ASN1ObjectIdentifier di = null;
        if (algName.toUpperCase().indexOf("SM2") != -1) {
            if (algName.toUpperCase().indexOf("SHA1") != -1) {
                di = new ASN1ObjectIdentifier(AlgorithmConstant.sha1withsm2_oid);
            } else if (algName.toUpperCase().indexOf("SHA256") != -1) {
                di = new ASN1ObjectIdentifier(AlgorithmConstant.sha256withsm2_oid);
            } else if (algName.toUpperCase().indexOf("SM3") != -1) {
                di = new ASN1ObjectIdentifier(AlgorithmConstant.sm3withsm2_oid);
            }
        }
        if (algName.toUpperCase().indexOf("RSA") != -1) {
            if (algName.toUpperCase().indexOf("SHA1") != -1) {
                di = PKCSObjectIdentifiers.sha1WithRSAEncryption;
            } else if (algName.toUpperCase().indexOf("MD2") != -1) {
                di = PKCSObjectIdentifiers.md2WithRSAEncryption;
            } else if (algName.toUpperCase().indexOf("MD4") != -1) {
                di = PKCSObjectIdentifiers.md4WithRSAEncryption;
            } else if (algName.toUpperCase().indexOf("MD5") != -1) {
                di = PKCSObjectIdentifiers.md5WithRSAEncryption;
            } else if (algName.toUpperCase().indexOf("SHA224") != -1) {
                di = PKCSObjectIdentifiers.sha224WithRSAEncryption;
            } else if (algName.toUpperCase().indexOf("SHA256") != -1) {
                di = PKCSObjectIdentifiers.sha256WithRSAEncryption;
            } else if (algName.toUpperCase().indexOf("SHA384") != -1) {
                di = PKCSObjectIdentifiers.sha384WithRSAEncryption;
            } else if (algName.toUpperCase().indexOf("SHA512") != -1) {
                di = PKCSObjectIdentifiers.sha512WithRSAEncryption;
            } else if (algName.toUpperCase().indexOf("SM3") != -1) {
                di = new ASN1ObjectIdentifier(AlgorithmConstant.sm3withrsa_oid);
            }

        }
        // Reached with null for an empty name, for a name containing neither "SM2" nor "RSA", or
        // for a recognised key type with no listed digest, such as "SHA384withSM2".
        if (di == null) {
            throw new NoSuchAlgorithmException(algName);
        }
        return di;
    }

    /**
     * The result always carries an explicit DER NULL parameter field rather than omitting
     * parameters.
     */
    public static AlgorithmIdentifier getSignAlgorithmIdentifier(String algName) throws NoSuchAlgorithmException {
        AlgorithmIdentifier alg = new AlgorithmIdentifier(getASN1ObjectIdentifier(algName), DERNull.INSTANCE);
        return alg;
    }

    /**
     * Unlike the signature lookup, matching here is exact and case-sensitive, so "sha1" or "SHA-1"
     * throws. The accepted strings are the same names getAlgByIdentify returns for these OIDs, so
     * a name read back from an identifier can be passed in again.
     */
    public static AlgorithmIdentifier getAlgorithmIdentifier(String alg) throws NoSuchAlgorithmException {
        if ("SHA1".equals(alg)) {
            return new AlgorithmIdentifier(new ASN1ObjectIdentifier(AlgorithmConstant.sha1_oid), DERNull.INSTANCE);
        } else if ("SHA256".equals(alg)) {
            return new AlgorithmIdentifier(new ASN1ObjectIdentifier(AlgorithmConstant.sha256_oid), DERNull.INSTANCE);
        } else if ("MD2".equals(alg)) {
            return new AlgorithmIdentifier(PKCSObjectIdentifiers.md2, DERNull.INSTANCE);
        } else if ("MD5".equals(alg)) {
            return new AlgorithmIdentifier(PKCSObjectIdentifiers.md5, DERNull.INSTANCE);
        } else if ("SM3".equals(alg)) {
            return new AlgorithmIdentifier(new ASN1ObjectIdentifier(AlgorithmConstant.sm3_oid), DERNull.INSTANCE);
        } else if ("RSA".equals(alg)) {
            return new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE);
        } else if ("SM2".equals(alg)) {
            return new AlgorithmIdentifier(new ASN1ObjectIdentifier(AlgorithmConstant.ecc_oid), DERNull.INSTANCE);
        } else if ("DESede_CBC".equals(alg)) {
            return new AlgorithmIdentifier(PKCSObjectIdentifiers.des_EDE3_CBC, DERNull.INSTANCE);
        } else if ("DES_CBC".equals(alg)) {
            return new AlgorithmIdentifier(new ASN1ObjectIdentifier(AlgorithmConstant.des_cbc_oid), DERNull.INSTANCE);
        } else if ("DES_ECB".equals(alg)) {
            return new AlgorithmIdentifier(new ASN1ObjectIdentifier(AlgorithmConstant.des_ecb_oid), DERNull.INSTANCE);
        } else if ("AES128_CBC".equals(alg)) {
            return new AlgorithmIdentifier(new ASN1ObjectIdentifier(AlgorithmConstant.aes128_cbc_oid), DERNull.INSTANCE);
        } else if ("AES192_CBC".equals(alg)) {
            return new AlgorithmIdentifier(new ASN1ObjectIdentifier(AlgorithmConstant.aes192_cbc_oid), DERNull.INSTANCE);
        } else if ("AES256_CBC".equals(alg)) {
            return new AlgorithmIdentifier(new ASN1ObjectIdentifier(AlgorithmConstant.aes256_cbc_oid), DERNull.INSTANCE);
        } else if ("SM1".equals(alg)) {
            return new AlgorithmIdentifier(new ASN1ObjectIdentifier(AlgorithmConstant.sm1_oid), DERNull.INSTANCE);
        } else if ("SM4".equals(alg)) {
            return new AlgorithmIdentifier(new ASN1ObjectIdentifier(AlgorithmConstant.sm4_oid), DERNull.INSTANCE);
        } else if ("SSF33".equals(alg)) {
            return new AlgorithmIdentifier(new ASN1ObjectIdentifier(AlgorithmConstant.sff33_oid), DERNull.INSTANCE);
        }
        // Also reached for a null name, because each test calls equals on the literal and so never
        // throws NullPointerException.
        throw new NoSuchAlgorithmException(alg);
    }

    /**
     * Compares only the OID's dotted string and ignores the parameters, so identifiers with or
     * without a DER NULL map to the same name. Tests run in order and the first match wins. A null
     * algId, or one whose getAlgorithm() returns null, throws NullPointerException.
     */
    public static String getAlgByIdentify(AlgorithmIdentifier algId) throws NoSuchAlgorithmException {
        if (AlgorithmConstant.sha1_oid.equals(algId.getAlgorithm().getId())) {
            return "SHA1";
        }else if (AlgorithmConstant.sha256_oid.equals(algId.getAlgorithm().getId())) {
            return "SHA256";
        }else if (PKCSObjectIdentifiers.md5.getId().equals(algId.getAlgorithm().getId())) {
            return "MD5";
        }else if (PKCSObjectIdentifiers.md2.getId().equals(algId.getAlgorithm().getId())) {
            return "MD2";
        }else if (PKCSObjectIdentifiers.md4.getId().equals(algId.getAlgorithm().getId())) {
            return "MD4";
        }else if (AlgorithmConstant.sm3_oid.equals(algId.getAlgorithm().getId()) ||
                AlgorithmConstant.sm3_1_oid.equals(algId.getAlgorithm().getId()) ||
                AlgorithmConstant.sm3_2_oid.equals(algId.getAlgorithm().getId())) {
            return "SM3";
        }else if (PKCSObjectIdentifiers.sha1WithRSAEncryption.getId().equals(algId.getAlgorithm().getId()) ||
                "1.3.14.3.2.29".equals(algId.getAlgorithm().getId())) {
            return "SHA1withRSA";
        }else if (PKCSObjectIdentifiers.sha224WithRSAEncryption.getId().equals(algId.getAlgorithm().getId())) {
            return "SHA224withRSA";
        }else if (PKCSObjectIdentifiers.sha256WithRSAEncryption.getId().equals(algId.getAlgorithm().getId())) {
            return "SHA256withRSA";
        }else if (PKCSObjectIdentifiers.sha384WithRSAEncryption.getId().equals(algId.getAlgorithm().getId())) {
            return "SHA384withRSA";
        }else if (PKCSObjectIdentifiers.sha512WithRSAEncryption.getId().equals(algId.getAlgorithm().getId())) {
            return "SHA512withRSA";
        }else if (PKCSObjectIdentifiers.md2WithRSAEncryption.getId().equals(algId.getAlgorithm().getId())) {
            return "MD2withRSA";
        }else if (PKCSObjectIdentifiers.md4WithRSAEncryption.getId().equals(algId.getAlgorithm().getId())) {
            return "MD4withRSA";
        }else if (PKCSObjectIdentifiers.md5WithRSAEncryption.getId().equals(algId.getAlgorithm().getId())) {
            return "MD5withRSA";
        }else if (AlgorithmConstant.sha1withsm2_oid.equals(algId.getAlgorithm().getId())) {
            return "SHA1withSM2";
        }else if (AlgorithmConstant.sha256withsm2_oid.equals(algId.getAlgorithm().getId())) {
            return "SHA256withSM2";
        }else if (AlgorithmConstant.sm3withsm2_oid.equals(algId.getAlgorithm().getId())) {
            return "SM3withSM2";
        }else if (PKCSObjectIdentifiers.rsaEncryption.getId().equals(algId.getAlgorithm().getId())) {/*1.2.840.113549.1.1.1*/
            return "RSA";
        }else if (AlgorithmConstant.ecc_oid.equals(algId.getAlgorithm().getId()) ||
                AlgorithmConstant.sm2_oid.equals(algId.getAlgorithm().getId()) ||
                AlgorithmConstant.sm2_1_oid.equals(algId.getAlgorithm().getId()) ||
                AlgorithmConstant.sm2_2_oid.equals(algId.getAlgorithm().getId()) ||
                AlgorithmConstant.sm2_3_oid.equals(algId.getAlgorithm().getId())) {
            return "SM2";
        }else if (PKCSObjectIdentifiers.des_EDE3_CBC.getId().equals(algId.getAlgorithm().getId())) {/*1.2.840.113549.3.7*/
            return "DESede_CBC";
        }else if (AlgorithmConstant.des_ecb_oid.equals(algId.getAlgorithm().getId())) {
            return "DES_ECB";
        }else if (AlgorithmConstant.des_cbc_oid.equals(algId.getAlgorithm().getId())) {
            return "DES_CBC";
        }else if (AlgorithmConstant.aes128_cbc_oid.equals(algId.getAlgorithm().getId())) {
            return "AES128_CBC";
        }else if (AlgorithmConstant.aes192_cbc_oid.equals(algId.getAlgorithm().getId())) {
            return "AES192_CBC";
        }else if (AlgorithmConstant.aes256_cbc_oid.equals(algId.getAlgorithm().getId())) {
            return "AES256_CBC";
        }else if (AlgorithmConstant.sm1_oid.equals(algId.getAlgorithm().getId())) {
            return "SM1";
        }else if (AlgorithmConstant.sm4_oid.equals(algId.getAlgorithm().getId())) {
            return "SM4";
        }else if (AlgorithmConstant.sff33_oid.equals(algId.getAlgorithm().getId())) {
            return "SSF33";
        }
        // The exception message is the unmatched OID in dotted form, so callers can see which
        // identifier was not recognised.
        throw new NoSuchAlgorithmException(algId.getAlgorithm().getId());
    }
}
