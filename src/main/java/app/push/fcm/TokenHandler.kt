/*
 * A Runnable that creates MoEFireBaseHelper.instance when it is still null, using the same
 * double-checked lock on the MoEFireBaseHelper class as FcmController.notifyMessage. It logs any
 * exception instead of throwing it.
 */
package app.push.fcm

import app.dispatch.Logger

class TokenHandler(private val TAG: String) : Runnable {
    override fun run() {
        try {
            if (MoEFireBaseHelper.instance == null) {
                synchronized(MoEFireBaseHelper::class.java) {
                    if (MoEFireBaseHelper.instance == null) {
                        MoEFireBaseHelper.instance = MoEFireBaseHelper()
                    }
                }
            }
        } catch (e: Exception) {
            Logger.errorWithThrowable("FCM_4.1.01_TokenHandler notifyListeners: Exception: ", e)
        }
    }
}
