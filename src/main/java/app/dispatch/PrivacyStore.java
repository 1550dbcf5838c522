/*
 * Wraps the "pref_moe" SharedPreferences file that holds the engagement layer's ids, sync times,
 * opt-outs and device-registration flags. Most readers go through getPreferences or one of its
 * aliases, all of which return the same object. The constructor also records the installed app's
 * version code and name. The instance is a lazily created singleton bound to the first caller's
 * context.
 */
package app.dispatch;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The engagement layer's preferences (file "pref_moe"): ids, sync times and the user's opt-outs.
 */
public class PrivacyStore {
    public static PrivacyStore instance;
    public final SharedPreferences sharedPreferences;
    /**
     * The same object as sharedPreferences, kept under a second name.
     */
    public final SharedPreferences preferences;
    public final Context context;
    /** APP_VERSION (version code) and APP_VERSION_NAME of the installed app. */
    public final Map<String, Object> appDetails = new HashMap<>();

    public PrivacyStore(Context context) {
        // Uses the application context, so the singleton keeps no Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sharedPreferences = this.context.getSharedPreferences("pref_moe", Context.MODE_PRIVATE);
        preferences = sharedPreferences;
        // Computed once at construction, so these values reflect the version installed when the
        // process started.
        appDetails.put("APP_VERSION", getAppVersionCode());
        appDetails.put("APP_VERSION_NAME", getAppVersionName());
    }

    /**
     * The context passed on calls after the first is ignored.
     */
    public static PrivacyStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PrivacyStore.class) {
                if (instance == null) {
                    instance = new PrivacyStore(context);
                }
            }
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return sharedPreferences;
    }

    public SharedPreferences getDefaultPreferences() {
        return sharedPreferences;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public String getAppKey() {
        return AttributeParser.getAppId();
    }

    public int getAppVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // Returns 0 when package info cannot be read.
            return 0;
        }
    }

    public String getAppVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Returns null in the same failure case.
            return null;
        }
    }

    public String getGaid() {
        // An unsaved advertising id reads as an empty string, not null.
        return sharedPreferences.getString("PREF_KEY_MOE_GAID", "");
    }

    public void setGaid(String gaid) {
        sharedPreferences.edit().putString("PREF_KEY_MOE_GAID", gaid).apply();
    }

    public String getCachedGaid() {
        // Only another name for getGaid; there is no separate cache.
        return getGaid();
    }

    public void setCachedGaid(String gaid) {
        setGaid(gaid);
    }

    public long getLastReportAddCallTime() {
        // 0 means no report-add call has been recorded.
        return sharedPreferences.getLong("last_report_add_call", 0);
    }

    /** Last device trigger sync (server time). */
    public long getLastSyncTime() {
        return sharedPreferences.getLong("dt_last_sync_time", 0);
    }

    /** Minimum gap between two device trigger notifications. */
    public long getUpdateInterval() {
        // Defaults to 0 when the server never set a delay, meaning no minimum gap.
        return sharedPreferences.getLong("dt_minimum_delay", 0);
    }

    public boolean isDataTrackingOptedOut() {
        return sharedPreferences.getBoolean("data_tracking_opt_out", false);
    }

    public boolean isTrackingOptedOut() {
        // The tracking and push opt-out getters below are aliases over these two preference keys.
        return isDataTrackingOptedOut();
    }

    public boolean isPushOptedOut() {
        return sharedPreferences.getBoolean("push_notification_opt_out", false);
    }

    public boolean isOptedOut() {
        return isPushOptedOut();
    }

    public boolean isPushNotificationOptedOut() {
        return isPushOptedOut();
    }
}
