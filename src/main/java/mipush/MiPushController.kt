/*
 * Runs Mi Push setup retries and message hand-off around the app's foreground state. The object
 * registers itself as a lifecycle listener when it is first touched. It shuts its one-thread
 * scheduler down whenever the app goes to the background. scheduleTokenRegistrationRetry2 only
 * schedules while the app is in the foreground, and it rebuilds the scheduler if it was shut down.
 * A scheduled InitScheduler passes a MiPushInitTask to the task manager's executor. Incoming
 * messages are posted to the main thread, where MessageNotifier makes sure the shared MiPushHelper
 * exists.
 */
package mipush

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Process
import app.dispatch.ActivityLifecycleTracker
import app.dispatch.Logger
import app.dispatch.SdkConfig
import app.lifecycle.LifecycleListener
import app.task.TaskManager
import com.xiaomi.mipush.sdk.MiPushMessage
import com.moengage.core.MoEngage
import com.moe.pushlibrary.MoEHelper
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

internal object MiPushController : LifecycleListener {

    private var scheduler: ScheduledExecutorService? = null

    init {
        // Runs once, on first access to the object, so background transitions are only seen after
        // something has used it.
        ActivityLifecycleTracker.getInstance().listeners.add(this)
    }

    override fun goingToBackground() {
        try {
            Logger.debug("MiPush_2.1.00_MiPushController goingToBackground() : Will shutdown scheduler.")
            if (scheduler == null || scheduler?.isShutdown == true) return

            // shutdownNow drops any retry still waiting, so a pending registration attempt never
            // fires after the app leaves the foreground.
            scheduler?.shutdownNow()
        } catch (e: Exception) {
            Logger.errorWithThrowable("MiPush_2.1.00_MiPushController goingToBackground() : ", e)
        }
    }

    fun notifyMessage(context: Context, message: MiPushMessage, notifyType: MiPushAction) {
        // A new main-looper Handler on each call means the notifier always runs on the main
        // thread, whatever thread delivered the message.
        Handler(Looper.getMainLooper()).post(MessageNotifier(notifyType, context, message))
    }

    class InitScheduler(private val context: Context) : Runnable {
        override fun run() {
            Logger.debug("MiPush_2.1.00_MiPushController initMiPushIfRequired() : Will try to initialise Mi Push.")
            val task = MiPushInitTask(context)
            TaskManager.getInstance().runOnExecutor(task)
        }
    }

    class MessageNotifier(
        private val notifyType: MiPushAction,
        private val context: Context,
        private val message: MiPushMessage
    ) : Runnable {

        override fun run() {
            try {
                when (notifyType) {
                    MiPushAction.PASS_THROUGH_MESSAGE -> {
                        // Double-checked locking on the helper class creates the shared helper
                        // lazily; the click branch below repeats the same steps.
                        if (MiPushHelper.instance == null) {
                            synchronized(MiPushHelper::class.java) {
                                if (MiPushHelper.instance == null) {
                                    MiPushHelper.instance = MiPushHelper()
                                }
                            }
                        }
                        MiPushHelper.instance as MiPushHelper
                    }
                    MiPushAction.NOTIFICATION_CLICK -> {
                        if (MiPushHelper.instance == null) {
                            synchronized(MiPushHelper::class.java) {
                                if (MiPushHelper.instance == null) {
                                    MiPushHelper.instance = MiPushHelper()
                                }
                            }
                        }
                        MiPushHelper.instance as MiPushHelper
                    }
                }
            } catch (e: Exception) {
                Logger.errorWithThrowable("MiPush_2.1.00_MiPushController notifyNonMoEngageMessage() : ", e)
            }
        }
    }

    fun scheduleTokenRegistrationRetry2(context: Context) {
        try {
            if (!MoEHelper.isAppInForeground()) return

            Logger.debug("MiPush_2.1.00_MiPushController scheduleTokenRegistrationRetry() : Will schedule token registration retry.")
            // A scheduler shut down by goingToBackground cannot accept new work, so a fresh
            // single-thread one replaces it.
            if (scheduler == null || scheduler?.isShutdown == true) {
                scheduler = Executors.newScheduledThreadPool(1)
            }
            val task = InitScheduler(context)
            // The configured token retry interval is read as seconds. For example, 20 means the
            // init task runs about 20 seconds later.
            scheduler?.schedule(
                task,
                SdkConfig.getInstance().pushConfig.tokenRetryInterval,
                TimeUnit.SECONDS
            )
        } catch (e: Exception) {
            Logger.errorWithThrowable("MiPush_2.1.00_MiPushController scheduleTokenRegistrationRetry() : ", e)
        }
    }

    fun isMainProcessRunning(context: Context): Boolean {
        var result = false
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val infoList = activityManager.runningAppProcesses
        val packageName = context.packageName
        val pid = Process.myPid()
        for (info in infoList) {
            // The current process counts as the main one only when its pid matches and its name
            // equals the package name, since Android names the default process after the package.
            if (info.pid == pid && packageName == info.processName) {
                result = true
                break
            }
        }
        return result
    }
}
