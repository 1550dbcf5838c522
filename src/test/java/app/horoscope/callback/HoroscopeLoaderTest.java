/*
 * Runs HoroscopeLoader's two fetches for a saved profile, each waiting until the Listener receives
 * a status. The prediction test checks the returned JSON for sun sign, moon sign and numerology,
 * and the dates the loader stores in Prefs. The chart test checks that the calculation HTML lands
 * in DailyHoroscopeDatabase and that CalculationDetails shows that stored page in the matching
 * tab. saveProfile is public and static so other screens' tests can store the same profile.
 */
package app.horoscope.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.calculation.detail.CalculationFragment;
import app.content.DailyHoroscopeDatabase;
import app.model2.NotificationRecord;
import app.prefs.Prefs;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.calculations.view.CalculationDetails;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Daily predictions and chart calculations from the backend stand-in (stubs/backend, started by start.sh). */
@RunWith(RobolectricTestRunner.class)
public class HoroscopeLoaderTest {

    /**
     * One object serves as both the loader's result listener and its status listener, so a single
     * await covers either fetch.
     */
    static class Listener implements HoroscopeLoader.ResultListener, HoroscopeListener {
        String result, status;

        @Override public void onResult(String result) { this.result = result; }
        @Override public void onStatus(String status) { this.status = status; }
    }

    /**
     * Made fresh in setUp before each test, with the profile already saved.
     */
    AppCompatActivity activity;

    /** A profile born 15-08-1990 10:30 at Kochi (moon in Vrishabha, birth number 6). */
    public static NotificationRecord saveProfile(Context context) {
        // Each field is set before insertUser, because saveUserPreferences then stores this record
        // as the current profile.
        NotificationRecord profile = new NotificationRecord();
        profile.userName = "Anu";
        profile.userDob = "15-08-1990";
        profile.userTob = "10:30:00";
        profile.defaultValue = "Female";
        profile.userPlace = "Kochi";
        // The JSON repeats the visible fields and adds the coordinates and time zone the server
        // needs to build the chart.
        profile.userPlaceJson = "{\"name\":\"Anu\",\"dob\":\"15-08-1990\",\"tob\":\"10:30:00\",\"gender\":\"Female\",\"place_name\":\"Kochi\","
                + "\"timeCorrection\":\"0\",\"latitude_deg\":\"9\",\"latitude_min\":\"58\",\"lat_dir\":\"N\",\"longitude_deg\":\"76\","
                + "\"longitude_min\":\"16\",\"long_dir\":\"E\",\"time_zone\":\"05.30E\"}";
        // The value insertUser returns is kept as the record's timestamp.
        profile.timestamp = new DailyHoroscopeDatabase(context).insertUser(profile);
        AppUtils.saveUserPreferences(context, profile);
        return profile;
    }

    /**
     * Polls up to 300 times at 50 ms, about 15 s, idling the looper first so a callback posted to
     * the main thread can set status; on timeout it returns quietly and the status assertion
     * fails.
     */
    static void await(Listener listener) throws InterruptedException {
        for (int i = 0; i < 300 && listener.status == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        saveProfile(activity);
    }

    @Test
    public void todaysPredictionsComeFromTheServerAndTheWeekIsStored() throws Exception {
        Listener listener = new Listener();
        // Sign value "5" goes in with an empty moon sign, so the server works the moon sign out
        // itself.
        new HoroscopeLoader(listener).fetchPredictions(activity, null, "5", "");
        await(listener);

        assertEquals("success", listener.status);
        JSONObject today = new JSONObject(listener.result);
        JSONObject sun = today.getJSONObject("sunsign");
        assertEquals("5", sun.getString("Value"));
        // dayAfter(0) is today's date in the loader's own format.
        assertEquals(HoroscopeLoader.dayAfter(0), sun.getString("date"));
        assertTrue(sun.getString("Prediction"), sun.getString("Prediction").contains("For Leo"));
        // no moon sign given: the server takes it from the birth chart
        assertTrue(today.getJSONObject("moonsign").getString("Prediction").contains("moon sign Vrishabha"));
        assertTrue(today.getString("numerology"), today.getString("numerology").startsWith("Birth number 6"));
        // endDate is six days on, making a stored week of seven days counting today.
        assertEquals(HoroscopeLoader.dayAfter(6), Prefs.getString(activity, "endDate"));
        assertEquals(HoroscopeLoader.dayAfter(0), Prefs.getString(activity, "sookshmaPranaDate"));
    }

    @Test
    public void chartIsStoredAndEachCalculationTabShowsItsPage() throws Exception {
        Listener listener = new Listener();
        new HoroscopeLoader(listener).fetchChart(activity, null);
        await(listener);
        assertEquals("chart", listener.status);
        DailyHoroscopeDatabase db = new DailyHoroscopeDatabase(activity);
        // The rasi entry is stored as an HTML table row per planet.
        assertTrue(db.getCalculationValue("rasi").contains("<td>Moon</td><td>Vrishabha</td>"));

        // the grid's "Navamsa" cell (2) opens the tabs at page 1
        Intent intent = new Intent(activity, CalculationDetails.class)
                .putExtra("calculationTitle", "Navamsa").putExtra("selectedPosition", 1);
        CalculationDetails details = Robolectric.buildActivity(CalculationDetails.class, intent).setup().get();
        CalculationFragment navamsa = null;
        // Every attached fragment is scanned, and the one whose index argument is 2 is taken,
        // since order in the fragment list is not relied on.
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof CalculationFragment && f.getArguments().getInt("index") == 2) navamsa = (CalculationFragment) f;
        }
        assertNotNull("no Navamsa page", navamsa);
        // Robolectric's WebView shadow records the last data passed to loadDataWithBaseURL, which
        // must equal the stored navamsa page.
        String page = shadowOf(navamsa.webView).getLastLoadDataWithBaseURL().data;
        assertEquals(db.getCalculationValue("navamsa"), page);
        assertTrue(page.contains("<h3>Navamsa</h3>"));
    }
}
