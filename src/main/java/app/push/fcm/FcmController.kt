package app.push.fcm

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.dispatch.a0
import app.task.d_2
import app.task.e_2
import app.dispatch.n_2
import app.dispatch.q
import app.dispatch.w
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
 * Created only through getInstance. Each construction adds itself to q.a().c.
 */
class FcmController private constructor() : b.k.b.l0.a {
    private var scheduler: ScheduledExecutorService? = null
    private val TAG: String = "FCM_4.1.01_FcmController"

    init {
        q.a().c.add(this)
    }

    // called when the app goes to the background: stops the retry scheduler
    override fun a(context: Context) {
        // shutdownNow drops any pending retry. scheduleTokenRetry builds a new scheduler the next
        // time one is needed.
        try {
            n_2.e("$TAG goingToBackground() : Will shutdown scheduler.")
            val scheduledExecutorService = scheduler
            if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown) {
                scheduler?.shutdownNow()
            }
        } catch (e: Exception) {
            b.c.c.a.a.l0(StringBuilder(), TAG, " goingToBackground() : ", e)
        }
    }

    fun fetchPushToken(context: Context) {
        try {
            n_2.e("$TAG getPushToken() : Will try to register for push.")
            // Nothing is requested while isPushEnabled is false. Every scheduled retry runs this
            // check again.
            if (!isPushEnabled(context)) {
                return
            }

            // Chooses between a token for the configured sender id a0.a().x.c and the default app
            // registration below.
            if (!w.v(a0.a().x.c)) {
                n_2.e("$TAG getPushToken() : Sender-id is set by the client, will use it for push token registration.")
                e_2.e()
                    .d(object : d_2 {
                        override fun execute() {
                            try {
                                val senderId =
                                    a0.a().x.c
                                var token: String? = null
                                // A null sender id leaves token null, which leads to a retry.
                                if (senderId != null) {
                                    token =
                                        FirebaseInstanceId.getInstance()
                                            .getToken(senderId, "FCM")
                                }
                                // Each empty token or exception schedules one more attempt.
                                // Retries therefore repeat until a token arrives, push is
                                // disabled, or MoEHelper.b() is true.
                                if (w.v(token)) {
                                    n_2.b("$TAG processPushTokenForSenderId() : Empty token returned. Scheduling a retry.")
                                    scheduleTokenRetry(context)
                                } else {
                                    n_2.e("$TAG processPushTokenForSenderId() : Token: $token")
                                    TokenProcessor.processToken(context, token, "MoE")
                                }

                            } catch (e: Exception) {
                                n_2.c("$TAG processPushTokenForSenderId() : ", e)
                                scheduleTokenRetry(context)
                            }
                        }
                    })
            } else {
                n_2.e("$TAG getPushToken() : Regular app registration.")
                val firebaseInstanceId = FirebaseInstanceId.getInstance()
                firebaseInstanceId.instanceId
                    .addOnCompleteListener(object : OnCompleteListener<InstanceIdResult>{
                        override fun onComplete(task: Task<InstanceIdResult>) {
                            try {
                                // A failed task, a null result and an empty token all end in a
                                // retry.
                                if (!task.isSuccessful) {
                                    n_2.c("$TAG onComplete() : Task<InstanceIdResult> failed. ", task.exception)
                                    scheduleTokenRetry(context)
                                    return
                                }

                                val instanceIdResult = task.result
                                var token: String? = null
                                if (instanceIdResult != null) {
                                    token = instanceIdResult!!.token
                                }
                                if (w.v(token)) {
                                    scheduleTokenRetry(context)
                                    return
                                }
                                TokenProcessor.processToken(context, token, "MoE")
                            } catch (e: Exception) {
                                b.c.c.a.a.l0(StringBuilder(), TAG, " onComplete() : ", e)
                                scheduleTokenRetry(context)
                            }
                        }
                    })
            }

        } catch (e: Exception) {
            b.c.c.a.a.l0(StringBuilder(), TAG, " getPushToken() : ", e)
        }

    }

    /**
     * A token is dropped when push is disabled or the token is null or blank. Exceptions are logged and
     * not rethrown.
     */
    fun handleNewToken(context: Context, token: String?) {
        try {
            if (!isPushEnabled(context)) {
                n_2.b("$TAG onNewToken() : Ignoring token as MoEngage is not registering for push")
                return
            }
            if (token.isNullOrBlank()) {
                n_2.b("$TAG onNewToken() : Generated token is empty, returning")
                return
            }
            TokenProcessor.processToken(context, token, "MoE")
        } catch (e: Exception) {
            b.c.c.a.a.l0(StringBuilder(), TAG, " onNewToken() : ", e)
        }

    }

    /**
     * Ensures MoEFireBaseHelper.instance exists, both on the calling thread and again on the main
     * thread. The recheck under the class lock means both paths together create at most one
     * instance.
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
                b.c.c.a.a.l0(StringBuilder(), TAG, " notifyListeners: Exception: ", e)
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
        // No retry is scheduled while MoEHelper.b() is true.
        if (MoEHelper.b()) {
            return
        }
        n_2.e("$TAG scheduleTokenRegistrationRetry() : Will schedule token registration retry.")
        val scheduledExecutorService = scheduler
        // A missing or shut-down scheduler is replaced by a new single-thread one, so retries
        // still work after a background shutdown.
        if (scheduledExecutorService == null || scheduledExecutorService.isShutdown) {
            scheduler = Executors.newScheduledThreadPool(1)
        }
        val r: Runnable = Runnable {
            n_2.e("$TAG run() : Will try attempt to register for token.")
            fetchPushToken(context)
        }
        if (scheduler != null) {
            // The delay a0.a().x.k is taken in seconds.
            scheduler!!.schedule(
                r,
                a0.a().x.k,
                TimeUnit.SECONDS
            )
        }
    }

    /**
     * True only when a0.a().x.h is set and the repository does not report registration as blocked.
     */
    private fun isPushEnabled(context: Context): Boolean {
        if (a0.a().x.h) {
            if (!RepositoryHolder.getRepository(context).dataSource.isRegistrationBlocked()) {
                return true
            }
        }
        return false
    }

    companion object {
        private var instance: FcmController? = null

        /**
         * Created on the first call and returned as the same object afterwards.
         */
        fun getInstance(): FcmController? {
            if (instance == null) {
                instance = FcmController()
            }
            return instance
        }
    }
}
