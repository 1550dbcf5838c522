/*
 * Value holder for a type with start and end strings. equals, hashCode and toString use all three
 * fields, and any of them may be null.
 */
package app.model2;

import kotlin.jvm.internal.Intrinsics;

public final class PanchangaModel {
    public final String type;
    public final String start;
    public final String end;

    public PanchangaModel(String type, String start, String end) {
        this.type = type;
        this.start = start;
        this.end = end;
    }

    @Override
    public String toString() {
        return new StringBuilder("PanchangaModel(type=").append(type).append(", start=").append(start)
                .append(", end=").append(end).append(")").toString();
    }

    @Override
    public int hashCode() {
        String type = this.type;
        int result = (type != null ? type.hashCode() : 0) * 31;
        String start = this.start;
        // hash = ((hash(type) × 31) + hash(start)) × 31 + hash(end), with null as 0. For example,
        // type "a" with start and end null gives 97 × 31 × 31 = 93217.
        int result1 = (result + (start != null ? start.hashCode() : 0)) * 31;
        String end = this.end;
        return result1 + (end != null ? end.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PanchangaModel) {
                PanchangaModel model = (PanchangaModel) other;

                // All three fields must match under null-safe areEqual; any other class, or null,
                // gives false.
                if (Intrinsics.areEqual(this.type, model.type) && Intrinsics.areEqual(this.start, model.start) && Intrinsics.areEqual(this.end, model.end)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }
}
