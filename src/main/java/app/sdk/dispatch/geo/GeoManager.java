package app.sdk.dispatch.geo;

import app.dispatch.Logger;

/**
 * Holds the optional module's handler, loaded by class name. It stays null when the module is
 * not in the app, so callers must check it.
 */
public class GeoManager {
    public static GeoManager instance;
    public GeoHandler handler;

    public GeoManager() {
        try {
            handler = (GeoHandler) Class.forName("com.moengage.geofence.GeoHandlerImpl").newInstance();
        } catch (Exception e) {
            Logger.debug("GeoManager loadHandler() : module not found.");
        }
    }

    public static GeoManager getInstance() {
        if (instance == null) {
            synchronized (GeoManager.class) {
                if (instance == null) {
                    instance = new GeoManager();
                }
            }
        }
        return instance;
    }
}
