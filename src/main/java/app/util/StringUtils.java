/*
 * String helpers that treat null and empty text leniently when combining two parts.
 */
package app.util;

public class StringUtils {
    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilder(String start) {
        return builder(start);
    }

    /** Null parts count as empty. */
    public static String concat(String first, String second) {
        return (first == null ? "" : first) + (second == null ? "" : second);
    }

    /** The two texts with a space between, or whichever is not empty. */
    public static String join(String first, String second) {
        // join(null, "b") gives "b" and join("a", "b") gives "a b". When both are empty the second
        // is returned as it is, null included.
        if (first == null || first.isEmpty()) return second;
        if (second == null || second.isEmpty()) return first;
        return first + " " + second;
    }
}
