package app.dispatch.logout;

import app.dispatch.Logger;

/**
 * Holds the optional module's handler, loaded by class name. It stays null when the module is
 * not in the app, so callers must check it.
 */
public class LogoutManager {
    public static LogoutManager instance;
    public LogoutHandler handler;

    public LogoutManager() {
        try {
            handler = (LogoutHandler) Class.forName("com.moengage.core.LogoutHandlerImpl").newInstance();
        } catch (Exception e) {
            Logger.debug("LogoutManager loadHandler() : module not found.");
        }
    }

    public static LogoutManager getInstance() {
        if (instance == null) {
            synchronized (LogoutManager.class) {
                if (instance == null) {
                    instance = new LogoutManager();
                }
            }
        }
        return instance;
    }
}
