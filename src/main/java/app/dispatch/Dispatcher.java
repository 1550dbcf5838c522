/*
 * Coordinates the SDK's reactions to logout, to the app going to background or foreground, and to
 * finished background tasks. The single shared instance registers itself with TaskExecutor as a
 * TaskListener, so onTaskCompleted receives the tags and results of finished tasks and drives
 * multi-step flows. Logout queues SendInteractionDataTask, that task's completion queues
 * LogoutTask, and LogoutTask's completion replays a user attribute payload held back from a
 * TRACK_ATTRIBUTE result. onAppOpen2 syncs config, applies opt-outs, starts the periodic flush and
 * notifies optional module handlers. onAppClose2 schedules background sending, notifies listeners,
 * stops the flush and saves session state, sharing the logout flags and DeviceAddManager with the
 * task callback.
 */
package app.dispatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.models.Event;
import com.moengage.core.MoEDTManager;
import com.moengage.core.executor.TaskResult;
import com.moengage.core.pushamp.PushAmpHandler;
import com.moengage.core.pushamp.PushAmpManager;
import com.moengage.push.PushBaseHandler;
import com.moengage.push.PushHandler;
import com.moengage.push.PushManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import analytics.session.AnalyticsHelper;
import cards.handler.CardHandler;
import cards.handler.CardManager;
import app.sdk.dispatch.geo.GeoHandler;
import app.sdk.dispatch.geo.GeoManager;
import app.sdk.dispatch.integration.IntegrationHandler;
import app.sdk.dispatch.integration.IntegrationManager;
import app.sdk.dispatch.listeners.AppBackgroundListener;
import app.sdk.dispatch.listeners.OnAppBackgroundListener;
import app.sdk.dispatch.mipush.MiPushHandler;
import app.sdk.dispatch.mipush.MiPushManager;
import app.dispatch.model.PushIdFlags;
import b.k.b.remoteconfig.ConfigSyncTask;
import app.dispatch.batch.ReportBatcher;
import app.task.Task2;
import app.task.TaskExecutor;
import app.task.TaskListener;
import app.task.TaskManager;
import push.kit.spi.AppOpenListener;
import push.kit.spi.PushKitManager;

public class Dispatcher implements TaskListener {

    /**
     * Set once by getInstance; holding it in a static field keeps the dispatcher reachable, which
     * matters because TaskExecutor only holds it through a WeakReference.
     */
    public static Dispatcher instance;

    public Context context;
    /**
     * Set by logout; while it is true, each completion of SEND_INTERACTION_DATA queues a
     * LogoutTask at the front of the queue.
     */
    public boolean logoutPending = false;
    /**
     * Set together with pendingLogoutPayload when a TRACK_ATTRIBUTE task finishes with result.j
     * false; both are cleared after the payload is replayed on LOGOUT_TASK completion.
     */
    public boolean logoutDataPending = false;
    public JSONObject pendingLogoutPayload = null;

    /**
     * Created lazily by getDeviceAddManager, but the DEVICE_ADD branch of onTaskCompleted reads
     * this field directly rather than through the getter.
     */
    public DeviceAddManager deviceAddManager = null;
    /**
     * Replaced by each schedulePeriodicFlush call that passes both enable checks, and shut down by
     * onAppClose2 under the same two checks.
     */
    public ScheduledExecutorService periodicFlushExecutor;
    public ReportBatcher reportBatcher = null;

    public Dispatcher(Context context) {
        // With a null context the object is still built, but context stays null and it is not
        // added to TaskExecutor's listeners.
        if (context == null) {
            Logger.error("Core_MoEDispatcher context is null");
        } else {
            this.context = context;
            // The WeakReference lets the executor's list avoid keeping the dispatcher alive on its
            // own; the static instance field is what keeps it reachable.
            TaskExecutor.getInstance().listeners.add(new WeakReference<>(this));
        }
    }

