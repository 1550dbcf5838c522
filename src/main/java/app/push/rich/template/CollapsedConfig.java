package app.push.rich.template;

/**
 * The collapsed view of a rich push: its mode ("stylizedBasic", ...), the style of its content
 * area and its background colour.
 */
public class CollapsedConfig {
    public final String mode;
    public final LayoutStyle content;
    public final LayoutStyle backgroundColor;

    public CollapsedConfig(String mode, LayoutStyle content, LayoutStyle backgroundColor) {
        this.mode = mode;
        this.content = content;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public String toString() {
        return "{\"mode\": \"" + mode + "\", \"content\": " + content + ", \"backgroundColor\": " + backgroundColor + "}";
    }
}
