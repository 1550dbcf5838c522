/*
 * Tests equality by compareTo returning zero, and checks that resolve() returns non-null.
 */
package filter.compare;

import app.value.Value;

public abstract class ComparableFilter<T extends Value<T> & Comparable<T>> {

    public boolean isEqualTo(T first, T second) {
        return first.compareTo(second) == 0;
    }

    public boolean hasValue(T value) {
        return value.resolve() != null;
    }
}
