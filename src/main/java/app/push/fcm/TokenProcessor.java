package app.push.fcm;

import android.content.Context;

import app.dispatch.AttributeParser;
import app.dispatch.Dispatcher;
import app.dispatch.Logger;
import app.dispatch.PrivacyStore;

/**
 * Keeps a new FCM token: a token that differs from the stored one is saved (registration_id,
 * push_service=FCM) and sent to the server with a device add.
 */
public final class TokenProcessor {

    private TokenProcessor() {
    }

    public static synchronized void processToken(Context context, String token, String registeredBy) {
        Logger.debug("FCM_4.1.01_TokenProcessor processToken() : Token: " + token + ", registered by: " + registeredBy);
        if (AttributeParser.isNullOrEmpty(token)) {
            return;
        }
        PrivacyStore store = PrivacyStore.getInstance(context);
        String saved = store.getPreferences().getString("registration_id", "");
        if (token.equals(saved)) {
            Logger.debug("FCM_4.1.01_TokenProcessor processToken() : Token already sent.");
            return;
        }
        store.getPreferences().edit().putString("registration_id", token).putString("push_service", "FCM").apply();
        Dispatcher.getInstance(context).getDeviceAddManager().registerFcmToken2(context);
    }
}
