/*
 * Hashes strings into lowercase hex: the string is encoded as UTF-8, fed to a MessageDigest for
 * the named algorithm, and each digest byte becomes two hex digits. The md5 entry points fix the
 * algorithm to MD5, and md5Of first requires a non-empty text InputField.
 */
package melnelin;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils
{
    private static final String TAG = DigestUtils.class.getSimpleName();
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    public static String md5Of(InputField field)
    {
        // Returns null for a null field, a non-text field or an empty one, so only text content is
        // hashed.
        return field == null || !field.isText() || field.isEmpty() ? null : md5(field.getStringValue());
    }

    public static String md5(String s)
    {
        return digest(s, "MD5");
    }
    public static String md5Digest(String s)
    {
        return digest(s, "MD5");
    }

    /**
     * Returns null for null or empty input; otherwise two hex characters per digest byte, e.g. 32
     * characters for the 16 bytes of MD5.
     */
    public static String digest(String s, String algorithm)
    {
        // consider better implementation of bin -> hex
        if (TextUtils.isEmpty(s))
        {
            return null;
        }
        try
        {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(s.getBytes(UTF8_CHARSET));
            byte[] bytes = digest.digest();
            StringBuilder builder = new StringBuilder();
            for (byte b: bytes)
            {
                // Masking with 255 reads the signed byte as 0..255, so byte -1 becomes "ff"
                // instead of the sign-extended "ffffffff".
                String hex = Integer.toHexString(b & 255);
                while (hex.length() < 2)
                {
                    // fill zeroes like 1 to 01
                    hex = '0' + hex;
                }
                builder.append(hex);
            }
            return builder.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            if (MelneLinLog.isVerboseEnabled(TAG))
            {
                MelneLinLog.logVerbose(TAG, "In DigestUtils.hash(...): failed to build digest for source", e);
            }
        }
        // on failure the source is returned unchanged
        return s;
    }
}
