/*
 * Checks that tracking an event starts a new session only once the configured inactivity time has
 * passed. Each case seeds the helper with session s1, last active a chosen number of milliseconds
 * ago, tracks one event and reads back the session id.
 */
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
import app.dispatch.ActivityLifecycleTrackerTest;
import app.dispatch.CoreSettings;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelperTest {

    @Before
    public void setUp() throws InterruptedException {
        ActivityLifecycleTrackerTest.startLayer();
    }

    @After
    public void tearDown() {
        // Resets the layer started in setUp, so the next test begins from a fresh state.
        ActivityLifecycleTrackerTest.resetLayer();
    }

    private String sessionAfterEvent(long idleMillis) {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsHelper helper = AnalyticsHelper.getInstance(context);
        // Last activity is set idleMillis before now; the other values stay fixed so only the gap
        // varies.
        helper.session = new UserSession("s1", "2026-12-15T00:00:00.000Z", null, System.currentTimeMillis() - idleMillis, false);
        helper.onEventTracked(new Event("Button Action", new JSONObject()), context);
        return helper.session.sessionId;
    }

    @Test
    public void eventAfterInactivityStartsANewSession() {
        // One second past sessionInActiveTime puts the gap over the limit, so the id must no
        // longer be s1.
        assertNotEquals("s1", sessionAfterEvent(CoreSettings.getInstance().sessionInActiveTime + 1000));
    }

    @Test
    public void eventWithinInactivityKeepsTheSession() {
        // A sixty-second gap must keep s1, which holds only while sessionInActiveTime exceeds
        // sixty seconds.
        assertEquals("s1", sessionAfterEvent(60 * 1000));
    }
}
