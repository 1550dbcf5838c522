/*
 * Range test inclusive at the lower bound, exclusive at the upper: with from 5 and to 10, 5 passes
 * and 10 fails.
 */
package filter.compare;

import app.value.Value;

public class RangeFilter<T extends Comparable<T> & Value<Double>> extends ComparableFilter {

	@SuppressWarnings("WeakerAccess")
	public boolean isBetween(T baseDate, T from, T to) {
		return isEqualTo(baseDate, from) || (baseDate.compareTo(from) > 0 && baseDate.compareTo(to) < 0);
	}
}
