package com.moengage.core;

import android.app.Application;

import app.dispatch.ActivityLifecycleTracker;
import app.dispatch.LoadConfigurationTask;
import app.dispatch.PrivacyStore;
import app.dispatch.SdkConfig;
import app.dispatch.TrackInstallUpdateTask;
import app.dispatch.model.AppStatus;
import app.task.TaskManager;

/**
 * Starts the engagement layer for the app: its app id, app open/close tracking, the cached
 * remote configuration and the install/update event.
 */
public final class MoEngage {

    /** The server region; only the default one is used. */
    public enum DATA_REGION {REGION_DEFAULT}

    private MoEngage() {
    }

    public static void initialise(Application application, String appId) {
        SdkConfig.getInstance().appId = appId;
        application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
        TaskManager.getInstance().addTaskToQueue(new LoadConfigurationTask(application));
        // A stored version means the app ran before, so this start is at most an update.
        boolean ranBefore = PrivacyStore.getInstance(application).getPreferences().contains("appVersion");
        TaskManager.getInstance().addTaskToQueue(new TrackInstallUpdateTask(application,
                ranBefore ? AppStatus.UPDATE : AppStatus.INSTALL));
    }
}
