/*
 * Holds one session's state and writes it as JSON. lastInteractionTime is the only field that can
 * change after construction. toJson writes the source under "source" and sourceFromJson reads it
 * back from that key. The background flag is stored as 1 or 0.
 */
package analytics.model;

import org.json.JSONObject;

/** A user session: id, start (ISO text), traffic source, last interaction (ms) and how it began. */
public class UserSession {
    public final String sessionId;
    public final String startTime;
    public final DialogContinueListener source;
    public long lastInteractionTime;
    public final boolean backgroundInitiated;

    public UserSession(String sessionId, String startTime, DialogContinueListener source, long lastInteractionTime,
                       boolean backgroundInitiated) {
        this.sessionId = sessionId;
        this.startTime = startTime;
        this.source = source;
        this.lastInteractionTime = lastInteractionTime;
        this.backgroundInitiated = backgroundInitiated;
    }

    public static DialogContinueListener sourceFromJson(JSONObject json) {
        JSONObject source = json.optJSONObject("source");
        // A session written without a source has no "source" key, so this returns null rather than
        // an empty source.
        return source != null ? DialogContinueListener.fromJson(source) : null;
    }

    /** Null when the session cannot be written. */
    public static JSONObject toJson(UserSession session) {
        try {
            JSONObject json = new JSONObject().put("session_id", session.sessionId).put("start_time", session.startTime)
                    .put("last_interaction_time", session.lastInteractionTime)
                    .put("background_initiated", session.backgroundInitiated ? 1 : 0);
            if (session.source != null) {
                json.put("source", session.source.toJson());
            }
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // Prints "null" when toJson fails.
        return String.valueOf(toJson(this));
    }
}
