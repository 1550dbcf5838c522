/*
 * Delivers a data message whose moeFeatures entry holds a rich-push template to PushHandler. It
 * then takes the notification that Robolectric's notification manager recorded and checks the
 * extras saved on its content intent. ActivityLifecycleTrackerTest's startLayer supplies the
 * context, and resetLayer undoes it after each test.
 */
package app.push.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dispatch.ActivityLifecycleTrackerTest;
import push.inbox.PushHandler;

@RunWith(RobolectricTestRunner.class)
public class NotificationBuilderTest {

    @After
    public void tearDown() {
        // Runs after every test, so a failed assertion does not leave the layer started for the
        // next one.
        ActivityLifecycleTrackerTest.resetLayer();
    }

    @Test
    public void aTapOnARichCouponPushsNotificationCarriesTheCoupon() throws Exception {
        Context context = ActivityLifecycleTrackerTest.startLayer();
        // The template's default action is a coupon with value FEST20, and the test expects that
        // value on the tap's intent as gcm_coupon_code.
        String template = "{\"richPush\":{\"defaultText\":{\"title\":\"Festival offer\",\"message\":\"A coupon.\"},"
                + "\"collapsed\":{\"type\":\"stylizedBasic\"},\"defaultAction\":[{\"actionType\":\"coupon\",\"value\":\"FEST20\"}]}}";
        // The map stands for the data message's key/value pairs as they reach the handler, and the
        // template travels as a JSON string under moeFeatures.
        PushHandler.getInstance().handlePushPayload(context, Map.of("push_from", "moengage", "gcm_campaign_id", "C3",
                "gcm_title", "Festival offer", "gcm_alert", "A coupon for your next report.", "moeFeatures", template));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only one message is delivered in this test, so the first recorded notification is the
        // one built from it.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // the notification's own tap target (a custom notification's header on Android 12+), not only the template's views
        assertEquals("FEST20", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("gcm_coupon_code"));
        // getStringExtra returns null for a boolean extra, so this passes only if the flag is
        // stored as the string "true".
        assertEquals("true", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("gcm_show_dialog"));
    }
}
