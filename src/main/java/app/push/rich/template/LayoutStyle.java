package app.push.rich.template;

/**
 * Style of a template view: its background colour as "#RRGGBB" text (null or empty: none).
 */
public class LayoutStyle {
    public final String color;

    public LayoutStyle(String color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return "{\"color\": \"" + color + "\"}";
    }
}
