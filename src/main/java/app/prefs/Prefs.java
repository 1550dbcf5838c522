package app.prefs;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alvorio.horoscope.malayalam.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.pushbase.activities.PushTracker;

import app.dispatch.AttributeParser;
import app.dispatch.EventPayload;
import app.network.RestClient;
import app.payload.JsonPayload;
import app.push.inbox.PayloadParser;
import app.push.inbox.PushDAO;
import b.k.b.network.RequestBuilder;
import b.k.b.network.Response;
import sdk.push.core.model.BaseRequest;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's key-value store and the small helpers of the engagement layer, under one name.
 * Every key lives in FILE, except the few keys that other code reads from its own file.
 */
public final class Prefs {

    public static final String FILE = "sharedPreferenceHoroscope";
    /** Keys that are also read straight from another preferences file. */
    private static final Map<String, String> FILES = new HashMap<>();

    static {
        FILES.put("isfirstlaunch", "FindAstroSharedPref");
        FILES.put("poruthamProfiles", "AppSettings");
        FILES.put("tabPosition", "PagerPosition");
    }

    private static final String BASE_URL = "https://sdk.engagement.example/";

    private Prefs() {
    }

    public static SharedPreferences store(Context context, String key) {
        String file = FILES.get(key);
        return context.getSharedPreferences(file != null ? file : FILE, Context.MODE_PRIVATE);
    }

    /** Returns "" when the key is absent. */
    public static String getString(Context context, String key) {
        return store(context, key).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        store(context, key).edit().putString(key, value).apply();
    }

    /** Returns false when the key is absent. */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return store(context, key).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        store(context, key).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        store(context, key).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        store(context, key).edit().remove(key).apply();
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Volley's queue over HttpURLConnection (Volley.newRequestQueue also links the legacy Apache client). */
    public static RequestQueue newRequestQueue(Context context) {
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
    }

