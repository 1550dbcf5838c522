package app.dispatch;

import android.content.Context;

import app.task.TaskManager;

public class DeviceAddManager {

    /**
     * Whether device add call is in progress
     */
    public boolean deviceAddInProgress;

    public boolean tokenSyncPending;

    /**
     * Whether oem push token sync is pending
     */
    public boolean oemTokenPending;

    /**
     * Whether sending FCM token to server is pending
     */
    public boolean fcmTokenPending;


    /**
     * Starts at most one device add call at a time. deviceAddInProgress holds what startTask
     * returned, so a start that is refused leaves it false and a later call can retry.
     */
    public final void initiateDeviceAdd2(final Context context) {
        Logger.debug("Core_DeviceAddManager initiateDeviceAdd() : Will initiate device add call.");

        // When the SDK is disabled, nothing is sent and the pending flag is left untouched.
        if (!CoreSettings.getInstance().isAppEnabled) {
            Logger.error("Core_DeviceAddManager initiateDeviceAdd() : App is disabled. Will not make device add call.");
            return;
        }

        if (!deviceAddInProgress) {
            Logger.debug("Core_DeviceAddManager initiateDeviceAdd() : Initiating device add call");
            // The pending flag is cleared before the start, even if startTask then fails to start
            // the task.
            EventRouter.getInstance(context).setDeviceAddPending(false);

            // Initiate device add call
            DeviceAddTask deviceAddTask = new DeviceAddTask(context, EventRouter.getInstance(context).getPushStatus());
            deviceAddInProgress = TaskManager.getInstance().startTask(deviceAddTask);

            Logger.debug("Core_DeviceAddManager initiateDeviceAdd() : Device add call initiated: " + deviceAddInProgress);
        } else {
            Logger.debug("Core_DeviceAddManager initiateDeviceAdd() : Device Add is already in progress cannot schedule another one");
        }
    }

    /**
     * While a call is running, the token is only flagged as pending. This method never clears
     * fcmTokenPending.
     */
    public void registerFcmToken2(Context context) {

        if (deviceAddInProgress) {
            Logger.debug("Core_DeviceAddManager registerFcmToken() : Device add in progress"
                    + " will send FCM token to server after current request completes.");
            fcmTokenPending = true;
        } else {
            Logger.debug("Core_DeviceAddManager registerFcmToken() : Initiating request for sending FCM token to server.");
            initiateDeviceAdd2(context);
        }
    }

    /**
     * Same rule as registerFcmToken2, but it sets oemTokenPending.
     */
    public void registerOemPushToken2(Context context) {
        if (deviceAddInProgress) {
            Logger.debug("Core_DeviceAddManager registerOemPushToken() : Device add is in progress"
                    + " will send token to server after current request is completed");
            this.oemTokenPending = true;
        } else {
            Logger.debug("Core_DeviceAddManager registerOemPushToken() : Initiating request for sending oem token to server.");
            initiateDeviceAdd2(context);
        }
    }

    /** A new Mi push token: sent with a device add like any OEM token. */
    public void registerDevice(Context context) {
        registerOemPushToken2(context);
    }

}
