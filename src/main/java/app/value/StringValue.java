/*
 * Wraps any object as text for comparison. With caseSensitive false, resolve lower-cases the text,
 * so "Abc" and "abc" resolve alike and compareTo returns 0.
 */
package app.value;

public class StringValue implements Comparable, Value
{
    public Object value;
    public boolean caseSensitive;

    public StringValue(final Object value, final boolean caseSensitive)
    {
        this.value = value;
        this.caseSensitive = caseSensitive;
    }

    @Override
    public String resolve()
    {
        if (value == null)
        {
            return null;
        }

        else if (!caseSensitive)
        {
            return value.toString()
                    .toLowerCase();
        }
        else
        {
            return value.toString();
        }
    }

    @Override
    public int compareTo(final Object o)
    {
        final StringValue other = (StringValue) o;
        // Each side resolves with its own flag, so a case-sensitive "B" sorts before a
        // lower-casing "A", which resolves to "a".
        return this.resolve().compareTo(other.resolve());
    }

    @Override
    public Object getValue()
    {
        return resolve();
    }
}
