/*
 * Builds and posts the device add request: a JSON body of device attributes, a meta block with a
 * bid, request time and the push, in-app and event tracking preferences, and query params with
 * timezone, push IDs and tracking details. execute calls buildRequestBody first, because that call
 * sets bid and requestTime, and the request hash then combines them with the app key. pushIdFlags
 * records which push IDs went into the request and is stored in the result after the call, whether
 * the post succeeded or not. Opt-out settings decide which blocks are filled.
 */
package app.dispatch;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.moengage.core.executor.TaskResult;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import app.dispatch.model.PushIdFlags;
import app.dispatch.model.PushIds;
import app.dispatch.model.TaskStatus;
import b.k.b.network.Response;
import app.payload.JsonPayload;
import app.task.BaseTask;
import app.prefs.Prefs;

public class DeviceAddTask extends BaseTask {

    public String requestTime;

    public String bid;

    public PrivacyStore sdkPrefs;

    /**
     * Flags stay false unless buildRequestBody adds the matching ID, so a failed or skipped build
     * reports none sent.
     */
    public PushIdFlags pushIdFlags = new PushIdFlags();

    public TaskStatus devicePreferences;

    /**
     * devicePreferences must be non-null, because buildRequestBody reads its opt-out fields
     * without a check.
     */
    public DeviceAddTask(Context context, TaskStatus devicePreferences) {
        super(context);
        this.sdkPrefs = PrivacyStore.getInstance(this.context);
        this.devicePreferences = devicePreferences;
    }

    public final JSONObject buildRequestBody() throws JSONException {

        JSONObject reqJson = new JSONObject();

        // Do not add device specific attributes if any of the following is set
        // deviceAttributeTrackingOptedOut
        // trackingOptedOut
        boolean isDeviceAttributeTrackingEnabled = !SdkConfig.getInstance().deviceAttributeTrackingOptedOut && !sdkPrefs.isTrackingOptedOut();
        if (isDeviceAttributeTrackingEnabled) {
            reqJson.put("OS_VERSION", Build.VERSION.RELEASE);

            reqJson.put("OS_API_LEVEL", Build.VERSION.SDK_INT);

            reqJson.put("DEVICE", Build.DEVICE);

            reqJson.put("MODEL", Build.MODEL);

            reqJson.put("PRODUCT", Build.PRODUCT);

            reqJson.put("MANUFACTURER", Build.MANUFACTURER);

            String deviceId = AttributeParser.getDeviceId(context);

            if (!TextUtils.isEmpty(deviceId)) {
                reqJson.put("DEVICE_ID", deviceId);
            }

            // carrier is read only with the phone state permission on devices with telephony
            String carrier;
            // Any exception while checking the permission or feature, or while reading the SIM
            // operator, leaves carrier null, so the field is simply omitted.
            try {
                if (!SdkConfig.getInstance().carrierTrackingOptedOut
                        && Prefs.hasPermission(context, "android.permission.READ_PHONE_STATE")
                        && context.getPackageManager().hasSystemFeature("android.hardware.telephony")) {
                    carrier = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
                } else {
                    carrier = null;
                }
            } catch (Exception e) {
                carrier = null;
            }

            if (!TextUtils.isEmpty(carrier)) {
                reqJson.put("CARRIER", carrier);
            }

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Without a window manager the density, width and height keys are left out.
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(metrics);

                reqJson.put("DENSITYDPI", metrics.densityDpi);

                reqJson.put("WIDTH", metrics.widthPixels);

                reqJson.put("HEIGHT", metrics.heightPixels);
            }

            if (!SdkConfig.getInstance().gaidTrackingOptedOut) {
                // This block asks for the GAID on every build and neither uses nor updates the
                // cached value read further down.
                GaidInfo gaidInfo = AttributeParser.getGaidInfo(context);

                if (gaidInfo != null) {
                    reqJson.put("MOE_GAID", gaidInfo.id);
                    reqJson.put("MOE_ISLAT", gaidInfo.status);
                }
            }
        }

        JSONObject metaObject = new JSONObject();

        // bid and requestTime are kept in fields because execute hashes them after this method
        // returns.
        bid = AttributeParser.getBid();

        requestTime = String.valueOf(AttributeParser.getCurrentTime());

        metaObject.put("bid", bid).put("request_time", requestTime);

        JSONObject tmpJson = new JSONObject();

