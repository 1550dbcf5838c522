package com.moengage.core.pushamp;

import app.dispatch.Logger;

/**
 * Holds the optional module's handler, loaded by class name. It stays null when the module is
 * not in the app, so callers must check it.
 */
public class PushAmpManager {
    public static PushAmpManager instance;
    public PushAmpHandler handler;

    public PushAmpManager() {
        try {
            handler = (PushAmpHandler) Class.forName("com.moengage.pushamp.PushAmpHandlerImpl").newInstance();
        } catch (Exception e) {
            Logger.debug("PushAmpManager loadHandler() : module not found.");
        }
    }

    public static PushAmpManager getInstance() {
        if (instance == null) {
            synchronized (PushAmpManager.class) {
                if (instance == null) {
                    instance = new PushAmpManager();
                }
            }
        }
        return instance;
    }
}
