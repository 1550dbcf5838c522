/*
 * Holds the remote switches, intervals and event lists that govern tracking, syncing, in-app,
 * geofence and push amplification behaviour. parseConfig builds a new instance from a config
 * response. It starts from Defaults and overwrites only the keys the response contains, scaling
 * several second-based values to milliseconds. getInstance hands out one lazily created shared
 * instance, which keeps defaults until a parsed config is assigned to instance. getState turns the
 * server's "blocked"/"allowed" strings into booleans, and equals and toString let callers compare
 * and log a config, with the token and key masked.
 */
package app.dispatch;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.Prefs;

/**
 * This class gets the values received from the payload in a {@link CoreSettings} object.
 */
public class CoreSettings {

    /**
     * Singleton instance
     */
    public static CoreSettings instance;

    /**
     * Log Entry Configs
     */
    public boolean isLogEntryEnabled = Defaults.logEntryEnabled;
    /**
     * Shown as "****" by toString whenever it is non-null, so the value never reaches logs through
     * that method.
     */
    public String logEntryToken = Defaults.logEntryToken;


    /**
     * Push Amp Configs
     */
    public long pushAmpSyncDelay = Defaults.pushAmpSyncDelay; // Sync Delay config

    /**
     * Event Visibilities
     */
    public Set<String> blacklistedEvents;

    /**
     * Core Configs
     */
    public boolean isAppEnabled = Defaults.appEnabled; // App enabled config
    /**
     * Like the other feature flags, this changes only when the response holds its key with exactly
     * "blocked" or "allowed"; any other value keeps the default.
     */
    public boolean isInAppEnabled = Defaults.inAppEnabled; //In-App enabled config
    public boolean isGeofenceEnabled = Defaults.geofenceEnabled; //Geofence enabled config
    public boolean isPushAmpEnabled = Defaults.pushAmpEnabled; // Push Amplification enabled config
    public boolean isPushAmpPlusEnabled = Defaults.isPushAmpPlusEnabled;// Push Amplification Plus enabled config

    /**
     * Data Sync Configs
     */
    public int eventBatchCount = Defaults.eventBatchCount; // Batch count for events
    /**
     * Held in milliseconds; parseConfig multiplies the server's seconds by 1000.
     */
    public long dataSyncRetryInterval = Defaults.dataSyncRetryInterval; // Retry interval for events
    /**
     * Starts empty and is filled from Defaults by the constructor, so parsed events are added to
     * the defaults rather than replacing them.
     */
    public Set<String> flushEvents = new HashSet<>();// Events on which data is flushed

    //Periodic data flush configs
    public boolean isPeriodicFlushEnabled = Defaults.periodicFlushEnabled;
    /**
     * Stored in whatever unit the server sends, because parseConfig applies no conversion to it.
     */
    public long periodicFlushTime = Defaults.periodicFlushTime;

    /**
     * Push Amp Expiry Configs
     */
    public long pushAmpCampaignExpiryTime = Defaults.pushAmpCampaignExpiryTime; // Expiry time interval for push amp campaigns

    /**
     * RealTime-Trigger Configs
     */
    public boolean isRealTimeTriggerEnabled = Defaults.realTimeTriggerEnabled;
    /**
     * Works like flushEvents: the defaults are copied in first and server event names are added on
     * top.
     */
    public Set<String> gdprWhitelistEventList = new HashSet<>();// events white listed for gdpr

    /**
     * Milliseconds, converted from the server's seconds in parseConfig.
     */
    public long realTimeTriggerBackgroundSyncInterval = Defaults.realTimeTriggerBackgroundSyncInterval;

    /**
     * User Attributes Caching  Configs
     */
    public long userAttributeCachingTime = Defaults.userAttributeCachingTime;

    /**
     * Regex that is used to identify blocked Unique ID
     */
    public List<String> blockedUniqueIdRegex;

    /**
     * Session configs
     */
    public long sessionInActiveTime = Defaults.sessionInActiveTime;
    /**
     * Unlike flushEvents, a parsed "src_ext" array replaces this set outright instead of being
     * merged with it.
     */
    public Set<String> additionalSourceIdentifiers = new HashSet<>();

    /**
     * Encryption key
     */
    public String encryptionKey = Defaults.encryptionKey;

    /**
     * Copies the default collections into this instance's own sets, so adding server events later
     * changes only this instance and leaves Defaults untouched.
     */
    public CoreSettings() {
        flushEvents.addAll(Defaults.flushEvents);
        gdprWhitelistEventList.addAll(Defaults.gdprWhitelistEventList);
    }

