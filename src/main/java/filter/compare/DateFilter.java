/*
 * Extends RangeFilter with a one-day window check for values that hold millisecond Doubles.
 */
package filter.compare;

import app.value.FilterValue;
import app.value.Value;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFilter<T extends Comparable<T> & Value<Double>> extends RangeFilter<T> {
    public boolean isWithinDay(T now, T date) {

        // A day is 86,400,000 ms; for a date of 0.0, next becomes 86,400,000 before it is
        // formatted.
        long next = (long) (date.getValue() + 1000 * 60 * 60 * 24);
        Object range = formatDate(new Date(next));
        return isBetween(now, date, (T) new FilterValue(range, "absolute", "on"));
    }

    public final Object formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
    }
}
