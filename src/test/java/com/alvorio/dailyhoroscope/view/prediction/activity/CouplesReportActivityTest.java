/*
 * One test follows a couples-report purchase end to end. The splash screen is booted first so that
 * products and localized names are stored. Two saved profiles are then written into the
 * preferences the report screen reads, and the test checks that the page loads masked. Next it
 * calls the page's JavaScript bridge, as the page script would, and checks both the cart launch
 * and the cart row in the local database. Each wait is a bounded poll of 100 rounds of 50 ms.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.content.DailyHoroscopeDatabase;
import app.horoscope.callback.HoroscopeLoaderTest;
import app.model2.CartItem;
import app.model2.NotificationRecord;
import app.prefs.Prefs;
import app.util.AppState;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.SplashActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The couples report page and its purchase into the cart. */
@RunWith(RobolectricTestRunner.class)
public class CouplesReportActivityTest {

    @Test
    public void pageOfANewCoupleIsMaskedAndBuyingPutsTheReportInTheCart() throws Exception {
        // the app starts at its splash, which stores the product sets (the couples report is priced by the server) and
        // goes on to its next screen
        AppCompatActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits up to 100 × 50 ms = 5 s until the product set is non-empty and "CU" has a
        // localized name, since getLocalizedString returns the key itself until names are loaded.
        for (int i = 0; i < 100 && (AppUtils.getAppProducts(activity).isEmpty() || AppUtils.getLocalizedString(activity, "CU").equals("CU")); i++) {
            Thread.sleep(50);
        }
        NotificationRecord self = HoroscopeLoaderTest.saveProfile(activity);
        // A second saved profile stands for the partner; its name and defaultValue are then set on
        // the object passed in the intent.
        NotificationRecord partner = HoroscopeLoaderTest.saveProfile(activity);
        partner.userName = "Ravi";
        partner.defaultValue = "Male";
        // The place JSON of each profile goes under the preference keys the report screen reads.
        Prefs.putString(activity, "couplesProfiles", self.userPlaceJson);
        Prefs.putString(activity, "couplesPartnerProfiles", partner.userPlaceJson);
        Prefs.putString(activity, "COUPLESDATA", "{\"poruthamType\":\"1\",\"language\":\"ENG\"}");
        Intent intent = new Intent(activity, CouplesReportActivity.class).putExtra("PROFILEDATA", self).putExtra("PARTNERDATA", partner)
                .putExtra("LANGUAGE", "ENG").putExtra("profileIndex", "0").putExtra("partnerIndex", "1");
        CouplesReportActivity report = Robolectric.buildActivity(CouplesReportActivity.class, intent).setup().get();
        // mask=1 in the loaded URL shows that the page of a new couple is served masked.
        assertEquals("https://apps.astro-service.example/astro-horo/app/couple-horoscope.php?v=2.0.0.6-Mal&lang=ENG&appLang="
                + AppState.languageTag + "&mask=1", shadowOf(CouplesReportActivity.webView).getLastLoadedUrl());

        // Idles the looper and sleeps until the activity has its price map, so the payment call
        // below runs only once prices are loaded.
        for (int i = 0; i < 100 && report.priceMap == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ((CouplesReportActivity.JsBridge) shadowOf(CouplesReportActivity.webView).getJavascriptInterface("Android")).continueToPayment("CU", "");
        Intent next = null;
        // Skips any other activity launched first, stopping at the cart's intent or after 100
        // tries.
        for (int i = 0; i < 100 && (next == null || !next.getComponent().getClassName().equals(CartActivity.class.getName())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            next = shadowOf(report).getNextStartedActivity();
        }
        assertNotNull("no cart opened", next);
        assertEquals(CartActivity.class.getName(), next.getComponent().getClassName());
        List<CartItem> cart = new DailyHoroscopeDatabase(report).getCartItems();
        assertEquals(1, cart.size());
        assertEquals("CU", cart.get(0).sku);
        assertEquals("Couples Report", cart.get(0).productName);
        // The cart row keeps the buyer's place JSON, and its partner index comes from the
        // "partnerIndex" extra.
        assertEquals(self.userPlaceJson, cart.get(0).userProfile);
        assertEquals("1", cart.get(0).partnerProfileIndex);
    }
}