    /**
     * Parses the config API response
     *
     * @param cfgApiResponse config received from the server
     * @return corresponding values in {@link CoreSettings} object, or null on error
     */
    public static CoreSettings parseConfig(JSONObject cfgApiResponse) {
        // The whole parse shares one try. A missing or wrongly typed value for any key, except
        // inside the regex loop, logs and returns null, discarding every other field too.
        try {
            CoreSettings mSdkConfig = new CoreSettings();

            // populate log entry config
            if (cfgApiResponse.has("le_s")) {
                // getState keeps Defaults.logEntryEnabled when the value is neither "blocked" nor
                // "allowed".
                mSdkConfig.isLogEntryEnabled = getState(cfgApiResponse, "le_s", Defaults.logEntryEnabled);
            }
            if (cfgApiResponse.has("le_tkn")) {
                mSdkConfig.logEntryToken = cfgApiResponse.getString("le_tkn");
            }

            // populate sync delay config
            if (cfgApiResponse.has("m_s_t")) {
                long pushAmpSyncDelay = cfgApiResponse.getLong("m_s_t");
                // Only a positive delay replaces the default, so 0 or a negative value keeps
                // Defaults.pushAmpSyncDelay; 60 becomes 60000 ms.
                if (pushAmpSyncDelay > 0) {
                    // server sends us second but we are saving millisecond
                    mSdkConfig.pushAmpSyncDelay = pushAmpSyncDelay * 1000;
                }
            }

            // populate black listed events
            if (cfgApiResponse.has("b_e")) {
                // This field stays null unless the response has "b_e", which equals and toString
                // handle as a valid state.
                mSdkConfig.blacklistedEvents = Prefs.toStringSet(cfgApiResponse.getJSONArray("b_e"));
            }

            if (cfgApiResponse.has("a_s")) {
                mSdkConfig.isAppEnabled = getState(cfgApiResponse, "a_s", Defaults.appEnabled);
            }
            if (cfgApiResponse.has("i_s")) {
                mSdkConfig.isInAppEnabled = getState(cfgApiResponse, "i_s", Defaults.inAppEnabled);
            }

            if (cfgApiResponse.has("g_s")) {
                mSdkConfig.isGeofenceEnabled = getState(cfgApiResponse, "g_s", Defaults.geofenceEnabled);
            }
            if (cfgApiResponse.has("in_s")) {
                mSdkConfig.isPushAmpEnabled = getState(cfgApiResponse, "in_s", Defaults.pushAmpEnabled);
            }

            // data sync events batching config
            if (cfgApiResponse.has("e_b_c")) {
                mSdkConfig.eventBatchCount = cfgApiResponse.getInt("e_b_c");
            }
            // Unlike "m_s_t", there is no positivity check here. For example, 30 becomes 30000 ms,
            // but 0 or a negative value is stored as well.
            if (cfgApiResponse.has("d_s_r_i")) {
                // server sends second but we are saving in milliseconds
                mSdkConfig.dataSyncRetryInterval = cfgApiResponse.getLong("d_s_r_i") * 1000;
            }
            if (cfgApiResponse.has("f_e")) {
                Set<String> flushEventStringSet = Prefs.toStringSet(cfgApiResponse.getJSONArray("f_e"));
                // Merges with the defaults copied by the constructor, so duplicates collapse in
                // the set and no default event is dropped.
                mSdkConfig.flushEvents.addAll(flushEventStringSet);
            }

            //periodic data flush
            if (cfgApiResponse.has("p_f_s")) {
                mSdkConfig.isPeriodicFlushEnabled = getState(cfgApiResponse, "p_f_s", Defaults.periodicFlushEnabled);
            }
            if (cfgApiResponse.has("p_f_t")) {
                // Taken as sent, with no scaling to milliseconds.
                mSdkConfig.periodicFlushTime = cfgApiResponse.getLong("p_f_t");
            }

            if (cfgApiResponse.has("cid_ex")) {
                // Also taken as sent, without conversion.
                mSdkConfig.pushAmpCampaignExpiryTime = cfgApiResponse.getLong("cid_ex");
            }
            // realtime trigger configs
            if (cfgApiResponse.has("d_t")) {
                mSdkConfig.isRealTimeTriggerEnabled = getState(cfgApiResponse, "d_t", Defaults.realTimeTriggerEnabled);
            }


            // Seconds to milliseconds, e.g. 900 becomes 900000.
            if (cfgApiResponse.has("dt_s_t")) {
                // server sends second but we are saving in milliseconds
                mSdkConfig.realTimeTriggerBackgroundSyncInterval = cfgApiResponse.getLong("dt_s_t") * 1000;
            }

            // gdpr white list event names
            if (cfgApiResponse.has("d_t_w_e")) {
                Set<String> event_name_string_array = Prefs.toStringSet(cfgApiResponse.getJSONArray("d_t_w_e"));
                // Added to the default whitelist rather than replacing it.
                mSdkConfig.gdprWhitelistEventList.addAll(event_name_string_array);
            }

            // Seconds to milliseconds, e.g. 3600 becomes 3600000.
            if (cfgApiResponse.has("u_a_c_t")) {
                // server sends second but we are saving in milliseconds
                mSdkConfig.userAttributeCachingTime = cfgApiResponse.getLong("u_a_c_t") * 1000;
            }

            // populate blocked unique id regex, skipping empty entries
            if (cfgApiResponse.has("b_uid_r")) {
                // A value here that is not an array throws to the outer catch, so the whole parse
                // returns null.
                JSONArray regexArray = cfgApiResponse.getJSONArray("b_uid_r");
                List<String> regexList;
                if (regexArray != null) {
                    try {
                        regexList = new ArrayList<>();
                        // Empty entries are skipped, so ["", "^0+$"] yields a one-element list. An
                        // exception inside this loop sets the field to null instead of keeping a
                        // partial list, and parsing of the remaining keys continues.
                        for (int i = 0; i < regexArray.length(); i++) {
                            String regex = regexArray.getString(i);
                            if (!TextUtils.isEmpty(regex)) {
                                regexList.add(regex);
                            }
                        }
                    } catch (Exception e) {
                        Logger.errorWithThrowable("Core_ApiUtility jsonArrayToStringList() : Exception ", e);
                        regexList = null;
                    }
                } else {
                    regexList = null;
                }
                mSdkConfig.blockedUniqueIdRegex = regexList;
            }

            if (cfgApiResponse.has("s_i_d")) {
                // Seconds to milliseconds; 1800 becomes 1800000 ms of inactivity before a session
                // ends.
                mSdkConfig.sessionInActiveTime = cfgApiResponse.getLong("s_i_d") * 1000;
            }
            if (cfgApiResponse.has("src_ext")) {
                Set<String> extraDays = Prefs.toStringSet(cfgApiResponse.getJSONArray("src_ext"));
                // Replaces the set the field was initialised with, so any earlier contents are
                // gone.
                mSdkConfig.additionalSourceIdentifiers = extraDays;
            }

            if (cfgApiResponse.has("mi_p_s")) {
                mSdkConfig.isPushAmpPlusEnabled = getState(cfgApiResponse, "mi_p_s", Defaults.isPushAmpPlusEnabled);
            }

            if (cfgApiResponse.has("d_e_k")) {
                String encryptionKey = cfgApiResponse.getString("d_e_k");
                // An empty key from the server falls back to Defaults.encryptionKey instead of
                // being stored.
                mSdkConfig.encryptionKey = StringUtils.isEmpty(encryptionKey) ? Defaults.encryptionKey : encryptionKey;
            }

            // Reached only if every key parsed; callers must treat null as a failed parse and keep
            // their previous config.
            return mSdkConfig;
        } catch (Exception e) {
            Logger.errorWithThrowable("RemoteConfig parseConfigApiResponse() : Exception ", e);
        }
        return null;
    }

