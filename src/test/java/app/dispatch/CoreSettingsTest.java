/*
 * Checks CoreSettings.parseConfig on a config with short keys: state strings, seconds turned into
 * milliseconds, defaults kept for absent keys, and rejection of a whole config when one value has
 * the wrong type.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreSettingsTest {

    @Test
    public void parsesStatesScalesSecondsAndKeepsDefaults() throws Exception {
        CoreSettings s = CoreSettings.parseConfig(new JSONObject(
                "{\"a_s\":\"blocked\",\"i_s\":\"maybe\",\"m_s_t\":0,\"d_s_r_i\":60,\"p_f_t\":60,\"f_e\":[\"A\"],\"b_uid_r\":[\"\",\"^x\"]}"));
        // "blocked" switches the app off, while the unknown "maybe" leaves in-app enabled.
        assertFalse(s.isAppEnabled);
        assertTrue(s.isInAppEnabled);
        assertEquals(Defaults.pushAmpSyncDelay, s.pushAmpSyncDelay);
        // The same 60 becomes 60000 for dataSyncRetryInterval but stays 60 for periodicFlushTime.
        assertEquals(60000L, s.dataSyncRetryInterval);
        assertEquals(60L, s.periodicFlushTime);
        assertTrue(s.flushEvents.contains("A"));
        // Of the two patterns, the empty string is dropped, leaving one.
        assertEquals(1, s.blockedUniqueIdRegex.size());
        assertEquals(Defaults.sessionInActiveTime, s.sessionInActiveTime);
    }

    @Test
    public void wrongTypeRejectsTheWholeConfig() throws Exception {
        // A string where a number belongs makes parseConfig return null rather than a partial
        // config.
        assertNull(CoreSettings.parseConfig(new JSONObject("{\"e_b_c\":\"many\"}")));
    }
}
