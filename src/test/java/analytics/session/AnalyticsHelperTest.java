package analytics.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.moe.pushlibrary.models.Event;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.model.UserSession;
import app.dispatch.ActivityLifecycleTracker;
import app.dispatch.CoreSettings;
import app.dispatch.Dispatcher;
import app.dispatch.EventRouter;
import app.task.TaskManager;
import app.dispatch.PrivacyStore;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelperTest {

    @Before
    public void waitForAppStart() throws InterruptedException {
        // tasks an earlier test left running (an install event opens a session of its own)
        for (int i = 0; i < 150 && !TaskManager.getInstance().queuedTags.isEmpty(); i++) Thread.sleep(100);
        // screens that earlier tests started and never stopped would count the app as in the foreground
        ActivityLifecycleTracker.getInstance().startedActivities = 0;
    }

    @After
    public void tearDown() {
        AnalyticsHelper.instance = null;
        EventRouter.instance = null;
        PrivacyStore.instance = null;
        Dispatcher.instance = null;
    }

    private String sessionAfterEvent(long idleMillis) {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsHelper helper = AnalyticsHelper.getInstance(context);
        helper.session = new UserSession("s1", "2026-12-15T00:00:00.000Z", null, System.currentTimeMillis() - idleMillis, false);
        helper.onEventTracked(new Event("Button Action", new JSONObject()), context);
        return helper.session.sessionId;
    }

    @Test
    public void eventAfterInactivityStartsANewSession() {
        assertNotEquals("s1", sessionAfterEvent(CoreSettings.getInstance().sessionInActiveTime + 1000));
    }

    @Test
    public void eventWithinInactivityKeepsTheSession() {
        assertEquals("s1", sessionAfterEvent(60 * 1000));
    }
}
