package com.moengage.pushamp;

import android.content.Context;

import app.task.TaskManager;
import push.sync.task.SyncTask;
import sdk.push.amp.PushAmpManager;

import com.moengage.core.pushamp.PushAmpHandler;

/**
 * The push-amp module as the layer loads it by name: schedules the background sync and runs the
 * foreground one.
 */
public class PushAmpHandlerImpl implements PushAmpHandler {

    @Override
    public void scheduleServerSync(Context context) {
        PushAmpManager.getInstance().getController(context).scheduleServerSync(context);
    }

    @Override
    public void foregroundServerSync(Context context, boolean isAppOpen) {
        TaskManager.getInstance().addTaskToQueue(new SyncTask(context, isAppOpen, null));
    }
}
