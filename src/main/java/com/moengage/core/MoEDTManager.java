package com.moengage.core;

import android.content.Context;

import app.dispatch.Logger;

/**
 * Holds the device trigger module's handler, loaded by class name. It stays null when the module
 * is not in the app, so callers must check it.
 */
public class MoEDTManager {
    public static MoEDTManager instance;
    public DTHandler handler;

    public interface DTHandler {
        void scheduleBackgroundSync(Context context);

        void forceSyncDeviceTriggers(Context context);

        /** A tracked event: shows the device trigger campaign it triggers, if any. */
        void showTriggerIfPossible(Context context, String eventName, org.json.JSONObject attributes);
    }

    public MoEDTManager() {
        try {
            handler = (DTHandler) Class.forName("com.moengage.addon.trigger.DTHandlerImpl").newInstance();
        } catch (Exception e) {
            Logger.debug("MoEDTManager loadHandler() : device trigger module not found.");
        }
    }

    public static MoEDTManager getInstance() {
        if (instance == null) {
            synchronized (MoEDTManager.class) {
                if (instance == null) {
                    instance = new MoEDTManager();
                }
            }
        }
        return instance;
    }
}
