package app.value;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * A filter's operand: a number, or an absolute date "yyyy-MM-dd'T'HH:mm:ss" that resolves to its
 * epoch milliseconds, with the filter's value type and operator.
 */
public class FilterValue implements Comparable, Value {
    public final Object value;
    public final String valueType;
    public final String operator;

    public FilterValue(Object value, String valueType, String operator) {
        this.value = value;
        this.valueType = valueType;
        this.operator = operator;
    }

    @Override
    public Double resolve() {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        String text = value.toString();
        if ("absolute".equals(valueType)) {
            try {
                return (double) new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(text).getTime();
            } catch (ParseException e) {
                // not a date: read it as a number below
            }
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public Double getValue() {
        return resolve();
    }

    @Override
    public int compareTo(Object o) {
        return resolve().compareTo(((Value<Double>) o).getValue());
    }
}
