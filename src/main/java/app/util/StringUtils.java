package app.util;

public class StringUtils {
    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }
}
