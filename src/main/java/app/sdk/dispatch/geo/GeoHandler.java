package app.sdk.dispatch.geo;

import android.content.Context;

/** Implemented by the optional module, which GeoManager loads by class name. */
public interface GeoHandler {
    void scheduleBackgroundSync(Context context);

    void updateFenceAndLocation(Context context);
}
