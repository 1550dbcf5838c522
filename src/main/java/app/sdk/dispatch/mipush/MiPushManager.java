package app.sdk.dispatch.mipush;

import app.dispatch.Logger;

/**
 * Holds the optional module's handler, loaded by class name. It stays null when the module is
 * not in the app, so callers must check it.
 */
public class MiPushManager {
    public static MiPushManager instance;
    public MiPushHandler handler;

    public MiPushManager() {
        try {
            handler = (MiPushHandler) Class.forName("com.moengage.mipush.MiPushHandlerImpl").newInstance();
        } catch (Exception e) {
            Logger.debug("MiPushManager loadHandler() : module not found.");
        }
    }

    public static MiPushManager getInstance() {
        if (instance == null) {
            synchronized (MiPushManager.class) {
                if (instance == null) {
                    instance = new MiPushManager();
                }
            }
        }
        return instance;
    }
}
