/*
 * Stores a profile, opens DraneliaSettingsActivity, picks spinner positions and taps save. It then
 * checks that draneliaSettingsItem holds the codes at the same positions in each value array, and
 * that a newly opened screen restores those positions.
 */
package app.dranelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.horoscope.callback.HoroscopeLoaderTest;
import app.prefs.Prefs;

import com.alvorio.horoscope.malayalam.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DraneliaSettingsActivityTest {

    @Test
    public void savedChoicesAreStoredAsCodesAndShownOnTheNextOpening() throws Exception {
        // saveProfile stores the user in the database and preferences; a throwaway activity
        // supplies the context.
        HoroscopeLoaderTest.saveProfile(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        DraneliaSettingsActivity screen = Robolectric.buildActivity(DraneliaSettingsActivity.class).setup().get();
        screen.ayanamsaSpinner.setSelection(2);
        screen.sunriseSpinner.setSelection(1);
        screen.bhavaTypeSpinner.setSelection(1);
        screen.astroDaySpinner.setSelection(1);
        // Spinner selections reach their listeners through the main looper, so idling runs them
        // before save reads the choices.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btnsave).performClick();
        // Saving closes the screen.
        assertTrue(screen.isFinishing());

        Resources res = screen.getResources();
        JSONObject codes = new JSONObject(Prefs.getString(screen, "draneliaSettingsItem"));
        // The spinner position indexes the value array directly, so each display array and its
        // value array must stay in the same order.
        assertEquals(res.getStringArray(R.array.ayanamsaValueArray)[2], codes.getString("ayanamsaCode"));
        assertEquals(res.getStringArray(R.array.sunriseValueArray)[1], codes.getString("sunriseCode"));
        assertEquals(res.getStringArray(R.array.bhavaTypeValueArray)[1], codes.getString("bhavaCode"));
        assertEquals(res.getStringArray(R.array.astroDayValueArray)[1], codes.getString("astroDayCode"));

        DraneliaSettingsActivity again = Robolectric.buildActivity(DraneliaSettingsActivity.class).setup().get();
        assertEquals(2, again.ayanamsaSpinner.getSelectedItemPosition());
        assertEquals(1, again.sunriseSpinner.getSelectedItemPosition());
        assertEquals(1, again.bhavaTypeSpinner.getSelectedItemPosition());
        assertEquals(1, again.astroDaySpinner.getSelectedItemPosition());
        // An untouched spinner stays at position 0.
        assertEquals(0, again.gulikanSpinner.getSelectedItemPosition());
    }
}
