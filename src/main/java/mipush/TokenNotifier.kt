/*
 * A runnable that, when run, makes sure the shared MiPushHelper has been created, using
 * double-checked locking on the helper class, and logs any exception instead of letting it escape.
 */
package mipush

import app.dispatch.Logger

internal class TokenNotifier(private val token: String) : Runnable {

    override fun run() {
        try {
            if (MiPushHelper.instance == null) {
                synchronized(MiPushHelper::class.java) {
                    if (MiPushHelper.instance == null) {
                        MiPushHelper.instance = MiPushHelper()
                    }
                }
            }
            MiPushHelper.instance as MiPushHelper
        } catch (e: Exception) {
            Logger.errorWithThrowable("MiPush_2.1.00_TokenHandler notifyListeners: Exception: ", e)
        }
    }
}