    /**
     * Never parses anything itself; it returns whatever config has last been stored in instance,
     * or a defaults-only one it creates.
     */
    public static CoreSettings getInstance() {
        // The lock is taken only while no instance exists. The second check stops two threads that
        // both saw null from each creating one. Until a parsed config is stored in instance, it
        // holds defaults.
        if (instance == null) {
            synchronized (CoreSettings.class) {
                if (instance == null) {
                    instance = new CoreSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false only for exactly "blocked" and true only for exactly "allowed". A missing key,
     * a JSONException or any other text, such as "disabled", falls through to allowedFlag.
     */
    public static boolean getState(JSONObject cfgApiResponse, String key, boolean allowedFlag) {
        try {
            String value = cfgApiResponse.getString(key);
            if (TextUtils.equals(value, "blocked")) {
                return false;
            } else if (TextUtils.equals(value, "allowed")) {
                return true;
            }
        } catch (JSONException e) {
            Logger.errorWithThrowable(" getStateFromResponse ", e);
        }
        return allowedFlag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so an instance of a subclass is never equal to a CoreSettings.
        if (o == null || CoreSettings.class != o.getClass()) return false;

        CoreSettings mConfig = (CoreSettings) o;
        // Primitive fields are compared first, and each mismatch returns at once.
        if (this.isLogEntryEnabled != mConfig.isLogEntryEnabled) return false;
        if (this.pushAmpSyncDelay != mConfig.pushAmpSyncDelay) return false;
        if (this.isAppEnabled != mConfig.isAppEnabled) return false;
        if (this.isInAppEnabled != mConfig.isInAppEnabled) return false;
        if (this.isGeofenceEnabled != mConfig.isGeofenceEnabled) return false;
        if (this.isPushAmpEnabled != mConfig.isPushAmpEnabled) return false;
        if (this.eventBatchCount != mConfig.eventBatchCount) return false;
        if (this.dataSyncRetryInterval != mConfig.dataSyncRetryInterval) return false;
        if (this.isPeriodicFlushEnabled != mConfig.isPeriodicFlushEnabled) return false;
        if (this.periodicFlushTime != mConfig.periodicFlushTime) return false;
        if (this.pushAmpCampaignExpiryTime != mConfig.pushAmpCampaignExpiryTime) return false;
        if (this.isRealTimeTriggerEnabled != mConfig.isRealTimeTriggerEnabled) return false;
        if (this.realTimeTriggerBackgroundSyncInterval != mConfig.realTimeTriggerBackgroundSyncInterval)
            return false;
        if (this.userAttributeCachingTime != mConfig.userAttributeCachingTime) return false;
        if (this.sessionInActiveTime != mConfig.sessionInActiveTime) return false;
        // These null-aware checks treat two nulls as equal and a null against a non-null as
        // unequal.
        if (logEntryToken != null ? !logEntryToken.equals(mConfig.logEntryToken) : mConfig.logEntryToken != null)
            return false;
        if (blacklistedEvents != null ? !blacklistedEvents.equals(mConfig.blacklistedEvents) : mConfig.blacklistedEvents != null)
            return false;
        if (flushEvents != null ? !flushEvents.equals(mConfig.flushEvents) : mConfig.flushEvents != null)
            return false;
        if (gdprWhitelistEventList != null ? !gdprWhitelistEventList.equals(mConfig.gdprWhitelistEventList) : mConfig.gdprWhitelistEventList != null)
            return false;

        // The regex lists are compared in order, so the same patterns in a different order are not
        // equal.
        return blockedUniqueIdRegex != null ? blockedUniqueIdRegex.equals(mConfig.blockedUniqueIdRegex) : mConfig.blockedUniqueIdRegex == null;
    }

    @Override
    public String toString() {
        // Builds JSON-like text for logging. A non-null token or key prints as "****", and a null
        // one prints as "null" inside the quotes.
        return "{\n" +
                "\"isLogEntryEnabled\": " + isLogEntryEnabled + ",\n" +
                " \"logEntryToken\": \"" + (logEntryToken == null ? null : "****") + "\" ,\n" +
                " \"pushAmpSyncDelay\": " + pushAmpSyncDelay + ",\n" +
                " \"blacklistedEvents\": " + blacklistedEvents + ",\n" +
                " \"isAppEnabled\": " + isAppEnabled + ",\n" +
                " \"isInAppEnabled\": " + isInAppEnabled + ",\n" +
                " \"isGeofenceEnabled\": " + isGeofenceEnabled + ",\n" +
                " \"isPushAmpEnabled\": " + isPushAmpEnabled + ",\n" +
                " \"eventBatchCount\": " + eventBatchCount + ",\n" +
                " \"dataSyncRetryInterval\": " + dataSyncRetryInterval + ",\n" +
                " \"flushEvents\": " + flushEvents + ",\n" +
                " \"isPeriodicFlushEnabled\": " + isPeriodicFlushEnabled + ",\n" +
                " \"periodicFlushTime\": " + periodicFlushTime + ",\n" +
                " \"pushAmpCampaignExpiryTime\": " + pushAmpCampaignExpiryTime + ",\n" +
                " \"isRealTimeTriggerEnabled\": " + isRealTimeTriggerEnabled + ",\n" +
                " \"realTimeTriggerBackgroundSyncInterval\": " + realTimeTriggerBackgroundSyncInterval + ",\n" +
                " \"gdprWhitelistEventList\": " + gdprWhitelistEventList + ",\n" +
                " \"userAttributeCachingTime\": " + userAttributeCachingTime + ",\n" +
                " \"blockedUniqueIdRegex\": " + blockedUniqueIdRegex + ",\n" +
                " \"sessionInActiveTime\": " + sessionInActiveTime + ",\n" +
                " \"additionalSourceIdentifiers\": " + additionalSourceIdentifiers + ",\n" +
                " \"isPushAmpPlusEnabled\": " + isPushAmpPlusEnabled + ",\n" +
                " \"encryptionKey\": \"" + (encryptionKey == null ? null : "****") + "\" ,\n"+
                '}' ;
    }
}
