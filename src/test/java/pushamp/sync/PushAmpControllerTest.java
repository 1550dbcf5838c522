/*
 * Tests the scheduled push amp sync. runScheduledSync starts the job service, waits for
 * TaskManager's queue to drain, and returns the stored last_message_sync time. With no earlier
 * sync, the server's PA1 message must be both posted as a notification and stored in the inbox.
 * When a later last sync time is stored first, nothing must be posted or stored. Each test gets a
 * fresh layer from setUp, which tearDown resets.
 */
package pushamp.sync;

import static app.dispatch.ActivityLifecycleTrackerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.moengage.pushamp.PushAmpSyncJob;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dispatch.ActivityLifecycleTrackerTest;
import app.dispatch.PrivacyStore;
import app.push.inbox.PushDAO;
import app.task.TaskManager;

/** Needs the backend stand-in (https://sdk.engagement.example/). */
@RunWith(RobolectricTestRunner.class)
public class PushAmpControllerTest {
    private Context context;
    private NotificationManager manager;

    @Before
    public void setUp() throws InterruptedException {
        context = ActivityLifecycleTrackerTest.startLayer();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        ActivityLifecycleTrackerTest.resetLayer();
    }

    private long runScheduledSync() throws InterruptedException {
        // onStartJob is given null parameters; a true return means the job goes on working after
        // the call returns, so the method waits afterwards.
        assertTrue(Robolectric.setupService(PushAmpSyncJob.class).onStartJob(null));
        // Gives the job time to queue its tasks, so the empty-queue check below is not met too
        // early.
        Thread.sleep(200);
        // Waits at most 100 times 100 ms; on timeout it returns whatever time is stored by then.
        for (int i = 0; i < 100 && !TaskManager.getInstance().queuedTags.isEmpty(); i++) Thread.sleep(100);
        return PrivacyStore.getInstance(context).getPreferences().getLong("last_message_sync", 0);
    }

    @Test
    public void scheduledSyncShowsTheServersInboxMessage() throws Exception {
        // Milliseconds since the epoch; the bound only shows that the sync stored a current
        // timestamp instead of the default 0.
        assertTrue(runScheduledSync() > 1700000000000L);
        // the inbox write is queued, the notification goes up on the sync's thread: either may come first
        await(() -> shadowOf(manager).size() > 0 && PushDAO.getInstance().doesCampaignExistInInbox2(context, "PA1"));
        assertTrue(PushDAO.getInstance().doesCampaignExistInInbox2(context, "PA1"));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Daily prediction", shadowOf(shown).getContentTitle().toString());
    }

    @Test
    public void messagesOlderThanTheLastSyncAreNotFetchedAgain() throws Exception {
        // commit writes synchronously, so the job sees this value; it is one millisecond above the
        // bound used in the first test.
        PrivacyStore.getInstance(context).getPreferences().edit().putLong("last_message_sync", 1700000000001L).commit();
        // The stored time still moves past the preset value, which shows the sync ran even though
        // it brought nothing new.
        assertTrue(runScheduledSync() > 1700000000001L);
        Thread.sleep(300);
        assertEquals(0, shadowOf(manager).size());
        assertFalse(PushDAO.getInstance().doesCampaignExists2(context, "PA1"));
    }
}
