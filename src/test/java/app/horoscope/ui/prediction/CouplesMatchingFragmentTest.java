/*
 * Checks couples matching. The user's own profile and a partner profile go to the server, and the
 * compatibility result page must open with both of them. The partner is a second saved profile,
 * loaded back from the database and then renamed. The user's profile is expected on the G side and
 * the partner on the B side of the JSON request. The rendered HTML must name both people.
 */
package app.horoscope.ui.prediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.content.DailyHoroscopeDatabase;
import app.horoscope.callback.HoroscopeLoaderTest;
import app.model2.NotificationRecord;
import app.util.AppConstants;

import com.alvorio.dailyhoroscope.view.compatibility.CompatibilityWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Couples matching against the backend stand-in (stubs/backend, started by start.sh). */
@RunWith(RobolectricTestRunner.class)
public class CouplesMatchingFragmentTest {

    @Test
    public void compatibilityPostsBothProfilesAndShowsTheResult() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HoroscopeLoaderTest.saveProfile(activity);
        // Calling saveProfile a second time gives a record whose timestamp looks it up in the
        // database; its fields are then changed, so it differs from the first profile.
        NotificationRecord partner = new DailyHoroscopeDatabase(activity).getUser(HoroscopeLoaderTest.saveProfile(activity).timestamp);
        partner.userName = "Ravi";
        partner.userDob = "02-03-1988";
        partner.defaultValue = "Male";
        CouplesMatchingFragment fragment = new CouplesMatchingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The shared static AppConstants.pendingText is set before selectProfile runs; the
        // assertions below expect the selected profile on the B side.
        AppConstants.pendingText = "Partner";
        CouplesMatchingFragment.selectProfile(fragment, partner);

        fragment.openCompatibility();
        Intent result = null;
        // Polls up to 300 × 50 ms, because the result page opens only after the server replies.
        for (int i = 0; i < 300 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            result = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("no result opened", result);
        assertEquals(CompatibilityWebView.class.getName(), result.getComponent().getClassName());
        // The request body sent to the server travels in the "input" extra, so its fields can be
        // checked one by one.
        JSONObject input = new JSONObject(result.getStringExtra("input"));
        assertEquals("Ravi", input.getString("BName"));
        assertEquals(1988, input.getInt("BBirthYear"));
        assertEquals("Anu", input.getString("GName"));
        String html = result.getStringExtra("data");
        assertTrue(html, html.contains("Porutham") && html.contains("Ravi") && html.contains("Anu"));
    }
}
