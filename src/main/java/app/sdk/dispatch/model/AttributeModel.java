package app.sdk.dispatch.model;

/** A user attribute as stored: name, value as text, its type and when it was tracked (ms). */
public class AttributeModel {
    public String name;
    public String value;
    public String type;
    public long time;

    public AttributeModel(String name, String value, String type, long time) {
        this.name = name;
        this.value = value;
        this.type = type;
        this.time = time;
    }

    @Override
    public String toString() {
        return "{name: " + name + ", value: " + value + ", type: " + type + ", time: " + time + "}";
    }
}
