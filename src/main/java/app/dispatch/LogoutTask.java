/*
 * Runs the logout sequence in order: the registered logout handler, clearing event routing data,
 * deleting the base file folder, starting a new session, requesting a push token, a new device
 * add, listener callbacks and finally clearing the dispatcher's logoutPending flag. All steps
 * share one try block, so an exception at any step skips every later one, including resetting
 * logoutPending, and is only logged; the task result is returned either way.
 */
package app.dispatch;

import android.content.Context;

import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.executor.TaskResult;
import com.moengage.push.PushHandler;
import com.moengage.push.PushManager;

import java.io.File;

import analytics.session.AnalyticsHelper;
import app.dispatch.listeners.LogoutCompleteListener;
import app.dispatch.logout.LogoutHandler;
import app.dispatch.logout.LogoutManager;
import app.task.BaseTask;

public class LogoutTask extends BaseTask {

    public LogoutTask(Context context) {
        super(context);
    }

    @Override
    public TaskResult execute() {
        try {
            Logger.debug("Core_LogoutTask execute() : Executing Logout task.");

            //send logout callback
            LogoutHandler logoutHandler = LogoutManager.getInstance().handler;
            // With no handler set there is no logout callback, and the remaining steps still run.
            if (logoutHandler != null) {
                logoutHandler.onLogout(this.context);
            }

            //reset data routing
            EventRouter.getInstance(this.context).clearData();

            //delete all persistent file
            FileManager manager = new FileManager(this.context);
            // The folder is deleted only when it exists and is a directory; a plain file at that
            // path is left in place.
            File folder = new File(manager.getBaseFolderPath());
            if (folder.exists() && folder.isDirectory()) {
                manager.deleteRecursively(folder);
            }

            //create new session
            AnalyticsHelper.getInstance(this.context).createSession(this.context, null, MoEHelper.isAppInBackground());

            //initiate token generation
            PushManager pushManager = PushManager.getInstance();
            // Token registration is skipped when no push handler is set.
            PushHandler pushHandler = pushManager.pushHandler;
            if (pushHandler != null) {
                pushHandler.registerForPushToken(this.context);
            }

            //add device again
            Dispatcher dispatcher = Dispatcher.getInstance(this.context);
            DeviceAddManager deviceAddManager = dispatcher.getDeviceAddManager();
            // A running device add is left alone and no second call is started.
            if (deviceAddManager.deviceAddInProgress) {
                Logger.debug("Core_DeviceAddManager registerDevice() : Device add is already in progress, will not make another call.");
            } else {
                deviceAddManager.initiateDeviceAdd2(this.context);
            }

            //notify callbacks
            notifyListeners();

            //reset pending flag
            dispatcher.logoutPending = false;

            Logger.verbose("Completed logout process");

            dispatcher.logoutPending = false;
            Logger.debug("Core_LogoutTask execute() : Completed Logout task");
        } catch (Exception e) {
            Logger.errorWithThrowable("Core_LogoutTask execute() : ", e);
        }
        return this.result;
    }

    //notify system callback
    private void notifyListeners() {
        Logger.debug("Core_MoEDispatcher notifyLogoutCompleteListener() : Notifying listeners");

        // Each listener is called in its own try, so one throwing listener is logged and the rest
        // are still notified.
        for (final LogoutCompleteListener listener : ListenerRegistry.getInstance().logoutCompleteListeners) {
            try {
                listener.onLogoutComplete();
            } catch (Exception e) {
                Logger.errorWithThrowable("Core_MoEDispatcher notifyLogoutCompleteListener() : ", e);
            }
        }
    }

    @Override
    public boolean isUnique() {
        return true;
    }

    @Override
    public String getTag() {
        return "LOGOUT_TASK";
    }

}