    /**
     * Get instance of Dispatcher.
     *
     * @param context application context
     * @return object of Dispatcher
     */
    public static Dispatcher getInstance(Context context) {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each building one. Only the first
        // caller's context is kept; contexts passed on later calls are ignored.
        if (instance == null) {
            synchronized (Dispatcher.class) {
                if (instance == null) {
                    instance = new Dispatcher(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onTaskCompleted(String tag, TaskResult result) {
        Logger.debug("Task completed : " + tag);

        final String SEND_INTERACTION_DATA = "SEND_INTERACTION_DATA";
        final String TRACK_ATTRIBUTE = "TRACK_ATTRIBUTE";
        final String DEVICE_ADD = "DEVICE_ADD";
        final String LOGOUT_TASK = "LOGOUT_TASK";

        int tagInt = -1;
        switch (tag) {
            case SEND_INTERACTION_DATA:
                tagInt = 0;
                break;
            case TRACK_ATTRIBUTE:
                tagInt = 1;
                break;
            case DEVICE_ADD:
                tagInt = 2;
                break;
            case LOGOUT_TASK:
                tagInt = 3;
                break;
        }

        switch (tagInt) {

            case 0: {
                // Second step of logout: once pending interaction data has been sent, the logout
                // task is pushed ahead of everything else in the queue.
                if (logoutPending) {
                    TaskManager.getInstance().addTaskToQueueBeginning(new LogoutTask(context));
                }
                break;
            }
            case 1: {
                // Only a result whose j field is false is held; a later such result overwrites the
                // earlier payload, so only the most recent one is replayed after logout.
                if (!result.j) {
                    // keep the payload to send it again once logout completes
                    logoutDataPending = true;
                    pendingLogoutPayload = (JSONObject) result.k;
                }
                break;
            }
            case 2: {
                DeviceAddManager manager = deviceAddManager;
                // Any exception thrown while the response is processed is caught and logged,
                // leaving whichever pending flags were not yet handled unchanged.
                try {
                    // Cleared before the response is handled, so the in-progress check further
                    // down reflects only requests started after this completion.
                    manager.deviceAddInProgress = false;
                    Logger.debug("Core_DeviceAddManager processTaskResult() : Device Add completed, processing response.");
                    // A null result leaves the device add status untouched; otherwise result.j is
                    // passed to EventRouter as that status and also decides whether the response
                    // flags are examined.
                    if (result != null) {
                        EventRouter.getInstance(context).setDeviceAddStatus(result.j);
                        if (!result.j) {
                            Logger.debug("Core_DeviceAddManager processTaskResult() : Device add failed recently");
                        } else {
                            PushIdFlags response = (PushIdFlags) result.k;
                            if (response != null) {
                                // A waiting push token is registered again only when the
                                // response's pushIdSent is false, and the pending flag is cleared
                                // before the call; the OEM token follows the same rule using
                                // miPushIdSent.
                                if (manager.fcmTokenPending && !response.pushIdSent) {
                                    manager.fcmTokenPending = false;
                                    manager.registerFcmToken2(context);
                                }
                                if (manager.oemTokenPending && !response.miPushIdSent) {
                                    manager.oemTokenPending = false;
                                    manager.registerOemPushToken2(context);
                                }
                                if (manager.tokenSyncPending) {
                                    manager.tokenSyncPending = false;
                                    // If another device add is running, the flag is set back to
                                    // true so this block retries on the next DEVICE_ADD
                                    // completion; otherwise a new device add carries the request,
                                    // which the log names a GDPR opt-out.
                                    if (manager.deviceAddInProgress) {
                                        Logger.debug("Core_DeviceAddManager registerGdprOptOut() : Device Add is in progress, will send gdpr opt-out after current request completes.");
                                        manager.tokenSyncPending = true;
                                    } else {
                                        Logger.debug("Core_DeviceAddManager registerGdprOptOut() : Initiating request to send GDPR opt out.");
                                        manager.initiateDeviceAdd2(context);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.errorWithThrowable("Core_DeviceAddManager processTaskResult() : Exception ", e);
                }
                break;
            }
            case 3: {
                // Replays the payload held from a TRACK_ATTRIBUTE result. Both flags are cleared
                // only when a payload exists, so logoutDataPending with a null payload stays set.
                if (logoutDataPending) {
                    if (pendingLogoutPayload != null) {
                        MoEHelper.getInstance(context).attributeManager.trackUserAttribute(pendingLogoutPayload);
                        pendingLogoutPayload = null;
                        logoutDataPending = false;
                    }
                }
                break;
            }

        }


    }

    /**
     * @param task Task to be added to Data Point queue.
     */
    @Deprecated
    public void queueDataPoint(Task2 task) {
        // Appends to the end of the TaskManager queue, whereas sendDataPoint hands its task to
        // startTask.
        TaskManager.getInstance().addTaskToQueue(task);
    }

    public DeviceAddManager getDeviceAddManager() {
        // Created lazily without locking; onAppClose2 goes through this getter, so the manager
        // exists after the first background transition.
        if (deviceAddManager == null) {
            deviceAddManager = new DeviceAddManager();
        }
        return deviceAddManager;
    }

    /**
     * Log out.
     *
     * @param isForced indicates where logout is triggered by user or by SDK forcefully.
     */
    public void logout(boolean isForced) {
        Logger.verbose("Core_MoEDispatcherStarted logout process");

        // When the app is disabled in CoreSettings nothing happens: no card callback, no event,
        // and logoutPending keeps its previous value.
        if (!CoreSettings.getInstance().isAppEnabled) {
            return;
        }
        CardHandler cardHandler = CardManager.getInstance().handler;
        if (cardHandler != null) {
            cardHandler.onLogout(context);
        }

        try {
            EventPayload properties = new EventPayload();
            // The event carries type forced only for SDK-initiated logouts; user logouts send an
            // empty attribute set. A failure while building or tracking the event is logged, and
            // logout still proceeds.
            if (isForced) {
                properties.addAttribute("type", "forced");
            }
            Event event = new Event("MOE_LOGOUT", properties.properties.build());
            EventRouter.getInstance(context).trackEvent(event);
        } catch (Exception e) {
            Logger.errorWithThrowable("Core_MoEDispatcher trackLogoutEvent(): ", e);
        }
        // Placed at the front of the queue so queued interaction data is sent before anything
        // else; its completion queues LogoutTask in onTaskCompleted because logoutPending is set
        // right after.
        TaskManager.getInstance().addTaskToQueueBeginning(new SendInteractionDataTask(context));
        logoutPending = true;
    }

    /**
     * Handles the application going to background.
     */
    public void onAppClose2() {


        // Same gate as logout and onAppOpen2: a disabled app skips every background step.
        if (!CoreSettings.getInstance().isAppEnabled) {
            return;
        }
        Logger.debug("Core_MoEDispatcher onAppClose(): Application going to background.");

        // Scheduling failures are logged and do not stop the remaining background steps; a null
        // context skips only the scheduling.
        DataSyncScheduler dataSyncScheduler = new DataSyncScheduler();
        if (context == null) {
            Logger.error("Core_DataManagerscheduleDataSending() : context is null");
        } else {
            try {
                // job id 90001, delay 3
                dataSyncScheduler.scheduleDataSendingJob2(context, 90001, 3L);
                dataSyncScheduler.scheduleBackgroundSync(context);
            } catch (Exception e) {
                Logger.errorWithThrowable("Core_DataManagerscheduleDataSending() :  Exception: ", e);
            }
        }

        // Each listener call has its own try, so one throwing listener does not stop the others or
        // the steps after the loops. Listeners in the first list get no arguments; those in the
        // second get the context.
        for (OnAppBackgroundListener onAppBackgroundListener : ListenerRegistry.getInstance().onAppBackgroundListeners) {
            try {
                onAppBackgroundListener.onAppBackground();
            } catch (Exception e) {
                Logger.errorWithThrowable("Core_MoEDispatcher notifyOnAppBackground() : ", e);
            }
        }

        for (AppBackgroundListener aBack : ListenerRegistry.getInstance().appBackgroundListeners) {
            try {
                aBack.onAppBackground(context);
            } catch (Exception e) {
                Logger.errorWithThrowable("Core_MoEDispatcher notifyOnAppBackground() : ", e);
            }
        }

        DeviceAddManager manager = getDeviceAddManager();
        // Reads is_device_registered from the privacy store's preferences, defaulting to false, so
        // a device whose registration never completed is retried on every background transition.
        if (!PrivacyStore.getInstance(EventRouter.getInstance(context).context).sharedPreferences.getBoolean("is_device_registered", false)) {
            Logger.debug("Core_DeviceAddManager retryDeviceRegistrationIfRequired() : Device not registered yet. Will try to register device.");
            manager.initiateDeviceAdd2(context);
        }

        try {
            // Mirrors the checks in schedulePeriodicFlush. shutdownNow interrupts a running flush
            // and drops pending runs, and a shut-down executor cannot be reused, so the next
            // onAppOpen2 builds a new one.
            if (CoreSettings.getInstance().isPeriodicFlushEnabled && SdkConfig.getInstance().periodicFlushEnabled && null != periodicFlushExecutor) {
                Logger.debug("Core_MoEDispatcher shutDownPeriodicFlush() shutting down periodic flush");
                periodicFlushExecutor.shutdownNow();
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("Core_MoEDispatcher shutDownPeriodicFlush() ", e);
        }

        // Tracked with an empty payload; this and the steps after it have no try, so an exception
        // here ends the method before the session is saved.
        MoEHelper.getInstance(context).trackEvent("MOE_APP_EXIT", new EventPayload());

        //update session attributes
        AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance(context);
        // Last interaction is set to the current time before saving, so the stored session records
        // when the app left the foreground.
        analyticsHelper.updateLastInteraction(System.currentTimeMillis());
        analyticsHelper.saveSession(context, analyticsHelper.session);

        IntegrationHandler integrationHandler = IntegrationManager.getInstance().handler;
        if (integrationHandler != null) {
            integrationHandler.onAppBackground(context);
        }
        MoEDTManager.DTHandler dtHandler = MoEDTManager.getInstance().handler;
        if (dtHandler != null) {
            dtHandler.scheduleBackgroundSync(context);
        }
        // Writes the in-memory set of sent activity ids to the default preferences, replacing any
        // set stored under that key.
        PrivacyStore.getInstance(context).getDefaultPreferences().edit().putStringSet("sent_activity_list", SessionCache.getInstance().sentActivityIds).apply();
        PushAmpHandler pushAmpHandler = PushAmpManager.getInstance().handler;
        if (pushAmpHandler != null) {
            pushAmpHandler.scheduleServerSync(context);
        }
        GeoHandler geoHandler = GeoManager.getInstance().handler;
        if (geoHandler != null) {
            geoHandler.scheduleBackgroundSync(context);
        }
    }

    /**
     * Handles the application coming to foreground.
     */
    public void onAppOpen2() {
        // The whole body shares one try, so an exception in any step is logged and skips every
        // step after it.
        if (!CoreSettings.getInstance().isAppEnabled) {
            return;
        }
        try {
            Logger.debug("Core_MoEDispatcher onAppOpen(): Application coming to foreground.");
            syncConfigIfRequired();
            //if an opt out is set then this method call will update the config for the same
            updateFeatureConfigForOptOutIfRequired2();
            //updates geofence and location
            GeoHandler geoHandler = GeoManager.getInstance().handler;
            if (geoHandler != null) {
                geoHandler.updateFenceAndLocation(context);
            }
            IntegrationManager integrationManager = IntegrationManager.getInstance();
            if (integrationManager.handler != null) {
                integrationManager.handler.onAppOpen(context);
            }
            PushAmpHandler pushAmpHandler = PushAmpManager.getInstance().handler;
            if (pushAmpHandler != null) {
                pushAmpHandler.foregroundServerSync(context, true);
            }
            PushHandler pushHandler = PushManager.getInstance().pushHandler;
            if (pushHandler != null) {
                pushHandler.registerForPushToken(context);
            }
            //schedule periodic flush
            schedulePeriodicFlush();
            //force sync device triggers
            MoEDTManager.DTHandler dtHandler = MoEDTManager.getInstance().handler;
            if (dtHandler != null) {
                dtHandler.forceSyncDeviceTriggers(context);
            }
            //init mi push if not already done
            MiPushHandler miPushHandler = MiPushManager.getInstance().handler;
            if (null != miPushHandler && null != context) {
                miPushHandler.initMiPushIfRequired(context);
            }
            PushKitManager pushKitManager = PushKitManager.getInstance();
            if (null != context) {
                AppOpenListener appOpenListener = pushKitManager.handler;
                if (null != appOpenListener) {
                    appOpenListener.onAppOpen(context);
                }
            }
            CardHandler cardHandler = CardManager.getInstance().handler;
            if (null != cardHandler) {
                cardHandler.onAppOpen(context);
            }

            //enable verbose logs if enabled in preferences
            if (PrivacyStore.getInstance(context).getDefaultPreferences().getBoolean("enable_logs", false)) {
                SdkConfig.getInstance().logEnabledForSignedBuild = true;
                // This code only switches logging on with level 5; a false or missing preference
                // leaves the current log settings unchanged.
                SdkConfig.getInstance().logLevel = 5;
            }
            PushManager pushManager = PushManager.getInstance();
            if (null != context) {
                PushBaseHandler pushBaseHandler = pushManager.pushBaseHandler;
                if (null != pushBaseHandler) {
                    pushBaseHandler.onAppOpen(context);
                }
            }

            //if Mi push is not available but the push kit is, FCM is the push service
            if (null == MiPushManager.getInstance().handler && null != PushKitManager.getInstance().handler) {
                PrivacyStore.getInstance(context).getDefaultPreferences()
                        .edit()
                        .putString("push_service", "FCM")
                        .apply();
            }


        } catch (Exception e) {
            Logger.errorWithThrowable("Core_MoEDispatcher onAppOpen() ", e);
        }
    }

    /**
     * Runs flushData repeatedly on one background thread when both CoreSettings and SdkConfig
     * enable it. The first run waits one full interval, and each later run starts one interval
     * after the previous run finishes.
     */
    public final void schedulePeriodicFlush() {
        try {
            Logger.debug("Core_MoEDispatcher schedulePeriodicFlushIfRequired() : Will try to schedule periodic flush if enabled.");
            if (CoreSettings.getInstance().isPeriodicFlushEnabled && SdkConfig.getInstance().periodicFlushEnabled) {
                Runnable flushTask = new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug("Core_MoEDispatcher schedulePeriodicFlushIfRequired() inside runnable, will sync now");
                        flushData();
                    }
                };
                // The larger of the two settings wins, in seconds. Example: periodicFlushTime 60
                // and flushInterval 20 give 60; flushInterval 120 gives 120.
                long duration = CoreSettings.getInstance().periodicFlushTime;
                duration = ((SdkConfig.getInstance().flushInterval) > duration)
                        ? SdkConfig.getInstance().flushInterval
                        : duration;
                Logger.debug("Core_MoEDispatcher schedulePeriodicFlushIfRequired() scheduling periodic sync");
                // A new executor is created on every qualifying call and stored in the field;
                // onAppClose2 shuts down whichever one the field holds at that time.
                periodicFlushExecutor = Executors.newScheduledThreadPool(1);
                periodicFlushExecutor.scheduleWithFixedDelay(flushTask, duration, duration, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("Core_MoEDispatcher schedulePeriodicFlushIfRequired() ", e);
        }
    }

    /**
     * Send all queued data point present in queue. This method is typically used to sync data immediately
     * instead of waiting for periodic time out.
     */
    public void flushData() {
        // Starts the send task through startTask instead of queueing it with addTaskToQueue.
        TaskManager.getInstance().startTask(new SendInteractionDataTask(context));
    }

    /**
     * @param task Task to be sent to server.
     */
    @Deprecated
    public void sendDataPoint(Task2 task) {
        TaskManager.getInstance().startTask(task);
    }

    /**
     * Sync configuration form server if last sync time is older than one hour.
     */
    public void syncConfigIfRequired() {
        SharedPreferences preferences = PrivacyStore.getInstance(context).getDefaultPreferences();
        // With no preferences or no stored time, lastSyncTime is 0 and the sync starts. Example: a
        // last sync at 1,000,000 ms gives a threshold of 4,600,000 ms (one HOUR_IN_MILLIS later);
        // a current time of 4,600,001 starts ConfigSyncTask, while 4,000,000 does not.
        long lastSyncTime = null != preferences ? preferences.getLong("last_config_sync_time", 0) : 0;
        long twoHourInterval = lastSyncTime + DateUtils.HOUR_IN_MILLIS;
        if (twoHourInterval < AttributeParser.currentMillis()) {
            TaskManager.getInstance().startTask(new ConfigSyncTask(context));
        }
    }


    /**
     * Switches flags into the opted-out state only; when neither opt-out is set, SdkConfig and
     * stored tokens are left as they are, so an earlier opt-out is not reverted here.
     */
    public void updateFeatureConfigForOptOutIfRequired2() {
        PrivacyStore privacyStore = PrivacyStore.getInstance(context);
        if (privacyStore.isDataTrackingOptedOut()) {
            SdkConfig.getInstance().androidIdTrackingOptedOut = true;
            SdkConfig.getInstance().carrierTrackingOptedOut = true;
            SdkConfig.getInstance().deviceAttributeTrackingOptedOut = true;
            SdkConfig.getInstance().locationTrackingOptedOut = true;
            SdkConfig.getInstance().isNetworkInfoOptedOut = true;
            SdkConfig.getInstance().isTrackingEnabled = false;
        }
        if (privacyStore.isPushOptedOut()) {
            // clear the regId from storage
            Logger.debug("Core_MoEDispatcher updateFeatureConfigForOptOutIfRequired() : Push opted out clearing Push Token.");
            // Both tokens are removed from the privacy store's own shared preferences, not the
            // default preferences used elsewhere in this class, each through a separate
            // asynchronous apply.
            privacyStore.sharedPreferences.edit()
                    .remove("registration_id")
                    .apply();
            privacyStore.sharedPreferences.edit().remove("mi_push_token").apply();

        }
    }
}
