/*
 * An immutable entry of a notification's action list, holding a title, an icon URL, an action id
 * and an Action.
 */
package push.inbox.notification;

import com.moengage.pushbase.model.action.Action;

public class InboxMessage {
    public final Action action;
    public final String actionId;
    public final String iconUrl;
    public final String title;

    public InboxMessage(String title, String iconUrl, String actionId, Action action) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.actionId = actionId;
        this.action = action;
    }

    @Override // java.lang.Object
    public String toString() {
        // Builds JSON-like text by plain concatenation. A null string field prints as the word
        // null inside quotes, and the Action is added unquoted through its own toString.
        StringBuilder builder = new StringBuilder("{\n\"title\": \"");
        builder.append(this.title);
        builder.append("\" ,\n \"icon\": \"");
        builder.append(this.iconUrl);
        builder.append("\" ,\n \"actionId\": \"");
        builder.append(this.actionId);
        builder.append("\" ,\n \"action\": ");
        builder.append(this.action);
        builder.append(",\n");
        builder.append('}');
        return builder.toString();
    }
}
