package push.sync.model;

import java.util.List;
import java.util.Map;

/**
 * The result of a sync: a success flag and an optional list of message maps.
 */
public class SyncPayload {
    public final boolean success;
    public final List<Map<String, String>> messages;

    public SyncPayload(boolean success) {
        this.success = success;
        // The one-argument constructor always leaves messages null.
        this.messages = null;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        boolean z = false;
        if (this == obj) {
            return true;
        }
        if (obj == null || SyncPayload.class != obj.getClass()) {
            return false;
        }
        SyncPayload syncPayload = (SyncPayload) obj;
        if (this.success != syncPayload.success) {
            return false;
        }
        List<Map<String, String>> list = this.messages;
        if (list != null) {
            z = list.equals(syncPayload.messages);
        } else if (syncPayload.messages == null) {
            z = true;
        }
        return z;
    }

    public SyncPayload(boolean success, List<Map<String, String>> messages) {
        this.success = success;
        this.messages = messages;
    }
}
