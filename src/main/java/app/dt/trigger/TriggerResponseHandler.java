/*
 * Turns the device trigger server's replies into stored campaign state and display actions.
 * handleSyncResponse passes each entry through parseCampaign and writes the results through
 * TriggerCampaignDao. It then deletes the listed ids through the content resolver, saves delay and
 * interval preferences and calls DTController.updateDTCache2. handleUserInSegmentResponse hands
 * the campaign to DTController to schedule it, show it now or show it offline. Both entry points
 * catch any Exception and log it, so a malformed reply does not propagate to the caller.
 */
package app.dt.trigger;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dispatch.Logger;
import app.dispatch.PrivacyStore;
import b.k.b.network.Response;

import com.moengage.addon.trigger.TriggerMessage;

/**
 * Reads the device trigger server's answers: the campaign sync (stores new and changed campaigns,
 * drops deleted ones, keeps the global delay and sync time) and the user-in-segment check (shows
 * the campaign, or falls back to the offline show when the server cannot be asked).
 */
public final class TriggerResponseHandler {

    /**
     * Holds only static methods; the private constructor keeps it from being instantiated.
     */
    private TriggerResponseHandler() {
    }

    public static void handleSyncResponse(Response response, Context context) {
        try {
            // A null reply, a non-200 code or a missing body ends here, with stored campaigns and
            // preferences untouched. A null response is logged as the text "null".
            if (response == null || response.responseCode != 200 || response.responseBody == null) {
                Logger.error("RTT_3.2.01_TriggerResponseHandler handleSyncResponse() : Sync failed: " + response);
                return;
            }
            JSONObject json = new JSONObject(response.responseBody);
            TriggerCampaignDao dao = TriggerCampaignDao.getInstance(context);
            // optJSONArray gives null when the key is missing or not an array, so a reply without
            // campaigns goes straight to deletions.
            JSONArray campaigns = json.optJSONArray("campaigns");
            if (campaigns != null && campaigns.length() > 0) {
                LinkedList<TriggerMessage> received = new LinkedList<>();
                for (int i = 0; i < campaigns.length(); i++) {
                    // Entries for which parseCampaign returns null are dropped and the rest are
                    // still stored. A non-object element makes getJSONObject throw, which jumps to
                    // the catch and skips deletions, preferences and the cache call.
                    TriggerMessage message = parseCampaign(campaigns.getJSONObject(i));
                    if (message != null) {
                        received.add(message);
                    }
                }
                dao.addOrUpdateCampaigns(received);
            }
            JSONArray deleted = json.optJSONArray("delete_campaigns");
            if (deleted != null) {
                for (int i = 0; i < deleted.length(); i++) {
                    // Each listed id is removed by a campaign_id match on the DAO's campaigns URI.
                    // An id with no stored row deletes nothing.
                    context.getContentResolver().delete(dao.campaignsUri, "campaign_id = ?", new String[]{deleted.getString(i)});
                }
            }
            // Delays and intervals arrive in seconds and are stored in milliseconds: a
            // min_delay_btw_notifications of 30 becomes 30000. A missing sync_interval becomes
            // 3600 s, stored as 3600000. last_sync_time is stored as given, falling back to the
            // current time.
            PrivacyStore.getInstance(context).getPreferences().edit()
                    .putLong("dt_minimum_delay", json.optLong("min_delay_btw_notifications", 0L) * 1000L)
                    .putLong("dt_last_sync_time", json.optLong("last_sync_time", System.currentTimeMillis()))
                    .putLong("dt_sync_interval", json.optLong("sync_interval", 3600L) * 1000L)
                    .apply();
            // This is reached only after the parse and all the writes above have succeeded.
            DTController.getInstance(context).updateDTCache2();
        } catch (Exception e) {
            Logger.errorWithThrowable("RTT_3.2.01_TriggerResponseHandler handleSyncResponse() : ", e);
        }
    }

