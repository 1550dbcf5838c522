package com.alvorio.dailyhoroscope.view.vedic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.horoscope.callback.HoroscopeLoaderTest;
import app.util.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The vedic horoscope from the backend stand-in (stubs/backend, started by start.sh). */
@RunWith(RobolectricTestRunner.class)
public class VedicHoroscopeTest {

    @Test
    public void horoscopeIsFetchedStoredAndItsSectionsShown() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HoroscopeLoaderTest.saveProfile(activity);
        VedicHoroscope vedic = Robolectric.buildActivity(VedicHoroscope.class).setup().get();
        String stored = null;
        for (int i = 0; i < 300 && (stored == null || stored.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            stored = AppUtils.getCurrentUser(vedic).userHoroscope;
        }
        assertEquals(8, new JSONObject(stored).getJSONArray("section").length());
        // the moon (48.9 deg, Rohini) has a third of its star to cross: the moon dasa's 10 years run 3.3 from birth
        assertTrue(stored, stored.matches("(?s).*Moon dasa 1990-08-15 to 1993-1[12]-.*"));

        // menu cell 2 is the bhava predictions: the section text, then one item per house
        Intent intent = new Intent(vedic, HoroscopeSubView.class).putExtra("SUB-ITEM", 2);
        HoroscopeSubView bhava = Robolectric.buildActivity(HoroscopeSubView.class, intent).setup().get();
        assertEquals(13, bhava.sections.size());
        assertEquals("Bhava predictions", bhava.sections.get(0).title);
        assertTrue(bhava.sections.get(1).content, bhava.sections.get(1).content.startsWith("1st house: Tula"));
        // menu cell 0 is the birth details of this profile
        intent = new Intent(vedic, HoroscopeSubView.class).putExtra("SUB-ITEM", 0);
        HoroscopeSubView birth = Robolectric.buildActivity(HoroscopeSubView.class, intent).setup().get();
        assertTrue(birth.sections.get(0).content, birth.sections.get(0).content.contains("Rasi Vrishabha"));
    }
}
