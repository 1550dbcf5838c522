/*
 * Runs as a background task that fetches remote configuration. It reads the app id, sends a
 * payload built from Prefs and hands the response to ConfigResponseHandler. The handler's verdict
 * is stored in the task result, and exceptions are logged while the result is still returned.
 */
package b.k.b.remoteconfig;

import android.content.Context;
import android.text.TextUtils;

import app.dispatch.AttributeParser;
import app.dispatch.Logger;
import app.task.BaseTask;
import b.k.b.network.Response;

import com.moengage.core.executor.TaskResult;

import app.prefs.Prefs;

import org.json.JSONObject;

/**
 * Task which syncs the application remote configuration with the config API.
 */
public class ConfigSyncTask extends BaseTask {

    public ConfigSyncTask(Context context) {
        super(context);
    }

    @Override
    public TaskResult execute() {

        Logger.debug("ConfigApiNetworkTask : executing Task");

        try {
            String appId = AttributeParser.getAppId();
            if (TextUtils.isEmpty(appId)) {
                Logger.error("ConfigApiNetworkTask execute(): Cannot make config api sync request without app id.");
                // Without an app id no request is sent, and the result is returned without setting
                // j.
                return result;
            }
            JSONObject payload = new JSONObject();
            payload.put("query_params", Prefs.getPayload(context).json);
            Response response = Prefs.sendRequest(appId, payload);
            // A null or failed response makes the handler return false, and that value is copied
            // into result.j.
            boolean isSuccess = new ConfigResponseHandler().handleConfigResponse(context, response);
            result.j = isSuccess;
        } catch (Exception e) {
            Logger.errorWithThrowable("ConfigApiNetworkTask : execute", e);
        }

        Logger.debug("ConfigApiNetworkTask : execution completed");

        return result;
    }

    @Override
    public boolean isUnique() {
        return true;
    }

    @Override
    public String getTag() {
        // Constant tag that identifies this task as the config sync.
        return "SYNC_CONFIG";
    }
}
