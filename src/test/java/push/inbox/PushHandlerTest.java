/*
 * Tests push handling under Robolectric by sending payloads into the app's Firebase messaging
 * service or straight into PushHandler. The tests then read back what the payloads produce:
 * notifications on the shadow NotificationManager, campaigns in the PushDAO inbox, extras in the
 * notifications' pending intents, and toasts. The rich-push test also follows a tap through
 * PushTracker and polls the backend's state.json until the click event shows up there. Every test
 * ends with resetLayer, so the layer state from startLayer does not carry over.
 */
package push.inbox;

import static app.dispatch.ActivityLifecycleTrackerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alvorio.dailyhoroscope.service.AppFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.moengage.pushbase.activities.PushTracker;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.dispatch.ActivityLifecycleTrackerTest;
import app.dispatch.Dispatcher;
import app.push.inbox.PushDAO;

@RunWith(RobolectricTestRunner.class)
public class PushHandlerTest {

    @After
    public void tearDown() {
        ActivityLifecycleTrackerTest.resetLayer();
    }

    @Test
    public void engagementPushIsShownAndStoredOncePerCampaign() throws Exception {
        Context context = ActivityLifecycleTrackerTest.startLayer();
        // setupService builds the service and runs its onCreate, so the test can call
        // onMessageReceived on it directly.
        AppFirebaseMessagingService service = Robolectric.setupService(AppFirebaseMessagingService.class);
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm").addData("push_from", "moengage")
                .addData("gcm_campaign_id", "C1").addData("gcm_title", "Daily prediction")
                .addData("gcm_alert", "Today's prediction is ready.").build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(message);
        // The notification is already counted right after the call returns, but the inbox write is
        // not, which is why the loop below polls.
        assertEquals(1, shadowOf(manager).size());
        // Polls at most 100 times with 100 ms between tries, about ten seconds; after that the
        // loop ends quietly and the assertion below decides.
        for (int i = 0; i < 100 && !PushDAO.getInstance().doesCampaignExists2(context, "C1"); i++) Thread.sleep(100);
        assertTrue(PushDAO.getInstance().doesCampaignExistInInbox2(context, "C1"));

        // the same campaign again is dropped
        manager.cancelAll();
        // C1 is already stored, so this second delivery posts nothing; cancelAll above cleared the
        // first notification, so a count of 0 shows nothing new went up.
        service.onMessageReceived(message);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void appPushesOfTwoCategoriesOpenTheirOwnPages() throws Exception {
        // No startLayer here; these messages carry category_id and message keys but no push_from
        // key.
        AppFirebaseMessagingService service = Robolectric.setupService(AppFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm").addData("category_id", "0")
                .addData("message", "Your weekly horoscope").addData("list_position", "1").build());
        Thread.sleep(5);
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm").addData("category_id", "5")
                .addData("message", "New astrology article").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Set<String> opened = new HashSet<>();
        // Gathers the category_id extra from each notification's content intent; the set {0, 5}
        // shows both categories reached a shown notification, each with its own extra.
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            opened.add(shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("category_id"));
        }
        assertEquals(new HashSet<>(Arrays.asList("0", "5")), opened);
    }

    @Test
    public void richCouponPushGetsItsTemplateViewsAndItsTapIsTrackedAndShowsTheCode() throws Exception {
        Context context = ActivityLifecycleTrackerTest.startLayer();
        Map<String, String> data = new HashMap<>();
        data.put("push_from", "moengage");
        data.put("gcm_campaign_id", "C2");
        data.put("gcm_title", "Weekly report");
        data.put("gcm_alert", "Your week ahead.");
        // moeFeatures is a JSON string: a template named weekly with stylizedBasic collapsed and
        // expanded layouts, and a default action of type coupon with the value WEEK10.
        data.put("moeFeatures", "{\"richPush\":{\"templateName\":\"weekly\",\"defaultText\":{\"title\":\"Weekly report\","
                + "\"message\":\"Your week ahead.\"},\"collapsed\":{\"type\":\"stylizedBasic\",\"bgColor\":\"#FFEEDD\"},"
                + "\"expanded\":{\"type\":\"stylizedBasic\"},\"defaultAction\":[{\"actionType\":\"coupon\",\"value\":\"WEEK10\"}]}}");
        // Unlike the first test, this one skips the messaging service and gives the data map to
        // PushHandler directly.
        PushHandler.getInstance().handlePushPayload(context, data);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) expects at least one posted notification; with none, the list access throws.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Both views being set means both the collapsed and the expanded template layouts were
        // built.
        assertNotNull(notification.contentView);
        assertNotNull(notification.bigContentView);
        // the default action became the coupon dialog of the payload the template's intents carry
        assertEquals("WEEK10", shadowOf(notification.deleteIntent).getSavedIntent().getStringExtra("gcm_coupon_code"));

        // the tap lands on the template's view, whose click opens the push tracker
        notification.contentView.apply(context, null).performClick();
        // The click only records the started intent on the shadow application, so the test takes
        // that intent and creates the activity itself.
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // it finishes in onCreate, so Android starts it no further
        Robolectric.buildActivity(PushTracker.class, tapped).create();
        // Each check idles the main looper first, so work posted there, such as the toast, runs
        // before the toasts are counted; exactly one toast is expected.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowToast.shownToastCount() == 1;
        });
        assertEquals("Coupon code WEEK10 copied", ShadowToast.getTextOfLatestToast());
        // the click goes out with an upload (an earlier test's periodic flush may take it first)
        await(() -> {
            // flushData runs again on every poll, so queued events keep being sent until the click
            // appears in the record.
            Dispatcher.getInstance(context).flushData();
            return reported("NOTIFICATION_CLICKED_MOE", "\"C2\"");
        });
    }

    /** Whether the engagement server's record (the backend stand-in's state.json) holds the event with the given text. */
    private static boolean reported(String event, String text) {
        // Reads state.json from the BACKEND_DIR environment directory, or from /tmp/horo-backend
        // when that variable is unset, and parses its events array.
        try {
            JSONArray events = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getenv().getOrDefault("BACKEND_DIR",
                    "/tmp/horo-backend"), "state.json")), StandardCharsets.UTF_8)).getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                JSONObject reported = events.getJSONObject(i);
                // attrs is read with optString and matched as text, so passing the quoted id "C2"
                // keeps it from matching a longer id such as C20.
                if (event.equals(reported.optString("name")) && reported.optString("attrs").contains(text)) return true;
            }
        } catch (Exception e) {
            // not written yet, or being written
        }
        // A missing or half-written file counts as not reported, so callers just poll again.
        return false;
    }
}
