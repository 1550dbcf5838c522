/*
 * Value holder for a start time and an end time string, with toString, equals and hashCode built
 * from both fields; null fields are allowed.
 */
package app.model2;

import kotlin.jvm.internal.Intrinsics;

public final class DraneliaTimeModel {
    public final String startTime;
    public final String endTime;

    public DraneliaTimeModel(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return new StringBuilder("DraneliaTimeModel(startTime=").append(startTime).append(", endTime=").append(endTime).append(")").toString();
    }

    @Override
    public int hashCode() {
        String startTime = this.startTime;
        // hash = hash(startTime) × 31 + hash(endTime), with null counting as 0. For example,
        // startTime null and endTime "b" give 0 × 31 + 98 = 98.
        int result = (startTime != null ? startTime.hashCode() : 0) * 31;
        String endTime = this.endTime;
        return result + (endTime != null ? endTime.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        // The same object is equal at once; another DraneliaTimeModel is equal only when both
        // fields match under null-safe areEqual.
        if (this != other) {
            if (other instanceof DraneliaTimeModel) {
                DraneliaTimeModel model = (DraneliaTimeModel) other;

                if (Intrinsics.areEqual(this.startTime, model.startTime) && Intrinsics.areEqual(this.endTime, model.endTime)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }
}