    public static void handleUserInSegmentResponse(Response response, TriggerMessage trigger, Context context) {
        try {
            DTController controller = DTController.getInstance(context);
            // When the server cannot be reached or gives no 200 body, the decision falls to
            // showOfflineMessage instead of being dropped.
            if (response == null || response.responseCode != 200 || response.responseBody == null) {
                Logger.error("RTT_3.2.01_TriggerResponseHandler handleUserInSegmentResponse() : Server not reached, trying offline.");
                controller.showOfflineMessage(trigger);
                return;
            }
            // A missing user_in_segment flag counts as false, so the campaign is not shown.
            if (!new JSONObject(response.responseBody).optBoolean("user_in_segment", false)) {
                Logger.debug("RTT_3.2.01_TriggerResponseHandler handleUserInSegmentResponse() : User not in segment of " + trigger.k);
                return;
            }
            // o.b is delay_before_showing in milliseconds, set by parseCampaign. A positive value
            // schedules the notification; zero or less shows it at once and updates the counter.
            if (trigger.o.b > 0) {
                controller.schedulePushNotification2(trigger, false);
            } else {
                controller.showPushAndUpdateCounter2(trigger);
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("RTT_3.2.01_TriggerResponseHandler handleUserInSegmentResponse() : ", e);
        }
    }

    /**
     * One campaign of the sync answer: campaign_id, trigger_event, payload, and optionally
     * condition, campaign_type, max_count, min_delay and delay_before_showing (seconds),
     * show_offline, ignore_dnd, priority and expiry (ISO-8601 text or epoch milliseconds).
     */
    static TriggerMessage parseCampaign(JSONObject json) {
        try {
            TriggerMessage message = new TriggerMessage();
            message.k = json.getString("campaign_id");
            // trigger_event takes precedence and event_name is the fallback. With neither, l stays
            // null and the method returns null at its end.
            message.l = json.optString("trigger_event", json.optString("event_name", null));
            message.q = json.optString("campaign_type", "general");
            message.m = json.optJSONObject("payload") != null ? json.getJSONObject("payload") : new JSONObject();
            // gcm_campaign_id and push_from are filled only when the payload lacks them, so values
            // sent by the server are kept.
            if (!message.m.has("gcm_campaign_id")) {
                message.m.put("gcm_campaign_id", message.k);
            }
            if (!message.m.has("push_from")) {
                message.m.put("push_from", "moengage");
            }
            message.n = json;
            message.o.a = json.optLong("max_count", -9090909L);
            // delay_before_showing and min_delay arrive in seconds and are kept in milliseconds: 5
            // becomes 5000.
            message.o.b = json.optLong("delay_before_showing", 0L) * 1000L;
            message.o.c = json.optLong("min_delay", 0L) * 1000L;
            message.o.d = json.optBoolean("show_offline", false);
            message.o.e = System.currentTimeMillis();
            // Text that does not match the expected format throws a ParseException, and the catch
            // then returns null for the whole campaign.
            message.o.f = parseTime(json.opt("expiry"));
            message.o.g = json.optInt("priority", 0);
            message.o.h = json.optBoolean("ignore_dnd", false);
            message.p.e = "active";
            message.p.d = true;
            message.p.c = System.currentTimeMillis();
            // A campaign that parsed but has no event name is still rejected.
            return message.l != null ? message : null;
        } catch (Exception e) {
            Logger.errorWithThrowable("RTT_3.2.01_TriggerResponseHandler parseCampaign() : ", e);
            return null;
        }
    }

    /**
     * A Number is taken as milliseconds as it stands. Null or JSON null gives Long.MAX_VALUE.
     * Anything else is read as text ending in a literal Z.
     */
    private static long parseTime(Object value) throws java.text.ParseException {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value == null || value == JSONObject.NULL) {
            return Long.MAX_VALUE;
        }
        // A fresh formatter is built on every call, because SimpleDateFormat instances hold
        // mutable parsing state. Locale.ENGLISH keeps parsing independent of the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        // Without UTC, the quoted 'Z' would be matched only as a literal, and the time would be
        // read in the device's zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(value.toString()).getTime();
    }
}
