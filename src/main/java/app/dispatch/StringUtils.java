package app.dispatch;

public final class StringUtils {
    private StringUtils() {
    }

    /** Null, empty or only blanks. */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