        // Each flag is the inverse of an opt-out, e.g. pushOptedOut true puts push_p false.
        tmpJson.put("push_p", !devicePreferences.pushOptedOut);

        tmpJson.put("in_app_p", !devicePreferences.inAppOptedOut);

        tmpJson.put("e_t_p", !devicePreferences.eventTrackingOptedOut);

        metaObject.put("dev_pref", tmpJson);

        reqJson.put("meta", metaObject);

        JsonPayload queryParams = Prefs.getPayload(context);

        String timezone = TimeZone.getDefault().getID();
        // The timezone ID is sent regardless of tracking opt-outs.
        queryParams.json.put("device_tz", timezone);

        // Push IDs are sent only while push is not opted out; an empty ID is skipped and its sent
        // flag stays false.
        if (!devicePreferences.pushOptedOut) {
            PushIds pushIds = EventRouter.getInstance(context).getPushIds();

            if (!AttributeParser.isEmptyString(pushIds.pushId)) {
                queryParams.json.put("push_id", pushIds.pushId);
                pushIdFlags.pushIdSent = true;
            }

            if (!AttributeParser.isEmptyString(pushIds.miPushId)) {
                queryParams.json.put("mi_push_id", pushIds.miPushId);
                pushIdFlags.miPushIdSent = true;
            }
        }

        // Do not add device specific attributes if trackingOptedOut is set
        if (!sdkPrefs.isTrackingOptedOut()) {
            String deviceId = AttributeParser.getDeviceId(context);
            if (!TextUtils.isEmpty(deviceId)) {
                queryParams.json.put("android_id", deviceId);
            }

            if (!SdkConfig.getInstance().gaidTrackingOptedOut) {
                // The cached GAID is used first; only when it is empty is it fetched and, if
                // found, saved, so later builds skip the fetch.
                String gaid = sdkPrefs.getGaid();

                // fetch GAID, if not collected yet
                if (TextUtils.isEmpty(gaid)) {
                    GaidInfo gaidInfo = AttributeParser.getGaidInfo(context);

                    if (gaidInfo != null) {
                        gaid = gaidInfo.id;
                        sdkPrefs.setGaid(gaid);
                    }
                }

                // add gaid
                if (!TextUtils.isEmpty(gaid)) {
                    queryParams.json.put("moe_gaid", gaid);
                }
            }

            queryParams.json.put("os_ver", String.valueOf(Build.VERSION.SDK_INT));

            queryParams.json.put("model", Build.MODEL);

            queryParams.json.put("app_version_name", sdkPrefs.getAppVersionName());

            String networkType = AttributeParser.getNetworkType(context);
            if (!TextUtils.isEmpty(networkType)) {
                queryParams.json.put("networkType", networkType);
            }
        }

        reqJson.put("query_params", queryParams.json);

        return reqJson;
    }

    @Override
    public TaskResult execute() {

        Logger.debug("Core_DeviceAddTask execution started");

        try {
            String appId = AttributeParser.getAppId();
            if (TextUtils.isEmpty(appId)) {
                Logger.error("Core_DeviceAddTask execute: Cannot make device add call, app id not present.");
                // Returns early without building the body, so pushIdFlags is not attached to the
                // result on this path.
                result.j = false;
                return result;
            }

            // Must run before the hash is built, since it assigns bid and requestTime.
            JSONObject request = buildRequestBody();

            String hashPayload = bid + requestTime + sdkPrefs.getAppKey();
            String hash = AttributeParser.generateHash(hashPayload);
            Response response = Prefs.postRequest(appId, request, hash);

            // Only a non-null response with code 200 sets result.j to true; any other code, a null
            // response or a caught exception leaves it unchanged here.
            if (response != null && response.responseCode == 200) {
                result.j = true;
            }
        } catch (Exception e) {
            // Exceptions from building, hashing or posting are only logged, and execution falls
            // through to return the result with the push ID flags.
            Logger.errorWithThrowable("Core_DeviceAddTask execute() : ", e);
        }

        Logger.debug("Core_DeviceAddTask execution completed");
        // Set on every path past the app id check, so callers see which IDs were included even
        // when the post failed.
        result.k = pushIdFlags;
        return result;
    }

    @Override
    public boolean isUnique() {
        return true;
    }

    @Override
    public String getTag() {
        return "DEVICE_ADD";
    }

}
