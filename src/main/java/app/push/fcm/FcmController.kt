/*
 * Gets the device's Firebase push token and hands it to TokenProcessor with the tag "MoE",
 * retrying until it succeeds. fetchPushToken either asks Firebase for a token for the configured
 * sender id on a TaskManager worker, or waits on the default instance-id task. Every empty result
 * or failure calls scheduleTokenRetry, which runs fetchPushToken again on a one-thread scheduler.
 * onAppBackground shuts that scheduler down, and the next retry builds a new one. handleNewToken
 * sends tokens pushed by Firebase through the same isPushEnabled gate, and notifyMessage only
 * makes sure MoEFireBaseHelper.instance exists.
 */
package app.push.fcm

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.dispatch.SdkConfig
import app.task.TaskAction
import app.task.TaskManager
import app.dispatch.Logger
import app.dispatch.ListenerRegistry
import app.dispatch.AttributeParser
import app.sdk.dispatch.listeners.AppBackgroundListener
import common.helper.CommonHelper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.RemoteMessage
import com.moe.pushlibrary.MoEHelper
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Created only through getInstance. Each construction adds itself to the app-background listeners.
 */
class FcmController private constructor() : AppBackgroundListener {
    /**
     * Shared by scheduleTokenRetry and onAppBackground. scheduleTokenRetry creates it lazily, or
     * again after a shutdown, and onAppBackground shuts it down. It stays null until the first
     * retry.
     */
    private var scheduler: ScheduledExecutorService? = null
    private val TAG: String = "FCM_4.1.01_FcmController"

    init {
        ListenerRegistry.getInstance().appBackgroundListeners.add(this)
    }

