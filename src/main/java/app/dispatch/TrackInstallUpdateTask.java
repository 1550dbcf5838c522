/*
 * Tracks an install or update event once per state, driven by the AppStatus it is given. execute
 * reads the current version code from PrivacyStore and dispatches on the status to trackInstall or
 * trackUpdate. It then saves that code under appVersion, which trackUpdate reads on the next run.
 * Each tracking method returns early when its event was already recorded and marks the task result
 * only when it tracked an event.
 */
package app.dispatch;

import android.content.Context;

import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.executor.TaskResult;

import java.util.Date;

import app.dispatch.model.AppStatus;
import app.task.BaseTask;

/**
 * This task is responsible for tracking the
 * install/update state of the application
 */

public class TrackInstallUpdateTask
        extends BaseTask {

    public AppStatus appStatus;

    public TrackInstallUpdateTask(Context context,
                                  AppStatus appStatus) {
        super(context);
        this.appStatus = appStatus;
    }

    @Override
    public TaskResult execute() {
        try {
            Logger.debug("Core_TrackInstallUpdateTask execute() : executing task.");

            // With the SDK disabled nothing is tracked and the stored version is left unchanged.
            if (!CoreSettings.getInstance().isAppEnabled)
                return result;

            Logger.debug("Core_TrackInstallUpdateTask execute() : Tracked App Status: " + appStatus);

            PrivacyStore privacy = PrivacyStore.getInstance(context);

            // The stored value must unbox to an Integer; a missing or differently typed entry
            // throws, and the catch below then skips tracking and the version save.
            int appVersionCode = (int) privacy.appDetails.get("APP_VERSION");

            // first status tracks the install, second one the update
            switch (appStatus.ordinal()) {
                case 0:
                    trackInstall(appVersionCode);
                    break;
                case 1:
                    trackUpdate(appVersionCode);
                    break;
            }

            // update current app version for tracking version for next updated
            PrivacyStore.getInstance(context).getPreferences().edit().putInt("appVersion", appVersionCode).apply();

            Logger.debug("Core_TrackInstallUpdateTask execute() : completed task.");
        } catch (Exception e) {
            Logger.errorWithThrowable("Core_TrackInstallUpdateTask execute() : ", e);
        }

        return result;
    }

    public final void trackInstall(int appVersionCode) {
        // pref_installed makes the install event one-time: once it is true, later install runs
        // return early, though execute still saves the version.
        boolean preInstallationTracked = PrivacyStore.getInstance(context).getPreferences().getBoolean
                ("pref_installed", false);
        if (preInstallationTracked) {
            Logger.error("Core_TrackInstallUpdateTask execute() : Install event is already tracked will not track again.");

            return;
        }

        Logger.debug("Core_TrackInstallUpdateTask execute() : Will track install.");

        EventPayload moeAttributes = new EventPayload();
        moeAttributes.addAttribute("VERSION", appVersionCode);
        moeAttributes.addAttribute("sdk_ver", 10401);
        moeAttributes.addAttribute("INSTALLED_TIME", System.currentTimeMillis());
        moeAttributes.addAttribute("os", "ANDROID");

        MoEHelper.getInstance(context).trackEvent("INSTALL", moeAttributes);

        PrivacyStore.getInstance(context).getPreferences().edit().putBoolean("pref_installed", true).apply();

        // Set only on this tracking path; the early return leaves it unchanged.
        result.j = true;
    }

    public final void trackUpdate(int appVersionCode) {
        // With no stored version the default 0 is used: for example, a current code of 12 gives
        // VERSION_FROM 0 and VERSION_TO 12. Equal codes return early, so a repeat run for one
        // version reports no second update.
        int lastAppVersionCode = PrivacyStore.getInstance(context).getPreferences().getInt("appVersion", 0);
        if (appVersionCode == lastAppVersionCode) {
            Logger.error("Core_TrackInstallUpdateTask trackUpdateEventIfRequired() : "
                    + "Update is already tracked for this version.");

            return;
        }

        Logger.debug("Core_TrackInstallUpdateTask trackUpdateEventIfRequired() : " +
                "Will track update.");

        EventPayload moeAttributes = new EventPayload();
        moeAttributes.addAttribute("VERSION_FROM", lastAppVersionCode);
        moeAttributes.addAttribute("VERSION_TO", appVersionCode);
        moeAttributes.addAttribute("UPDATED_ON", new Date());

        MoEHelper.getInstance(context).trackEvent("UPDATE", moeAttributes);

        result.j = true;
    }

    @Override
    public boolean isUnique() {
        return true;
    }

    @Override
    public String getTag() {
        return "INSTALL_UPDATE_TASK";
    }

}
