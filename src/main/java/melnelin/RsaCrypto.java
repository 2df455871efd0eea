/*
 * Reads an RSA public key out of an X.509 certificate and encrypts short byte arrays with it using
 * OAEP padding.
 */
package melnelin;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaCrypto {

    public static byte[] encrypt(byte[] data, PublicKey publicKey)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // A new Cipher per call keeps calls independent. With OAEP over SHA-1, the input may be at
        // most the key size in bytes minus 42, for example 214 bytes for a 2048-bit key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    public static PublicKey parsePublicKey(byte[] publicKeyData) throws CertificateException {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        InputStream inputStream = new ByteArrayInputStream(publicKeyData);
        // The bytes must be a whole certificate, not a bare key; otherwise generateCertificate
        // throws CertificateException.
        X509Certificate certificate = (X509Certificate) factory.generateCertificate(inputStream);
        return certificate.getPublicKey();
    }
}
