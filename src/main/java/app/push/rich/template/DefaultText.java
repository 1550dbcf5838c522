package app.push.rich.template;

/**
 * The plain texts of a rich push, shown when a template part has no text of its own.
 */
public class DefaultText {
    public final String title;
    public final String message;
    public final String summary;

    public DefaultText(String title, String message, String summary) {
        this.title = title;
        this.message = message;
        this.summary = summary;
    }

    @Override
    public String toString() {
        return "{\"title\": \"" + title + "\", \"message\": \"" + message + "\", \"summary\": \"" + summary + "\"}";
    }
}
