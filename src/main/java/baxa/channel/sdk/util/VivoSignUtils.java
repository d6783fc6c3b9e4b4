/*
 * Computes the MD5 order signature from a parameter map and the app key; the hex digest of the key
 * ends the signed string.
 */
package baxa.channel.sdk.util;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class VivoSignUtils {
    private static final String SIGNATURE = "signature";
    private static final String SIGN_METHOD = "signMethod";

    /**
     * The vivo MD5 signature: the non-empty params but signature and signMethod, sorted by key and
     * joined as key=value with "&", then "&" and the MD5 of the key, all hashed with MD5.
     */
    public static String getVivoSign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts the keys. For {b=2, a=1, c="", signature=x} with key k, the hashed
        // string is "a=1&b=2&" followed by md5("k").
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String value = entry.getValue();
            // Null or empty values are left out along with the two signature keys, so adding an
            // empty field doesn't change the result.
            if (value == null || value.isEmpty() || SIGNATURE.equals(entry.getKey()) || SIGN_METHOD.equals(entry.getKey())) {
                continue;
            }
            sb.append(entry.getKey()).append('=').append(value).append('&');
        }
        // The "&" after the last pair stays, so the key's digest follows it directly.
        sb.append(md5(key));
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // The mask turns each signed byte into 0..255, so -1 prints as "ff" and 5 as "05";
                // the digest is always 32 lowercase hex digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Wrapped because MD5 and UTF-8 are always present on the Java platform; the caller
            // sees no checked exception.
            throw new IllegalStateException(e);
        }
    }
}
