/*
 * Keeps in-app campaigns in the app's preferences as two JSON strings: the campaign list under
 * inapp_campaigns, and the show state of each campaign, keyed by campaign id, under
 * inapp_campaign_states. saveCampaigns writes the list whole, getCampaigns parses it back and
 * joins each entry with its state, and updateShown bumps that state and the global last show time.
 * Because state lives apart from the list, replacing, clearing or pruning campaigns leaves show
 * counts intact.
 */
package app.inapp.actions.repository;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dispatch.AttributeParser;
import app.dispatch.Logger;
import app.inapp.actions.model.CampaignTimings;
import app.inapp.actions.model.meta.Campaign;
import app.inapp.actions.model.meta.CampaignMeta;
import app.inapp.actions.model.meta.CampaignState;

/**
 * The in-app campaigns stored on the device (as JSON in the preferences), their show state and
 * the global show timings. Times are in seconds.
 */
public class LocalDataSource {
    /**
     * Source of the SharedPreferences that every method here reads and writes.
     */
    public final StorageProvider storageProvider;

    public LocalDataSource(Context context) {
        this.storageProvider = new StorageProvider(context);
    }

    /** When an in-app was last shown, the delay needed before the next one, and now. */
    public CampaignTimings getCampaignTimings() {
        SharedPreferences preferences = storageProvider.getPreference();
        // With nothing stored, the last show time is 0 and the delay is 900, the same as
        // InAppConfig.defaultGlobalDelay; the delay key is the one InAppRepository.syncMeta
        // writes.
        return new CampaignTimings(preferences.getLong("inapp_last_show_time", 0L),
                preferences.getLong("inapp_global_delay", 900L), AttributeParser.currentTime());
    }

    /** Drops the stored campaigns; their show state is kept for campaigns that come back. */
    public void clearCampaigns() {
        storageProvider.getPreference().edit().remove("inapp_campaigns").apply();
    }

    public void saveCampaigns(List<CampaignMeta> campaigns) throws JSONException {
        // Builds the whole array anew, so a save replaces every earlier stored campaign rather
        // than merging with them.
        JSONArray array = new JSONArray();
        for (CampaignMeta meta : campaigns) {
            JSONObject json = new JSONObject();
            json.put("campaign_id", meta.campaignId);
            json.put("campaign_name", meta.campaignName);
            json.put("expiry_time", meta.expiryTime);
            json.put("persistent", meta.deliveryControl.persistent);
            json.put("max_count", meta.deliveryControl.frequencyCapping.maxCount);
            json.put("minimum_delay", meta.deliveryControl.frequencyCapping.minimumDelay);
            json.put("ignore_global_delay", meta.deliveryControl.frequencyCapping.ignoreGlobalDelay);
            // A null screen name makes put drop the key, which getCampaigns reads back as null
            // through isNull.
            json.put("screen_name", meta.displayControl.rules.screenName);
            // Contexts are written only when set, so an absent key reads back as null contexts.
            if (meta.displayControl.rules.contexts != null) {
                json.put("contexts", new JSONArray(meta.displayControl.rules.contexts));
            }
            array.put(json);
        }
        // apply updates the preferences in memory at once and writes them to disk in the
        // background.
        storageProvider.getPreference().edit().putString("inapp_campaigns", array.toString()).apply();
    }

    /** The stored campaigns with their show state, in the server's order. */
    public List<Campaign> getCampaigns() {
        List<Campaign> campaigns = new ArrayList<>();
        try {
            // An empty store parses as []; unparseable JSON lands in the catch and yields an empty
            // list.
            JSONArray array = new JSONArray(storageProvider.getPreference().getString("inapp_campaigns", "[]"));
            JSONObject states = getStates();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                CampaignMeta meta = new CampaignMeta();
                // getString and getLong throw when a key is missing, which ends the loop;
                // campaigns parsed before that entry are still returned.
                meta.campaignId = json.getString("campaign_id");
                meta.campaignName = json.optString("campaign_name");
                meta.expiryTime = json.getLong("expiry_time");
                meta.deliveryControl.persistent = json.optBoolean("persistent");
                // -1 only appears for entries without max_count, since saveCampaigns always writes
                // that key.
                meta.deliveryControl.frequencyCapping.maxCount = json.optLong("max_count", -1L);
                meta.deliveryControl.frequencyCapping.minimumDelay = json.optLong("minimum_delay");
                meta.deliveryControl.frequencyCapping.ignoreGlobalDelay = json.optBoolean("ignore_global_delay");
                meta.displayControl.rules.screenName = json.isNull("screen_name") ? null : json.optString("screen_name", null);
                JSONArray contexts = json.optJSONArray("contexts");
                if (contexts != null) {
                    meta.displayControl.rules.contexts = new HashSet<>();
                    for (int j = 0; j < contexts.length(); j++) {
                        meta.displayControl.rules.contexts.add(contexts.getString(j));
                    }
                }
                // A campaign with no recorded state starts at zero shows, with no show time and
                // not clicked.
                JSONObject state = states.optJSONObject(meta.campaignId);
                campaigns.add(new Campaign(meta, state == null ? new CampaignState(0, 0, false)
                        : new CampaignState(state.optLong("show_count"), state.optLong("last_show_time"), state.optBoolean("is_clicked"))));
            }
        } catch (JSONException e) {
            Logger.errorWithThrowable("InApp_4.2.01_LocalRepository getCampaigns() : ", e);
        }
        return campaigns;
    }

    /** Counts a show of the campaign and starts the global delay from now. */
    public void updateShown(String campaignId) {
        try {
            long now = AttributeParser.currentTime();
            JSONObject states = getStates();
            JSONObject state = states.optJSONObject(campaignId);
            if (state == null) {
                state = new JSONObject();
            }
            // Example: a stored show_count of 2 becomes 3; on a first show, optLong returns 0, so
            // the count becomes 1.
            state.put("show_count", state.optLong("show_count") + 1);
            state.put("last_show_time", now);
            states.put(campaignId, state);
            // The campaign state and the global last show time go in one edit, so the next
            // getCampaignTimings measures the global delay from this show.
            storageProvider.getPreference().edit().putString("inapp_campaign_states", states.toString())
                    .putLong("inapp_last_show_time", now).apply();
        } catch (JSONException e) {
            Logger.errorWithThrowable("InApp_4.2.01_LocalRepository updateShown() : ", e);
        }
    }

    /** Drops one stored campaign. */
    public void removeCampaign(String campaignId) {
        try {
            JSONArray stored = new JSONArray(storageProvider.getPreference().getString("inapp_campaigns", "[]"));
            JSONArray kept = new JSONArray();
            for (int i = 0; i < stored.length(); i++) {
                // campaignId must be non-null, because equals on null throws a
                // NullPointerException, which the JSONException catch does not take. An unknown id
                // rewrites the list unchanged.
                if (!campaignId.equals(stored.getJSONObject(i).optString("campaign_id"))) {
                    kept.put(stored.getJSONObject(i));
                }
            }
            storageProvider.getPreference().edit().putString("inapp_campaigns", kept.toString()).apply();
        } catch (JSONException e) {
            Logger.errorWithThrowable("InApp_4.2.01_LocalRepository removeCampaign() : ", e);
        }
    }

    /**
     * Malformed stored states throw JSONException, which each caller here catches and logs.
     */
    private JSONObject getStates() throws JSONException {
        return new JSONObject(storageProvider.getPreference().getString("inapp_campaign_states", "{}"));
    }
}
