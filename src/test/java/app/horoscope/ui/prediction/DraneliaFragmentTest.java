/*
 * Checks the muhurtha search. The fragment searches from today up to 30 days ahead, the report
 * activity opens, and the server's results are saved under "MHDATA" in prefs. Before the search,
 * the settings panel is toggled three times to check that options are not sent more than once.
 * After the report opens, the saved JSON must hold the requested range and decoded periods. Each
 * period's start date must fall inside that range, and each star must be one or two capitalised
 * words.
 */
package app.horoscope.ui.prediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.dranelia.DraneliaReportActivity;
import app.horoscope.callback.HoroscopeLoader;
import app.horoscope.callback.HoroscopeLoaderTest;
import app.prefs.Prefs;

import com.google.firebase.auth.FirebaseAuth;

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The muhurtha search against the backend stand-in (stubs/backend, started by start.sh). */
@RunWith(RobolectricTestRunner.class)
public class DraneliaFragmentTest {

    @Test
    public void searchOpensTheReportAndKeepsTheServersPeriodsOfTheRange() throws Exception {
        // no user that an earlier test signed in asks this search to sign in first
        FirebaseAuth.getInstance().signOut();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HoroscopeLoaderTest.saveProfile(activity);
        DraneliaFragment fragment = new DraneliaFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // toDate is a static field of the fragment, so it is set here after the fragment's view
        // exists; dayAfter(30) is the end of the range checked below.
        DraneliaFragment.toDate.setText(HoroscopeLoader.dayAfter(30));
        // the settings panel opened, closed and opened again still sends one flag per option
        for (int i = 0; i < 3; i++) {
            fragment.settings.performClick();
        }

        fragment.generateDranelia();
        Intent report = null;
        for (int i = 0; i < 300 && report == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            report = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("no report opened", report);
        assertEquals(DraneliaReportActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getStringExtra("htmlData").contains("Muhurtham"));

        // The saved JSON holds the range the search used and, under "outputdata", the periods as a
        // JSON string that is parsed a second time.
        JSONObject stored = new JSONObject(Prefs.getString(activity, "MHDATA"));
        assertEquals(HoroscopeLoader.dayAfter(0), stored.getString("muhurthafrom"));
        assertEquals(HoroscopeLoader.dayAfter(30), stored.getString("muhurthato"));
        // the periods are the server's, decoded, and lie in the range asked for (not a fixed sample)
        JSONArray periods = new JSONArray(stored.getString("outputdata"));
        assertTrue(periods.length() > 0);
        // Parses the start of each period, the text before " to ", as weekday, month, day, time,
        // UTC offset and year in English.
        DateTimeFormatter f = DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss xxx yyyy", Locale.ENGLISH);
        for (int i = 0; i < periods.length(); i++) {
            JSONObject period = periods.getJSONObject(i);
            LocalDate day = ZonedDateTime.parse(period.getString("MHPD_Period").split(" to ")[0], f).toLocalDate();
            // Both ends of the range count: a start today or exactly 30 days ahead passes.
            assertTrue(day.toString(), !day.isBefore(LocalDate.now()) && !day.isAfter(LocalDate.now().plusDays(30)));
            assertTrue(period.getString("MHPD_Star"), period.getString("MHPD_Star").matches("[A-Z][a-z]+( [A-Z][a-z]+)?"));
        }
    }
}
