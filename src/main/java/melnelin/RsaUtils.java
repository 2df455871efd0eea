/*
 * Creates RSA key pairs as Base64 strings and signs data with a private key given in that form.
 * Both methods wrap any failure in an IllegalStateException rather than returning an error value.
 */
package melnelin;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaUtils {

    /**
     * Returns {public, private}: a 2048-bit pair seeded by a fresh SecureRandom, with the public
     * key in its X.509 encoding and the private key in PKCS#8, each in line-wrapped Base64.DEFAULT
     * form.
     */
    public static String[] generateKeyPairStrings() {
        try {
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
            SecureRandom random = new SecureRandom();
            keyGen.initialize(2048, random);
            KeyPair pair = keyGen.generateKeyPair();

            String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);
            String privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT);
            return new String[] { publicKey, privateKey};
        }
        catch (Exception ex) {
            throw new IllegalStateException("Unable to generate public/private keys pair", ex);
        }
    }

    /**
     * A null key returns null; otherwise the key must be Base64 of a PKCS#8 RSA private key, as
     * generateKeyPairStrings produces. The SHA1withRSA signature over the raw bytes is returned as
     * single-line Base64.
     */
    public static String signData(byte[] data, String base64Key) {
        if (base64Key == null) {
            return null;
        }

        try {
            byte[] key = Base64.decode(base64Key, Base64.NO_WRAP);
            Signature signature = Signature.getInstance("SHA1withRSA");
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(key);
            KeyFactory factory = KeyFactory.getInstance("RSA");
            PrivateKey privateKey = factory.generatePrivate(keySpec);
            signature.initSign(privateKey);
            signature.update(data);
            byte[] signatureData = signature.sign();
            String signatureString = Base64.encodeToString(signatureData, Base64.NO_WRAP);
            return signatureString;
        }
        catch (Exception ex) {
            throw new IllegalStateException("Unable to sing data with a key", ex);
        }
    }
}
