/*
 * Holds one session's traffic source and converts it to and from JSON. toJson writes each field
 * under a snake_case key with extras nested as an object, and fromJson reads the same keys back,
 * so a source written by one is read by the other. isEmpty, equals and hashCode all cover the
 * seven string fields plus extras, which lets callers tell whether a source is blank and compare
 * two sources.
 */
package analytics.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * The traffic source a session started from: the utm_* values and gclid of the opening link or
 * extras, plus the server's extra source keys.
 */
public class DialogContinueListener {
    public String source;
    public String medium;
    public String campaignName;
    public String campaignId;
    public String content;
    public String term;
    public String gclid;
    /**
     * Starts as an empty map. isEmpty, equals and hashCode use it without a null check.
     */
    public Map<String, String> extras = new HashMap<>();

    /**
     * True for null, or when all seven fields are null and extras is empty. A field holding any
     * non-null string, even a blank one, makes the source non-empty.
     */
    public static boolean isEmpty(DialogContinueListener s) {
        return s == null || (s.source == null && s.medium == null && s.campaignName == null && s.campaignId == null
                && s.content == null && s.term == null && s.gclid == null && s.extras.isEmpty());
    }

    /**
     * JSONObject.put removes a key whose value is null, so unset fields are left out rather than
     * written as null. fromJson's null default then reads them back as null.
     */
    public JSONObject toJson() throws org.json.JSONException {
        return new JSONObject().put("source", source).put("medium", medium).put("campaign_name", campaignName)
                .put("campaign_id", campaignId).put("content", content).put("term", term).put("gclid", gclid)
                .put("extras", new JSONObject(extras));
    }

    public static DialogContinueListener fromJson(JSONObject json) {
        DialogContinueListener s = new DialogContinueListener();
        s.source = json.optString("source", null);
        s.medium = json.optString("medium", null);
        s.campaignName = json.optString("campaign_name", null);
        s.campaignId = json.optString("campaign_id", null);
        s.content = json.optString("content", null);
        s.term = json.optString("term", null);
        s.gclid = json.optString("gclid", null);
        JSONObject extras = json.optJSONObject("extras");
        if (extras != null) {
            for (java.util.Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values are read with optString, so a non-string value comes back as its text
                // form.
                s.extras.put(key, extras.optString(key));
            }
        }
        return s;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DialogContinueListener)) return false;
        DialogContinueListener s = (DialogContinueListener) o;
        return Objects.equals(source, s.source) && Objects.equals(medium, s.medium)
                && Objects.equals(campaignName, s.campaignName) && Objects.equals(campaignId, s.campaignId)
                && Objects.equals(content, s.content) && Objects.equals(term, s.term)
                && Objects.equals(gclid, s.gclid) && extras.equals(s.extras);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, so equal sources get equal hashes.
        return Objects.hash(source, medium, campaignName, campaignId, content, term, gclid, extras);
    }

    @Override
    public String toString() {
        // Leaves out campaign id, content, term and gclid, so two different sources can print the
        // same.
        return "{source: " + source + ", medium: " + medium + ", campaign_name: " + campaignName + ", extras: " + extras + "}";
    }
}
