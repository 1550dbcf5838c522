package com.moengage.firebase

import android.content.Context
import app.push.fcm.FcmController
import com.moengage.push.PushHandler

/**
 * The FCM module as PushManager loads it by name: fetches the token and takes a refreshed one.
 */
class PushHandlerImpl : PushHandler {

    override fun registerForPushToken(context: Context) {
        FcmController.getInstance()?.fetchPushToken(context)
    }

    override fun passPushToken(context: Context, token: String) {
        FcmController.getInstance()?.handleNewToken(context, token)
    }
}
