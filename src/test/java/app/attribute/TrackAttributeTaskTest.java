/*
 * Runs TrackAttributeTask directly and counts the user-attribute data points it stores, checking
 * three rules: a unique id matching a blocked pattern stores nothing, an unchanged value is stored
 * once, and a changed unique id comes back in the result instead. setUp swaps in a fresh
 * CoreSettings that blocks ids starting with "test".
 */
package app.attribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.moengage.core.executor.TaskResult;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.provider.contract.DataContract;
import app.dispatch.ActivityLifecycleTrackerTest;
import app.dispatch.CoreSettings;

@RunWith(RobolectricTestRunner.class)
public class TrackAttributeTaskTest {
    private Context context;

    @Before
    public void setUp() throws InterruptedException {
        context = ActivityLifecycleTrackerTest.startLayer();
        // A new CoreSettings replaces any left by earlier tests before the block list is set.
        CoreSettings.instance = new CoreSettings();
        CoreSettings.instance.blockedUniqueIdRegex = Arrays.asList("^test.*");
    }

    @After
    public void tearDown() {
        ActivityLifecycleTrackerTest.resetLayer();
    }

    private int attributeEvents() {
        // Counts datapoints rows whose details mention the user-attribute action;
        // try-with-resources closes the cursor.
        try (Cursor c = context.getContentResolver().query(DataContract.getContentUri(context, "datapoints"), null,
                "details LIKE ?", new String[]{"%EVENT_ACTION_USER_ATTRIBUTE%"}, null)) {
            return c.getCount();
        }
    }

    private TaskResult run(String key, Object value) throws Exception {
        return new TrackAttributeTask(context, new JSONObject().put(key, value), false).execute();
    }

    @Test
    public void blockedUniqueIdIsDropped() throws Exception {
        // "test42" matches ^test.*, so the run must end with j true while no attribute event is
        // stored.
        assertTrue(run("USER_ATTRIBUTE_UNIQUE_ID", "test42").j);
        assertEquals(0, attributeEvents());
    }

    @Test
    public void sameValueWithinCacheTimeIsSentOnce() throws Exception {
        // The repeated "ml" adds nothing, so the count is 1; the new value "en" is stored, raising
        // it to 2.
        run("Language", "ml");
        run("Language", "ml");
        assertEquals(1, attributeEvents());
        run("Language", "en");
        assertEquals(2, attributeEvents());
    }

    @Test
    public void changedUniqueIdForcesLogoutAndHandsTheAttributeBack() throws Exception {
        run("USER_ATTRIBUTE_UNIQUE_ID", "user42");
        // The first id "user42" is stored; this second, different id is the case under test.
        TaskResult result = run("USER_ATTRIBUTE_UNIQUE_ID", "user43");
        // j must be false and k must carry the attribute back with the new id "user43".
        assertFalse(result.j);
        assertEquals("user43", ((JSONObject) result.k).getString("USER_ATTRIBUTE_UNIQUE_ID"));
    }
}
