package push.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.alvorio.dailyhoroscope.service.AppFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.provider.DataProvider;
import app.data.provider.contract.DataContract;
import app.push.inbox.PushDAO;

@RunWith(RobolectricTestRunner.class)
public class PushHandlerTest {

    @After
    public void tearDown() {
        PushHandler.instance = null;
        PushDAO.instance = null;
    }

    @Test
    public void engagementPushIsShownAndStoredOncePerCampaign() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DataProvider.class, DataContract.getAuthority(context));
        AppFirebaseMessagingService service = Robolectric.setupService(AppFirebaseMessagingService.class);
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm").addData("push_from", "moengage")
                .addData("gcm_campaign_id", "C1").addData("gcm_title", "Daily prediction")
                .addData("gcm_alert", "Today's prediction is ready.").build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(message);
        assertEquals(1, shadowOf(manager).size());
        for (int i = 0; i < 100 && !PushDAO.getInstance().doesCampaignExists2(context, "C1"); i++) Thread.sleep(100);
        assertTrue(PushDAO.getInstance().doesCampaignExistInInbox2(context, "C1"));

        // the same campaign again is dropped
        manager.cancelAll();
        service.onMessageReceived(message);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void richPushGetsItsTemplateViews() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DataProvider.class, DataContract.getAuthority(context));
        Map<String, String> data = new HashMap<>();
        data.put("push_from", "moengage");
        data.put("gcm_campaign_id", "C2");
        data.put("gcm_title", "Weekly report");
        data.put("gcm_alert", "Your week ahead.");
        data.put("moeFeatures", "{\"richPush\":{\"templateName\":\"weekly\",\"defaultText\":{\"title\":\"Weekly report\","
                + "\"message\":\"Your week ahead.\"},\"collapsed\":{\"type\":\"stylizedBasic\",\"bgColor\":\"#FFEEDD\"},"
                + "\"expanded\":{\"type\":\"stylizedBasic\"},\"defaultAction\":[{\"actionType\":\"coupon\",\"value\":\"WEEK10\"}]}}");
        PushHandler.getInstance().handlePushPayload(context, data);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertNotNull(notification.contentView);
        assertNotNull(notification.bigContentView);
        // the default action became the coupon dialog of the payload the template's intents carry
        assertEquals("WEEK10", shadowOf(notification.deleteIntent).getSavedIntent().getStringExtra("gcm_coupon_code"));
    }
}
