/*
 * Registers the app with Mi Push when every precondition holds: no privacy opt-out, a matching
 * device manufacturer, Mi Push enabled in both local and remote config, a non-empty app id and
 * key, and a detectable MIUI version. Registration only happens from the app's main process; from
 * any other process the task just logs. Any exception during registration is logged rather than
 * thrown.
 */
package mipush

import android.content.Context
import app.dispatch.AttributeParser
import app.dispatch.Logger
import app.dispatch.PrivacyStore
import app.dispatch.RemoteConfig
import app.dispatch.SdkConfig
import app.task.TaskAction
import com.xiaomi.mipush.sdk.MiPushClient

internal class MiPushInitTask(private val context: Context) : TaskAction {

    override fun execute() {

        val repository = MiPushRepositoryProvider.getRepository(context)
        val privacyStore = PrivacyStore.getInstance(repository.context)

        // The conditions short-circuit from left to right, so the reflective MIUI lookup runs only
        // after the opt-out, manufacturer and local config checks pass.
        val canRegister = !privacyStore.isOptedOut() &&
                "Xiaomi" == AttributeParser.getManufacturer()
                && SdkConfig.getInstance().pushConfig.miConfig.isEnabled && isMiUi()
                && RemoteConfig.getConfig().isMiPushEnabled
                && !AttributeParser.isEmptyString(SdkConfig.getInstance().pushConfig.miConfig.appId)
                && !AttributeParser.isEmptyString(SdkConfig.getInstance().pushConfig.miConfig.appKey)

        if (canRegister) {
            try {
                Logger.debug("MiPush_2.1.00_MiPushController initialiseMiPush() : Will initialise Mi Push if required.")
                if (!MiPushController.isMainProcessRunning(context)) {
                    Logger.debug("MiPush_2.1.00_MiPushController initialiseMiPush() : Mi Push service already running need to re-initialise")
                    // no-op
                } else {
                    // need to register for the mi push
                    Logger.debug("MiPush_2.1.00_MiPushController initialiseMiPush() : Will register for Mi Push")
                    // Passes the application context, so the registration is tied to the
                    // application rather than to the context the task was given.
                    MiPushClient.registerPush(
                        context.applicationContext, SdkConfig.getInstance().pushConfig.miConfig.appId,
                        SdkConfig.getInstance().pushConfig.miConfig.appKey
                    )
                }
            } catch (e: Exception) {
                Logger.errorWithThrowable("MiPush_2.1.00_MiPushController initialiseMiPush() : Exception: ", e)
            }
        } else {
            Logger.debug("MiPush_2.1.00_MiPushController Pre-conditions not met, cannot initialise Mi Push.")
        }
    }

    // Reads the MIUI version through the hidden SystemProperties API.
    private fun isMiUi(): Boolean {
        var miUiVersion: String? = null
        try {
            // SystemProperties is a hidden platform class, so it is loaded by name and its static
            // get(String) is called through reflection. The receiver argument is ignored for a
            // static method.
            val classLoader = MiPushController::class.java.classLoader
            if (classLoader != null) {
                val clazz = classLoader.loadClass("android.os.SystemProperties")
                val method = clazz.getDeclaredMethod("get", String::class.java)
                miUiVersion = method.invoke(clazz, "ro.miui.ui.version.code") as String
            }
        } catch (e: Exception) {
            Logger.error("MiPush_2.1.00_MiPushController getMiUiVersion() : MiUI version not found.")
        }

        Logger.debug(
            "MiPush_2.1.00_MiPushController canRegisterForPush() : Mi-Ui version: "
                    + miUiVersion
        )
        // A missing class or method, or a null result, leaves the version null, and the device is
        // then treated as not MIUI.
        return !AttributeParser.isEmptyString(miUiVersion)
    }
}
