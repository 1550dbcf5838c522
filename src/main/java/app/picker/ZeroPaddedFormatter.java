/*
 * Formats NumberPicker values as two-digit, zero-padded strings in the default locale's digits,
 * e.g. 5 becomes "05". One StringBuilder and one Formatter are reused across calls, so calls
 * running at the same time would share one buffer.
 */
package app.picker;

import android.widget.NumberPicker;

import java.text.DecimalFormatSymbols;
import java.util.Formatter;
import java.util.Locale;

public class ZeroPaddedFormatter implements NumberPicker.Formatter {
    public final StringBuilder builder = new StringBuilder();

    public final Object[] formatArgs = new Object[1];
    public Formatter formatter;
    public char zeroDigit;

    public ZeroPaddedFormatter() {
        final Locale locale = Locale.getDefault();
        formatter = new Formatter(builder, locale);
        zeroDigit = DecimalFormatSymbols.getInstance(locale).getZeroDigit();
    }

    @Override
    public String format(int value) {
        final Locale currentLocale = Locale.getDefault();

        // Builds a new Formatter only when the default locale's zero digit has changed since the
        // last call. A locale change that keeps the same zero digit reuses the old one.
        if (zeroDigit != DecimalFormatSymbols.getInstance(currentLocale).getZeroDigit()) {
            formatter = new Formatter(builder, currentLocale);
            zeroDigit = DecimalFormatSymbols.getInstance(currentLocale).getZeroDigit();
        }

        formatArgs[0] = value;
        // The Formatter appends to the shared builder, so clearing it first makes toString return
        // only this value.
        builder.delete(0, builder.length());

        formatter.format("%02d", formatArgs);

        return formatter.toString();
    }
}