    // called when the app goes to the background: stops the retry scheduler
    override fun onAppBackground(context: Context) {
        try {
            Logger.debug("$TAG goingToBackground() : Will shutdown scheduler.")
            val scheduledExecutorService = scheduler
            // shutdownNow also drops retries that are still waiting out their delay, so no queued
            // token request runs after the app has gone to the background.
            if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown) {
                scheduler?.shutdownNow()
            }
        } catch (e: Exception) {
            CommonHelper.logError(TAG, " goingToBackground() : ", e)
        }
    }

    fun fetchPushToken(context: Context) {
        try {
            Logger.debug("$TAG getPushToken() : Will try to register for push.")
            // When push is disabled nothing is requested and no retry is scheduled; this is the
            // check that ends the retry loop.
            if (!isPushEnabled(context)) {
                return
            }

            // Chooses between a token for the configured sender id SdkConfig.getInstance().pushConfig.senderId and the default app
            // registration below.
            if (!AttributeParser.isNullOrEmpty(SdkConfig.getInstance().pushConfig.senderId)) {
                Logger.debug("$TAG getPushToken() : Sender-id is set by the client, will use it for push token registration.")
                TaskManager.getInstance()
                    .runOnExecutor(object : TaskAction {
                        override fun execute() {
                            try {
                                // The sender id is read again on the worker thread instead of
                                // being captured from the check above.
                                val senderId =
                                    SdkConfig.getInstance().pushConfig.senderId
                                var token: String? = null
                                if (senderId != null) {
                                    // getToken blocks until Firebase answers, which is why this
                                    // branch runs on TaskManager's executor and not on the
                                    // caller's thread.
                                    token =
                                        FirebaseInstanceId.getInstance()
                                            .getToken(senderId, "FCM")
                                }
                                // Each empty token or exception schedules one more attempt.
                                // Retries therefore repeat until a token arrives, push is
                                // disabled, or MoEHelper.isAppInBackground() is true.
                                if (AttributeParser.isNullOrEmpty(token)) {
                                    Logger.error("$TAG processPushTokenForSenderId() : Empty token returned. Scheduling a retry.")
                                    scheduleTokenRetry(context)
                                } else {
                                    Logger.debug("$TAG processPushTokenForSenderId() : Token: $token")
                                    TokenProcessor.processToken(context, token, "MoE")
                                }

                            } catch (e: Exception) {
                                Logger.errorWithThrowable("$TAG processPushTokenForSenderId() : ", e)
                                scheduleTokenRetry(context)
                            }
                        }
                    })
            } else {
                Logger.debug("$TAG getPushToken() : Regular app registration.")
                val firebaseInstanceId = FirebaseInstanceId.getInstance()
                // instanceId returns a Task and the listener runs when it completes, on the main
                // thread by default. This method therefore returns before any token is known.
                firebaseInstanceId.instanceId
                    .addOnCompleteListener(object : OnCompleteListener<InstanceIdResult>{
                        override fun onComplete(task: Task<InstanceIdResult>) {
                            try {
                                // A failed task carries its cause in task.exception, which is
                                // logged before the retry is scheduled.
                                if (!task.isSuccessful) {
                                    Logger.errorWithThrowable("$TAG onComplete() : Task<InstanceIdResult> failed. ", task.exception)
                                    scheduleTokenRetry(context)
                                    return
                                }

                                val instanceIdResult = task.result
                                var token: String? = null
                                if (instanceIdResult != null) {
                                    token = instanceIdResult!!.token
                                }
                                if (AttributeParser.isNullOrEmpty(token)) {
                                    scheduleTokenRetry(context)
                                    return
                                }
                                TokenProcessor.processToken(context, token, "MoE")
                            } catch (e: Exception) {
                                CommonHelper.logError(TAG, " onComplete() : ", e)
                                scheduleTokenRetry(context)
                            }
                        }
                    })
            }

        } catch (e: Exception) {
            // Only errors raised while starting a request land here. Failures inside the worker or
            // the listener are caught in their own blocks, and those schedule a retry.
            CommonHelper.logError(TAG, " getPushToken() : ", e)
        }

    }

    /**
     * A token is dropped when push is disabled or the token is null or blank. Exceptions are logged and
     * not rethrown.
     */
    fun handleNewToken(context: Context, token: String?) {
        try {
            if (!isPushEnabled(context)) {
                Logger.error("$TAG onNewToken() : Ignoring token as MoEngage is not registering for push")
                return
            }
            // isNullOrBlank also rejects a token made only of whitespace, such as a single space.
            if (token.isNullOrBlank()) {
                Logger.error("$TAG onNewToken() : Generated token is empty, returning")
                return
            }
            TokenProcessor.processToken(context, token, "MoE")
        } catch (e: Exception) {
            CommonHelper.logError(TAG, " onNewToken() : ", e)
        }

    }

    /**
     * Ensures MoEFireBaseHelper.instance exists, twice: once in a task posted to the main looper
     * and once right away on the calling thread. Both paths, like TokenHandler, use a
     * double-checked lock on the MoEFireBaseHelper class. Whichever path takes the lock first
     * creates the helper, and the check inside the lock lets the later one find it set.
     */
    fun notifyMessage(context: Context, message: RemoteMessage) {
        Handler(Looper.getMainLooper()).post {
            try {
                if (MoEFireBaseHelper.instance == null) {
                    synchronized(MoEFireBaseHelper::class.java) {
                        if (MoEFireBaseHelper.instance == null) {
                            MoEFireBaseHelper.instance = MoEFireBaseHelper()
                        }
                    }
                }
            } catch (e: Exception) {
                CommonHelper.logError(TAG, " notifyListeners: Exception: ", e)
            }
        }
        if (MoEFireBaseHelper.instance == null) {
            synchronized(MoEFireBaseHelper::class.java) {
                if (MoEFireBaseHelper.instance == null) {
                    MoEFireBaseHelper.instance = MoEFireBaseHelper()
                }
            }
        }
    }

    private fun scheduleTokenRetry(context: Context) {
        // No retry is scheduled while MoEHelper.isAppInBackground() is true.
        if (MoEHelper.isAppInBackground()) {
            return
        }
        Logger.debug("$TAG scheduleTokenRegistrationRetry() : Will schedule token registration retry.")
        val scheduledExecutorService = scheduler
        // A shut-down executor rejects new tasks, so after onAppBackground a fresh single-thread
        // scheduler is created here.
        if (scheduledExecutorService == null || scheduledExecutorService.isShutdown) {
            scheduler = Executors.newScheduledThreadPool(1)
        }
        // The retry reruns fetchPushToken. It therefore checks isPushEnabled again and chooses the
        // sender-id or the default path anew.
        val r: Runnable = Runnable {
            Logger.debug("$TAG run() : Will try attempt to register for token.")
            fetchPushToken(context)
        }
        // With a tokenRetryInterval of 30, a failed attempt leads to the next fetchPushToken call
        // 30 seconds later, and each attempt that fails again schedules exactly one more.
        if (scheduler != null) {
            // The delay SdkConfig.getInstance().pushConfig.tokenRetryInterval is taken in seconds.
            scheduler!!.schedule(
                r,
                SdkConfig.getInstance().pushConfig.tokenRetryInterval,
                TimeUnit.SECONDS
            )
        }
    }

    /**
     * True only when SdkConfig.getInstance().pushConfig.fcmPushRegistrationEnabled is set and the repository does not report registration as blocked.
     */
    private fun isPushEnabled(context: Context): Boolean {
        if (SdkConfig.getInstance().pushConfig.fcmPushRegistrationEnabled) {
            // On first use, RepositoryHolder builds the repository from this context.
            if (!RepositoryHolder.getRepository(context).dataSource.isRegistrationBlocked()) {
                return true
            }
        }
        return false
    }

    companion object {
        private var instance: FcmController? = null

        /**
         * Creates the controller on the first call and returns that same object on later calls.
         * The return type is nullable, so callers still unwrap it.
         */
        fun getInstance(): FcmController? {
            if (instance == null) {
                instance = FcmController()
            }
            return instance
        }
    }
}
