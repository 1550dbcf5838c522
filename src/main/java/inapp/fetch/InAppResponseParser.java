/*
 * Parses the in-app server's JSON into models: live campaign lists become CampaignMeta entries
 * with their delivery and display rules, and a single campaign becomes a CampaignPayload with its
 * parsed actions. Required keys are read with getString and throw JSONException, which the public
 * methods pass on; optional keys fall back to defaults.
 */
package inapp.fetch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.inapp.actions.model.AnimationConfig;
import app.inapp.actions.model.InAppContainer;
import app.inapp.actions.model.meta.CampaignMeta;
import app.inapp.actions.model.style.ViewConfig;
import app.prefs.Prefs;
import app.sdk.inapp.model.actions.CallAction;
import app.sdk.inapp.model.actions.CopyAction;
import app.sdk.inapp.model.actions.CustomAction;
import app.sdk.inapp.model.actions.InAppAction;
import app.sdk.inapp.model.actions.NavigationAction;
import app.sdk.inapp.model.actions.ShareAction;
import app.sdk.inapp.model.actions.SmsAction;
import app.sdk.inapp.model.actions.TrackAction;
import app.sdk.inapp.model.enums.ActionType;
import app.sdk.inapp.model.enums.NavigationType;
import app.sdk.inapp.model.enums.TrackType;
import sdk.push.inapp.model.CampaignPayload;

/**
 * Reads the in-app server's answers: the live campaigns' meta and a campaign's payload.
 */
public class InAppResponseParser {

    /** Each entry of "campaigns": id, name, expiry_time, and display_control (max_times, min_delay, screen_name, contexts, persistent). */
    public List<CampaignMeta> parseMeta(JSONObject response) throws JSONException {
        List<CampaignMeta> campaigns = new ArrayList<>();
        // A response without a campaigns array yields an empty list rather than an error.
        JSONArray array = response.optJSONArray("campaigns");
        if (array == null) {
            return campaigns;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            CampaignMeta meta = new CampaignMeta();
            // campaign_id is required: a missing one throws and aborts the whole list. The name
            // falls back to the id.
            meta.campaignId = json.getString("campaign_id");
            meta.campaignName = json.optString("campaign_name", meta.campaignId);
            meta.expiryTime = parseTime(json.optString("expiry_time", null));
            JSONObject control = json.optJSONObject("display_control");
            // Without display_control the meta keeps its own field defaults; with it, max_times
            // defaults to -1, min_delay to 0 and both flags to false.
            if (control != null) {
                meta.deliveryControl.persistent = control.optBoolean("persistent", false);
                meta.deliveryControl.frequencyCapping.maxCount = control.optLong("max_times", -1L);
                meta.deliveryControl.frequencyCapping.minimumDelay = control.optLong("min_delay", 0L);
                meta.deliveryControl.frequencyCapping.ignoreGlobalDelay = control.optBoolean("ignore_global_delay", false);
                meta.displayControl.rules.screenName = control.optString("screen_name", null);
                JSONArray contexts = control.optJSONArray("contexts");
                // contexts is set only when the array is present; duplicates collapse in the set,
                // so ["home","home"] gives one entry.
                if (contexts != null) {
                    meta.displayControl.rules.contexts = new HashSet<>();
                    for (int j = 0; j < contexts.length(); j++) {
                        meta.displayControl.rules.contexts.add(contexts.getString(j));
                    }
                }
            }
            campaigns.add(meta);
        }
        return campaigns;
    }

    /**
     * A campaign's payload: id, name, template_type and its html ("payload"); back closes it unless "cancellable" is false;
     * a tap runs its "actions"; it closes by itself after "dismiss_interval" seconds, if given.
     */
    public CampaignPayload parseCampaign(JSONObject response) throws JSONException {
        // template_type is required; payload defaults to null, cancellable to true and
        // dismiss_interval to 0, and the container here starts with animation values -1, -1.
        return new CampaignPayload(response.getString("campaign_id"), response.optString("campaign_name"),
                response.getString("template_type"), response.optString("payload", null),
                response.optBoolean("cancellable", true), new InAppContainer(new ViewConfig(new AnimationConfig(-1, -1))),
                parseActions(response.optJSONArray("actions")), response.optLong("dismiss_interval", 0L));
    }

    /**
     * Each action: action_type, with value, message, name, navigation_type or track_type and key-values ("kv") as its
     * type needs. Conditions and user inputs read native widgets, which the renderer stand-in does not build.
     */
    private static List<InAppAction> parseActions(JSONArray array) throws JSONException {
        List<InAppAction> actions = new ArrayList<>();
        // A null array is handled by the loop condition and gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            // valueOf throws IllegalArgumentException for an action_type with no matching
            // constant, which is not a JSONException.
            ActionType type = ActionType.valueOf(json.getString("action_type"));
            String value = json.optString("value"), message = json.optString("message");
            // kv is null when absent; only NAVIGATE, TRACK_DATA and CUSTOM pass it on.
            Map<String, Object> kv = json.has("kv") ? Prefs.toMap(json.getJSONObject("kv")) : null;
            switch (type) {
                case NAVIGATE:
                    actions.add(new NavigationAction(NavigationType.valueOf(json.getString("navigation_type")), value, kv));
                    break;
                case TRACK_DATA:
                    actions.add(new TrackAction(TrackType.valueOf(json.getString("track_type")), json.optString("name"), value, kv));
                    break;
                case SMS:
                    actions.add(new SmsAction(value, message));
                    break;
                case COPY:
                    actions.add(new CopyAction(value, message));
                    break;
                case CALL:
                    actions.add(new CallAction(value));
                    break;
                case SHARE:
                    actions.add(new ShareAction(value));
                    break;
                case CUSTOM:
                    actions.add(new CustomAction(kv));
                    break;
                // Types with no model of their own keep only the type.
                default:
                    actions.add(new InAppAction(type));
            }
        }
        return actions;
    }

    /** A self-handled campaign: the app shows the payload itself. */
    public CampaignPayload parseSelfHandled(JSONObject response) throws JSONException {
        // The template type is fixed to SELF_HANDLED, with no actions and no dismiss interval,
        // whatever the response holds.
        return new CampaignPayload(response.getString("campaign_id"), response.optString("campaign_name"),
                "SELF_HANDLED", response.optString("payload", null), response.optBoolean("cancellable", true), new InAppContainer(new ViewConfig(new AnimationConfig(-1, -1))),
                Collections.emptyList(), 0L);
    }

    /** ISO-8601 UTC text to epoch seconds; no expiry means never. */
    private static long parseTime(String text) {
        // A missing expiry gives Long.MAX_VALUE / 1000, the largest seconds count that still fits
        // in a long once multiplied by 1000.
        if (text == null) {
            return Long.MAX_VALUE / 1000L;
        }
        try {
            // A fresh formatter each call keeps it unshared across threads. The pattern needs a
            // literal Z at the end, so text ending in an offset such as +05:30 fails and falls to
            // the catch.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // getTime is in milliseconds; dividing by 1000 gives epoch seconds, for example 1500
            // ms becomes 1.
            return format.parse(text).getTime() / 1000L;
        } catch (Exception e) {
            // Unparseable text is handled like a missing expiry.
            return Long.MAX_VALUE / 1000L;
        }
    }
}
