/*
 * Checks that the messaging service's onNewToken stores a refreshed token in PrivacyStore's
 * preferences only while the push_notification_opt_out flag is false. Storing it also records the
 * push service as FCM and leaves PushManager with a Firebase handler class. The test sets the
 * flag, delivers a token and reads the preference, then clears the flag and delivers the same
 * token again.
 */
package app.push.fcm;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alvorio.dailyhoroscope.service.AppFirebaseMessagingService;
import com.moengage.push.PushManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dispatch.PrivacyStore;

@RunWith(RobolectricTestRunner.class)
public class FcmTokenTest {

    @After
    public void tearDown() {
        // Clears the static instance that getInstance hands out, so a later test does not see this
        // test's store.
        PrivacyStore.instance = null;
    }

    @Test
    public void refreshedTokenIsKeptForTheNextDeviceAddUnlessPushIsOptedOut() {
        Context context = RuntimeEnvironment.getApplication();
        AppFirebaseMessagingService service = Robolectric.setupService(AppFirebaseMessagingService.class);
        PrivacyStore store = PrivacyStore.getInstance(context);
        store.getPreferences().edit().putBoolean("push_notification_opt_out", true).commit();
        service.onNewToken("token-1");
        // With the opt-out set, nothing reaches registration_id, so the read falls back to its
        // empty default.
        assertEquals("", store.getPreferences().getString("registration_id", ""));

        store.getPreferences().edit().putBoolean("push_notification_opt_out", false).commit();
        // The same token is sent again after the flag is cleared, so the stored value can only
        // come from this second call.
        service.onNewToken("token-1");
        assertEquals("token-1", store.getPreferences().getString("registration_id", ""));
        assertEquals("FCM", store.getPreferences().getString("push_service", ""));
        assertEquals("com.moengage.firebase.PushHandlerImpl", PushManager.getInstance().pushHandler.getClass().getName());
    }
}