    /** Logs the event with its string parameters; channel names the destination that asked for it. */
    public static void trackEvent(Context context, String eventName, HashMap<String, ?> params, String channel) {
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                bundle.putString(entry.getKey().replaceAll("[^A-Za-z0-9_]", "_"), String.valueOf(entry.getValue()));
            }
        }
        bundle.putString("channel", channel);
        FirebaseAnalytics.getInstance(context).logEvent(eventName.replaceAll("[^A-Za-z0-9_]", "_"), bundle);
    }

    public static void log(String tag, String message) {
        Log.v(tag, message);
    }

    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static Set<String> toStringSet(JSONArray array) throws org.json.JSONException {
        Set<String> set = new HashSet<>();
        for (int i = 0; i < array.length(); i++) {
            set.add(array.getString(i));
        }
        return set;
    }

    public static Map<String, Object> toMap(JSONObject json) throws org.json.JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.get(key));
        }
        return map;
    }

    /** Copies text and shows message as a toast when there is one. */
    public static void copyToClipboard(Context context, String text, String message) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Intent for a notification tap: the push tracker screen with the push payload. It is the same intent for each tap
     * target of one notification, so the last one made (with FLAG_UPDATE_CURRENT) gives them all its payload.
     */
    public static Intent getRedirectIntent(Context context, Bundle payload, int requestCode) {
        Intent intent = new Intent(context, PushTracker.class);
        intent.setAction("" + requestCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(payload);
        intent.putExtra("MOE_NOTIFICATION_ID", requestCode);
        return intent;
    }

    /** Tracks the click and opens the payload's web link, or the app itself when there is none; a coupon is copied and shown. */
    public static void handleNotificationClick(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            MoEHelper.getInstance(context).trackEvent("NOTIFICATION_CLICKED_MOE",
                    new EventPayload().addAttribute("gcm_campaign_id", extras.getString("gcm_campaign_id")));
            String coupon = extras.containsKey("gcm_show_dialog") ? extras.getString("gcm_coupon_code") : null;
            if (!TextUtils.isEmpty(coupon)) {
                new Handler(Looper.getMainLooper()).post(() ->
                        copyToClipboard(context, coupon, context.getString(R.string.coupon_copied, coupon)));
            }
        }
        String url = extras != null ? extras.getString("gcm_webUrl") : null;
        Intent open = !TextUtils.isEmpty(url) ? new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            if (extras != null) open.putExtras(extras);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(open);
        }
    }

    public static void createNotificationChannel(Context context, String id, String name, boolean vibrate, boolean silent) {
        if (Build.VERSION.SDK_INT < 26) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || manager.getNotificationChannel(id) != null) return;
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableVibration(vibrate);
        if (silent) channel.setSound(null, null);
        manager.createNotificationChannel(channel);
    }

    /** Downloads an image; null when the url is empty or the download fails. */
    public static Bitmap downloadBitmap(String url) {
        if (TextUtils.isEmpty(url)) return null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("Prefs", "downloadBitmap() : " + url, e);
            return null;
        }
    }

    /** Writes a received push message to the inbox. */
    public static void saveToInbox(Context context, Bundle payload) {
        PushDAO.getInstance().saveCampaign2(context, new PayloadParser().parse(payload));
    }

    /** Remembers the campaign id of a received push message, so a duplicate is not shown. */
    public static void saveCampaignId(Context context, Bundle payload) {
        PushDAO.getInstance().saveCampaignId2(context, new PayloadParser().parse(payload).campaignId);
    }

    public static Uri.Builder getBaseUriBuilder() {
        return Uri.parse(BASE_URL).buildUpon();
    }

    public static RequestBuilder createRequestBuilder(Uri uri, RequestBuilder.HttpMethod method, String appId) {
        RequestBuilder builder = new RequestBuilder(uri, method);
        builder.headers.put("MOE-APPKEY", appId);
        return builder;
    }

    /** The query parameters every engagement request carries. */
    public static JsonPayload getPayload(Context context) {
        JsonPayload payload = new JsonPayload();
        try {
            payload.json.put("os", "ANDROID");
            payload.json.put("app_id", AttributeParser.getAppId());
            payload.json.put("app_ver", String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode));
            payload.json.put("device_ts", String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            Log.e("Prefs", "getPayload() : ", e);
        }
        return payload;
    }

    public static BaseRequest getBaseRequest(Context context) {
        return new BaseRequest(AttributeParser.getAppId(), getPayload(context));
    }

    /** Posts body to the engagement path; null when the request cannot be built or sent. */
    public static Response makeApiCall(Context context, String path, Map<String, String> headers, JSONObject body) {
        return post(AttributeParser.getAppId(), path, headers, body);
    }

    private static Response post(String appId, String path, Map<String, String> headers, JSONObject body) {
        try {
            RequestBuilder builder = createRequestBuilder(getBaseUriBuilder().appendEncodedPath(path).build(),
                    RequestBuilder.HttpMethod.POST, appId);
            if (headers != null) builder.headers.putAll(headers);
            builder.body = body;
            return new RestClient(builder.build()).executeRequest();
        } catch (Exception e) {
            Log.e("Prefs", "makeApiCall() : " + path, e);
            return null;
        }
    }

    /** Registers the device; requestId goes in the MOE-REQUEST-ID header. */
    public static Response postRequest(String appId, JSONObject body, String requestId) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("MOE-REQUEST-ID", requestId);
        return post(appId, "v2/sdk/device/" + appId, headers, body);
    }

    /** Fetches the remote configuration. */
    public static Response sendRequest(String appId, JSONObject body) {
        return post(appId, "v3/sdkconfig/android/" + appId, null, body);
    }

    /** Stores the device trigger campaigns of a sync answer. */
    public static void handleSyncResponse(Response response, Context context) {
        app.dt.trigger.TriggerResponseHandler.handleSyncResponse(response, context);
    }

    /** Shows a device trigger campaign when the server puts the user in its segment. */
    public static void handleUserInSegmentResponse(Response response, com.moengage.addon.trigger.TriggerMessage trigger, Context context) {
        app.dt.trigger.TriggerResponseHandler.handleUserInSegmentResponse(response, trigger, context);
    }
}
