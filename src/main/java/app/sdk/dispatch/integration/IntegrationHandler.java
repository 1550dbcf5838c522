package app.sdk.dispatch.integration;

import android.content.Context;

/** Implemented by the optional module, which IntegrationManager loads by class name. */
public interface IntegrationHandler {
    void onAppOpen(Context context);

    void onAppBackground(Context context);
}
