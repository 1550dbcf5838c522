package com.moengage.push;

import app.dispatch.Logger;

/**
 * Holds the push modules' handlers, loaded by class name. Each stays null when its module is not
 * in the app, so callers must check it.
 */
public class PushManager {
    public static PushManager instance;
    public PushHandler pushHandler;
    public PushBaseHandler pushBaseHandler;

    public PushManager() {
        try {
            pushHandler = (PushHandler) Class.forName("com.moengage.firebase.PushHandlerImpl").newInstance();
        } catch (Exception e) {
            Logger.debug("PushManager loadHandler() : FCM module not found.");
        }
        try {
            pushBaseHandler = (PushBaseHandler) Class.forName("com.moengage.pushbase.PushBaseHandlerImpl").newInstance();
        } catch (Exception e) {
            Logger.debug("PushManager loadHandler() : push base module not found.");
        }
    }

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    public PushHandler getPushHandler() {
        return pushHandler;
    }
}
