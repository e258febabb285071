/*
 * Builds the signing input and its digest. paramString sorts the map's entries with KeyComparator
 * and joins them as key=value pairs with '&'. hash then turns such a string into a 32-character
 * lower-case MD5 hex digest.
 */
package app.device;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Request signing: the sorted parameter string and its digest. */
public class SignUtil {

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each of the 16 digest bytes becomes two hex digits, so the result is always 32
            // characters long, zero-padded.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** "a=1&b=2": the parameters ordered by name, a null value written as empty. */
    @SuppressWarnings("unchecked")
    public static String paramString(Map<String, String> params) {
        List<Map.Entry<String, String>> entries = new ArrayList<>(params.entrySet());
        // The ordering comes entirely from KeyComparator; the map's own iteration order does not
        // matter.
        entries.sort(new KeyComparator());
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : entries) {
            // The '&' goes only between pairs, so an empty map gives an empty string and one pair
            // gives no separator.
            if (sb.length() > 0) sb.append('&');
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }
}
