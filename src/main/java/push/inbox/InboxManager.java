package push.inbox;

import android.content.Context;
import android.os.Bundle;

/**
 * Shows a locally built push message (a device trigger campaign) the way a received one is shown.
 */
public class InboxManager {
    public static InboxManager instance;

    public static InboxManager getInstance() {
        if (instance == null) {
            synchronized (InboxManager.class) {
                if (instance == null) {
                    instance = new InboxManager();
                }
            }
        }
        return instance;
    }

    public void show(Context context, Bundle payload) {
        if (!payload.containsKey("push_from")) {
            payload.putString("push_from", "moengage");
        }
        PushHandler.getInstance().handlePushPayload(context, payload);
    }
}
