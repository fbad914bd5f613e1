/*
 * Builds a signature string from request parameters with MD5.
 */
package zenrefen.testbest.com.testbestvideo.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Utils {

    /**
     * Request signature: the hex MD5 of the parameters sorted by key and joined as "k=v&k=v".
     */
    public static String encrypt(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts by key, so the same map always gives the same string: {b=2, a=1} becomes
        // "a=1&b=2". A null key makes TreeMap throw; a null value is appended as "null".
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            // The joined text is hashed as UTF-8 bytes.
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking makes each byte 0 to 255 and %02x pads it to two digits: -1 gives "ff",
                // 10 gives "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
