/*
 * Wraps any object and parses its toString as a double on every resolve, so both the string "3.5"
 * and the Integer 3 resolve to numbers.
 */
package app.value;

public class NumberValue implements Comparable, Value
{
    public Object value;

    public NumberValue(final Object value)
    {
        this.value = value;
    }

    @Override
    public Double resolve()
    {
        if (value == null)
        {
            return null;
        }

        try
        {
            return Double.parseDouble(value.toString());
        }
        catch (NumberFormatException e)
        {
            // Text that does not parse, such as "abc", yields null instead of an exception.
            return null; // not a number
        }
    }

    @Override
    public int compareTo(final Object o)
    {
        final NumberValue other = (NumberValue) o;
        return this.resolve().compareTo(other.getValue());
    }

    @Override
    public Double getValue()
    {
        return resolve();
    }
}
