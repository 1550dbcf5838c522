/*
 * StringValue fixed to case-insensitive mode, so resolve returns lower-cased text.
 */
package app.value;

public class LowerCaseValue extends StringValue
{
    public LowerCaseValue(final Object value)
    {
        super(value, false);
    }
}
