package app.sdk.dispatch.integration;

import app.dispatch.Logger;

/**
 * Holds the optional module's handler, loaded by class name. It stays null when the module is
 * not in the app, so callers must check it.
 */
public class IntegrationManager {
    public static IntegrationManager instance;
    public IntegrationHandler handler;

    public IntegrationManager() {
        try {
            handler = (IntegrationHandler) Class.forName("com.moengage.integration.IntegrationHandlerImpl").newInstance();
        } catch (Exception e) {
            Logger.debug("IntegrationManager loadHandler() : module not found.");
        }
    }

    public static IntegrationManager getInstance() {
        if (instance == null) {
            synchronized (IntegrationManager.class) {
                if (instance == null) {
                    instance = new IntegrationManager();
                }
            }
        }
        return instance;
    }
}
