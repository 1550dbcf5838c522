/*
 * Checks both buttons of the language screen. Each stores a language code and a display name, then
 * sends the user onward. With no profile stored, the regional choice leads to the profile form.
 * With a complete profile and server id stored, English leads home and clears the stored reports
 * data.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.horoscope.callback.HoroscopeLoaderTest;
import app.prefs.Prefs;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNew;
import com.alvorio.horoscope.malayalam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** App language: stored, then profile form or home. */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Test
    public void choosingTheRegionalLanguageWithoutAProfileOpensTheProfileForm() {
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // With no selection changed, the next button picks the regional language, stored as "MAL".
        screen.findViewById(R.id.bt_next).performClick();
        assertEquals("MAL", AppUtils.getAppLanguage(screen));
        assertEquals("Malayalam", Prefs.getString(screen, "selectedLanguage"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserAddNew.class.getName(), next.getComponent().getClassName());
        // The form is opened with "from" set to "start".
        assertEquals("start", next.getStringExtra("from"));
    }

    @Test
    public void choosingEnglishWithACompleteProfileClearsLanguageDataAndGoesHome() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HoroscopeLoaderTest.saveProfile(host);
        // A server id and stored reports JSON are set up so the clearing caused by the switch can
        // be observed.
        AppUtils.saveServerUserId(host, "42");
        Prefs.putString(host, "reportsJsonData", "[{\"sku\":\"PR\"}]");
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        screen.findViewById(R.id.bt_english).performClick();
        assertEquals("ENG", AppUtils.getAppLanguage(screen));
        assertEquals("English", Prefs.getString(screen, "selectedLanguage"));
        // The reports JSON reads back as an empty string after the switch to English.
        assertEquals("", Prefs.getString(screen, "reportsJsonData"));
        assertEquals(LauncherActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
