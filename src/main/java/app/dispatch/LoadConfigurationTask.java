package app.dispatch;

import android.content.Context;

import app.task.BaseTask;
import com.moengage.core.executor.TaskResult;

import java.util.Set;

import org.json.JSONObject;

public class LoadConfigurationTask extends BaseTask {

    public LoadConfigurationTask(Context context) {
        super(context);
    }

    /**
     * Loads the cached remote config from shared preferences.
     */
    public final void loadRemoteConfigFromDisk2() {
        // Any failure, including malformed saved JSON, is only logged. A failure before the
        // assignment below leaves the stored settings unchanged.
        try {
            String saveRemoteConfig = PrivacyStore.getInstance(context).getPreferences().getString("remote_configuration", null);

            // fall back to default settings if nothing was saved
            CoreSettings settings = new CoreSettings();
            if (saveRemoteConfig != null) {
                JSONObject configObj = new JSONObject(saveRemoteConfig);

                // parse remote config
                CoreSettings parsedSettings = CoreSettings.parseConfig(configObj);

                // A null parse keeps the default settings, so the stored settings are never null
                // here.
                if (parsedSettings != null) {
                    settings = parsedSettings;
                }
            }
            CoreSettings.instance = settings;

            Set<String> sentActivities = PrivacyStore.getInstance(context).getPreferences().getStringSet("sent_activity_list", null);
            // Saved ids are added to the ids already in SessionCache rather than replacing them.
            if (sentActivities != null) {
                SessionCache.getInstance().sentActivityIds.addAll(sentActivities);
            }

            // If logging was enabled previously then
            // enable on first load since app has started loading now
            boolean logEnabled = PrivacyStore.getInstance(context).getPreferences().getBoolean("enable_logs", false);
            // 5 is the level that Logger.debug passes.
            if (logEnabled) {
                SdkConfig.getInstance().logEnabledForSignedBuild = true;
                SdkConfig.getInstance().logLevel = 5;
            }

            Logger.debug("Core_LoadConfigurationFromDiskTask loadRemoteConfigFromDisk() : Config: " + CoreSettings.getInstance().toString());
        } catch (Exception e) {
            Logger.errorWithThrowable("Core_LoadConfigurationFromDiskTask loadRemoteConfigFromDisk() : Exception ", e);
        }
    }

    @Override
    public TaskResult execute() {
        try {
            // loadRemoteConfigFromDisk2 catches its own exceptions, so this catch is only a second
            // guard.
            loadRemoteConfigFromDisk2();
        } catch (Exception e) {
            Logger.errorWithThrowable("Core_LoadConfigurationFromDiskTask execute() : ", e);
        }
        return result;
    }

    @Override
    public boolean isUnique() {
        return true;
    }

    @Override
    public String getTag() {
        return "LOAD_CONFIGURATION_FROM_DISK";
    }

}
