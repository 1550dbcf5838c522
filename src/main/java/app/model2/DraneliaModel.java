/*
 * Value holder pairing a type with a list of DraneliaTimeModel spans, with toString, equals and
 * hashCode built from both fields; either field may be null.
 */
package app.model2;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class DraneliaModel {
    public final String type;
    public final ArrayList<DraneliaTimeModel> data;

    public DraneliaModel(String type, ArrayList<DraneliaTimeModel> data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public String toString() {
        return new StringBuilder("DraneliaModel(type=").append(type).append(", data=").append(data).append(")").toString();
    }

    @Override
    public int hashCode() {
        String type = this.type;
        // hash = hash(type) × 31 + hash(data), with null counting as 0; when both are null the
        // result is 0.
        int result = (type != null ? type.hashCode() : 0) * 31;
        ArrayList<DraneliaTimeModel> data = this.data;
        return result + (data != null ? data.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DraneliaModel) {
                DraneliaModel model = (DraneliaModel) other;
                // areEqual is null-safe, and list equality compares each DraneliaTimeModel in
                // order through its equals. The list itself can still change after construction,
                // and hashCode changes with it.
                if (Intrinsics.areEqual(this.type, model.type) && Intrinsics.areEqual(this.data, model.data)) {
                    return true;
                }
            }
            return false;
        }

        return true;
    }


}
