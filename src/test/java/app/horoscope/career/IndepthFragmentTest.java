/*
 * Checks the home pager's in-depth tab from the page it loads to the purchase it starts. The
 * launcher builds its fragments from a saved profile, so the profile is saved before the launcher
 * is built. The test calls the tab's JavaScript bridge directly, the way the page would. It then
 * polls the main looper until the launcher starts the purchase screen. That screen's extras must
 * carry the product code and the price worked out from the server's catalog.
 */
package app.horoscope.career;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.horoscope.callback.HoroscopeLoaderTest;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The in-depth report tab of the home pager, priced by the backend stand-in (stubs/backend, started by start.sh). */
@RunWith(RobolectricTestRunner.class)
public class IndepthFragmentTest {

    @Test
    public void tabLoadsTheMaskedReportAndBuyingPricesItFromTheServer() throws Exception {
        HoroscopeLoaderTest.saveProfile(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Runs the queued main-thread work so the pager's fragments are attached before the
        // fragment manager is searched.
        shadowOf(Looper.getMainLooper()).idle();
        IndepthFragment tab = null;
        // Keeps the last IndepthFragment found; a null result fails the next assertion instead of
        // throwing later.
        for (Fragment f : launcher.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndepthFragment) tab = (IndepthFragment) f;
        }
        assertNotNull("no in-depth tab", tab);
        String url = shadowOf(tab.webView).getLastLoadedUrl();
        // one "?" before the query (the page was asked for with "php??v=")
        assertTrue(url, url.startsWith("https://apps.horoscope.example/horoscope-app/app/free-horoscope-reports.php?v=2.0.0.6-Mal&lang="));
        assertTrue(url, url.endsWith("&mask=1"));

        // Drops any activity starts queued while launching, so the first intent taken afterwards
        // is the one the purchase caused.
        shadowOf(launcher).clearNextStartedActivities();
        ((IndepthFragment.JsInterface) shadowOf(tab.webView).getJavascriptInterface("Android")).initPurchase("LI");
        Intent next = null;
        // Polls at most 300 times with 50 ms sleeps, about 15 seconds in all, because the purchase
        // screen opens only once the server's price is in.
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            next = shadowOf(launcher).getNextStartedActivity();
        }
        assertNotNull("no purchase screen", next);
        assertEquals(ConfirmProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("LI", next.getStringExtra("sku"));
        // catalog LI: 999 less 200 and 100, no coupon
        assertEquals("699", next.getStringExtra("price"));
    }
}
