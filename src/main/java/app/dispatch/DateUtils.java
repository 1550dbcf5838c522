/*
 * Formats a Date as an ISO-8601 timestamp in UTC with milliseconds, adding a literal Z suffix.
 */
package app.dispatch;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {
    private DateUtils() {
    }

    /** ISO-8601 in UTC, e.g. 2026-12-15T02:55:40.000Z. */
    public static String formatDate(Date date) {
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe, across threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        // Without this the time would be in the device zone while still marked 'Z'.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
