/*
 * Generic contract for a wrapped value; in both implementers here, getValue returns resolve.
 */
package app.value;

public interface Value<T>
{
    T resolve();

    T getValue();
}
