/*
 * Static helpers used across the engagement layer. They read the clock in seconds or milliseconds,
 * format times, check strings, make batch ids and hashes, and read device facts such as the
 * Android id, advertising id and network type. Several of them consult SdkConfig opt-outs first.
 * The JSON helpers turn an attribute object into an AttributeModel, or a flat JSON object into a
 * Bundle. Parse failures and missing services return null rather than throwing.
 */
package app.dispatch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

import app.sdk.dispatch.model.AttributeModel;

/**
 * Small static helpers of the engagement layer: clock, ids, device facts, string checks and
 * JSON/Bundle conversion.
 */
public final class AttributeParser {

    private AttributeParser() {
    }

    public static String getAppId() {
        return SdkConfig.getInstance().appId;
    }

    public static long currentMillis() {
        return System.currentTimeMillis();
    }

    /** Seconds since the epoch. */
    public static long currentTime() {
        // Integer division drops the milliseconds, e.g. 1700000000999 ms gives 1700000000 s.
        return System.currentTimeMillis() / 1000;
    }

    /** Milliseconds since the epoch. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long minutesToMillis(int minutes) {
        // The 60L makes the multiplication long, so large minute counts don't overflow int. For
        // example, 5 minutes gives 300000.
        return minutes * 60L * 1000L;
    }

    /** A job deadline given in seconds, as the milliseconds JobInfo takes. */
    public static long getOverrideDeadline(long seconds) {
        return seconds * 1000L;
    }

    public static String formatDate(long millis) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // output uses the device's default time zone, unlike DateUtils, which uses UTC.
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date(millis));
    }

    /** Formats a time given in seconds. */
    public static String formatTime(long seconds) {
        return formatDate(seconds * 1000);
    }

    public static boolean isEmpty(String value) {
        // Trims first, so "  " counts as empty here but not in isNullOrEmpty.
        return value == null || value.trim().isEmpty();
    }

    public static boolean isEmptyString(String value) {
        return isEmpty(value);
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** A fresh batch id. */
    public static String getBid() {
        return UUID.randomUUID().toString();
    }

    /** SHA-256 of the text as lower-case hex. */
    public static String generateHash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Text is hashed as UTF-8, and each digest byte becomes two hex digits ("%02x" pads
            // 0x0a to "0a"), giving 64 characters for SHA-256.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            Logger.errorWithThrowable("Core_AttributeParser generateHash() : ", e);
            // Callers get null instead of an exception when hashing fails, including when text is
            // null.
            return null;
        }
    }

    public static String getAndroidId(Context context) {
        // When the app has opted out of Android id tracking, no id is read at all.
        if (SdkConfig.getInstance().androidIdTrackingOptedOut) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** The advertising id; null where Play services cannot give one. Call off the main thread. */
    public static GaidInfo getGaidInfo(Context context) {
        try {
            // This can block on Play services, which is why it must not run on the main thread.
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            // Limit-ad-tracking is passed to GaidInfo as 1 or 0.
            return new GaidInfo(info.getId(), info.isLimitAdTrackingEnabled() ? 1 : 0);
        } catch (Throwable e) {
            Logger.debug("Core_AttributeParser getGaidInfo() : advertising id not available " + e);
            // Any Throwable, including Play services being absent from the app, becomes null.
            return null;
        }
    }

    /** The active network's type name in lower case ("wifi", "mobile"); null when offline or opted out. */
    public static String getNetworkType(Context context) {
        if (SdkConfig.getInstance().isNetworkInfoOptedOut) {
            return null;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            // A network that exists but is not connected gives null, as do a missing
            // ConnectivityManager and any exception.
            return info != null && info.isConnected() ? info.getTypeName().toLowerCase(Locale.ENGLISH) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The unique id saved by the last accepted USER_ATTRIBUTE_UNIQUE_ID, or null. */
    public static String getSavedUniqueId(Context context) {
        // Reads the stored user_attributes row through EventRouter, so the result is whatever the
        // last saved unique-id attribute holds.
        AttributeModel saved = EventRouter.getInstance(context).getUserAttribute("USER_ATTRIBUTE_UNIQUE_ID");
        return saved != null ? saved.value : null;
    }

    /** The single name/value pair of an attribute JSON, typed; null when there is none. */
    public static AttributeModel jsonToAttribute(JSONObject json) {
        try {
            Iterator<String> keys = json.keys();
            // An empty object has no attribute, so it gives null.
            if (!keys.hasNext()) {
                return null;
            }
            // Only the first key is used. Any further keys in the object are ignored.
            String name = keys.next();
            Object value = json.get(name);
            // The type follows the parsed JSON value: {"age":5} gives "number", {"paid":true}
            // gives "boolean", and anything else is stored as "string". The value itself is always
            // kept as its string form.
            String type = value instanceof Number ? "number" : value instanceof Boolean ? "boolean" : "string";
            return new AttributeModel(name, String.valueOf(value), type, getCurrentTime());
        } catch (Exception e) {
            Logger.errorWithThrowable("Core_AttributeParser jsonToAttribute() : ", e);
            return null;
        }
    }

    /** Numbers written as "5.0" are compared as "5". */
    public static String normalizeValue(String value) {
        // Only whole numbers with a zero fraction are changed. "5.00" becomes "5" and "-3.0"
        // becomes "-3", while "5.10" and "5" stay as they are.
        if (value != null && value.matches("-?\\d+\\.0+")) {
            return value.substring(0, value.indexOf('.'));
        }
        return value;
    }

    public static Bundle jsonToBundle(JSONObject json) {
        try {
            Bundle bundle = new Bundle();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // getString turns each value into text, so numbers and booleans arrive in the
                // Bundle as strings.
                bundle.putString(key, json.getString(key));
            }
            return bundle;
        } catch (Exception e) {
            Logger.errorWithThrowable("Core_AttributeParser jsonToBundle() : ", e);
            // Any failure returns null, not a partly filled Bundle.
            return null;
        }
    }

    public static Bundle toBundle(JSONObject json) {
        // Null-safe wrapper: a null object gives null without reaching jsonToBundle's error
        // logging.
        return json == null ? null : jsonToBundle(json);
    }

    public static void logBundle(String tag, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        for (String key : bundle.keySet()) {
            Logger.verbose(tag + " " + key + " : " + bundle.get(key));
        }
    }
}
