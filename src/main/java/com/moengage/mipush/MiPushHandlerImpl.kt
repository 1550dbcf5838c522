package com.moengage.mipush

import android.content.Context
import app.sdk.dispatch.mipush.MiPushHandler
import mipush.MiPushController

/**
 * The Mi push module as the layer loads it by name: registers with Mi push on app open when the
 * device and the configuration allow it.
 */
class MiPushHandlerImpl : MiPushHandler {

    override fun initMiPushIfRequired(context: Context) {
        MiPushController.InitScheduler(context.applicationContext).run()
    }
}
