/*
 * Validates a config API response and parses its JSON body into CoreSettings. When parsing
 * succeeds, it stores the raw body in preferences and installs the parsed settings as the shared
 * CoreSettings.instance. It then records the sync time in milliseconds and reports whether the
 * response was handled. ConfigSyncTask passes its network Response straight in, and any exception
 * thrown along the way turns into false.
 */
package b.k.b.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.dispatch.AttributeParser;
import app.dispatch.CoreSettings;
import app.dispatch.EventRouter;
import app.dispatch.Logger;
import app.dispatch.PrivacyStore;
import b.k.b.network.Response;

import org.json.JSONObject;

/**
 * This class will handle the response for
 * the config api.
 */
public class ConfigResponseHandler {

    public ConfigParser parser = new ConfigParser();

    /**
     * This method will handle config api response
     *
     * @param context  valid application context
     * @param response response of the config api, may be null
     */
    public boolean handleConfigResponse(Context context, Response response) {

        try {

            // A null response, a non-200 status or an empty body returns false before anything is
            // parsed or written, so the last sync time stays unchanged.
            if (response == null) {
                Logger.error("Core_RemoteConfigResponseHandler handleConfigApiResponse() : response object is null.");
                return false;
            } else if (response.responseCode != 200) {
                Logger.error("Core_RemoteConfigResponseHandler handleConfigApiResponse() : Network Request failed, error: "
                        + response.errorMessage);
                return false;
            }

            if (AttributeParser.isEmpty(response.responseBody)) {
                return false;
            }

            //parse the response
            CoreSettings configResponse;
            // A parse failure is logged and leaves configResponse null, so the old settings stay
            // in place, yet the sync time is still stored and true is returned.
            try {
                if (!TextUtils.isEmpty(response.responseBody)) {
                    configResponse = CoreSettings.parseConfig(new JSONObject(response.responseBody));
                } else {
                    configResponse = null;
                }
            } catch (Exception e) {
                Logger.errorWithThrowable("Core_RemoteConfigResponseParser parseConfigApiResponse() : Exception ", e);
                configResponse = null;
            }

            //update the remote config
            if (configResponse != null) {
                EventRouter eventRouter = EventRouter.getInstance(context);
                String responseBody = response.responseBody;
                Logger.debug("Core_MoEDAO addOrUpdateRemoteConfiguration(): Saving or updating remote configuration.");
                // The raw body is saved before the in-memory settings are swapped, so the stored
                // copy is the text that CoreSettings.instance was parsed from.
                PrivacyStore.getInstance(eventRouter.context).getPreferences().edit()
                        .putString("remote_configuration", responseBody).apply();
                CoreSettings.instance = configResponse;
            }

            //update the lastSyncTime
            EventRouter eventRouter = EventRouter.getInstance(context);
            final long now = System.currentTimeMillis();
            SharedPreferences preferences = PrivacyStore.getInstance(eventRouter.context).getPreferences();
            // The write uses apply(), so the timestamp is saved asynchronously; a null preferences
            // object skips the write but the method still returns true.
            if (preferences != null) {
                preferences.edit().putLong("last_config_sync_time", now).apply();
            }
            return true;
        } catch (Exception e) {
            Logger.error("Core_RemoteConfigResponseHandler handleConfigApiResponse() : ");
            return false;
        }
    }

}
