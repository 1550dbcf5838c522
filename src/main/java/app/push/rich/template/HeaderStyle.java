package app.push.rich.template;

/**
 * Style of a template's header row: the colour of the app name (null: the layout's own).
 */
public class HeaderStyle {
    public final String appNameColor;

    public HeaderStyle(String appNameColor) {
        this.appNameColor = appNameColor;
    }

    @Override
    public String toString() {
        return "{\"appNameColor\": \"" + appNameColor + "\"}";
    }
}
