package com.moengage.mipush

import android.content.Context
import app.sdk.dispatch.mipush.MiPushHandler
import app.task.TaskManager
import mipush.MiPushController

/**
 * The Mi push module as the layer loads it by name: registers with Mi push on app open when the
 * device and the configuration allow it.
 */
class MiPushHandlerImpl : MiPushHandler {

    override fun initMiPushIfRequired(context: Context) {
        // Mi push is switched on by the remote configuration: while its sync runs, as on a first open, try again later
        if (TaskManager.getInstance().queuedTags.contains("SYNC_CONFIG")) {
            MiPushController.scheduleTokenRegistrationRetry2(context.applicationContext)
        } else {
            MiPushController.InitScheduler(context.applicationContext).run()
        }
    }
}
