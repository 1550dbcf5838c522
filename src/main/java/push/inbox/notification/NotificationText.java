package push.inbox.notification;

/**
 * Holds a notification's title, body message and summary, all final and set once in the
 * constructor.
 */
public class NotificationText {
    public final String message;
    public final String summary;
    public final String title;

    public NotificationText(String title, String message, String summary) {
        this.title = title;
        this.message = message;
        this.summary = summary;
    }

    @Override // java.lang.Object
    public String toString() {
        // Writes the three fields as quoted JSON-like text. A null field prints as null inside the
        // quotes.
        StringBuilder builder = new StringBuilder("{\n\"title\": \"");
        builder.append(this.title);
        builder.append("\" ,\n \"message\": \"");
        builder.append(this.message);
        builder.append("\" ,\n \"summary\": \"");
        builder.append(this.summary);
        builder.append("\" ,\n");
        builder.append('}');
        return builder.toString();
    }
}
