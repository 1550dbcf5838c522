/*
 * Checks where the splash screen sends the user. The start helper builds SplashActivity with a
 * given intent. It then polls until the splash starts another activity and returns that intent;
 * each round advances the main looper half a second and sleeps 100 ms. Tests cover a plain
 * launcher start with and without a saved profile, a category_id extra, a deep link carrying a
 * coupon, and a link with no category. One test checks the purchase-history flag for an anonymous
 * user and then for a Google-signed-in Firebase user.
 */
package com.alvorio.dailyhoroscope.view;

import static com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.horoscope.callback.HoroscopeLoaderTest;
import app.prefs.Prefs;

import com.alvorio.dailyhoroscope.Launch;
import com.alvorio.dailyhoroscope.view.prediction.activity.BannerWebView;
import com.alvorio.dailyhoroscope.view.prediction.activity.FeaturesActivity;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNew;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserListAll;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the splash as the launcher does and returns the screen it opens once intro and remote config are done. */
    private static Intent start(Intent intent) throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        Intent next = null;
        // At most 20 rounds, which is ten seconds of looper time plus two real seconds of sleep;
        // the loop stops as soon as a screen has been started.
        for (int i = 0; i < 20 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The real sleep gives work outside the main looper time to post its results before
            // the next check.
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("splash opened no screen", next);
        return next;
    }

    private static Intent launcherIntent() {
        // The intent a home-screen launcher sends: ACTION_MAIN with CATEGORY_LAUNCHER.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static void saveProfile() {
        Context context = RuntimeEnvironment.getApplication();
        HoroscopeLoaderTest.saveProfile(context);
        // Stores a server user id along with the profile, as the home test's helper does.
        Prefs.putString(context, "serverUserId", "42");
    }

    @Test
    public void plainStartWithoutProfileAsksForOne() throws Exception {
        Intent next = start(launcherIntent());
        assertEquals(UserAddNew.class.getName(), next.getComponent().getClassName());
        // With no profile, the splash opens the add-profile screen with from set to start and
        // category 1.
        assertEquals("start", next.getStringExtra("from"));
        assertEquals("1", next.getStringExtra("category_id"));
        // appOpenCount is read from the Prefs file with 0 as the default, so the first start must
        // have written 1.
        assertEquals(1, RuntimeEnvironment.getApplication()
                .getSharedPreferences(Prefs.FILE, Context.MODE_PRIVATE).getInt("appOpenCount", 0));
    }

    @Test
    public void plainStartWithProfileOpensHomeOnFirstPage() throws Exception {
        saveProfile();
        Intent next = start(launcherIntent());
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        // list_position and category_id travel as strings, so they are compared as "0" and "1".
        assertEquals("0", next.getStringExtra("list_position"));
        assertEquals("1", next.getStringExtra("category_id"));
    }

    @Test
    public void purchaseHistorySyncsForASignedInAccountNotAnAnonymousUser() throws Exception {
        saveProfile();
        Context context = RuntimeEnvironment.getApplication();
        FirebaseAuth.getInstance().signInAnonymously();
        start(launcherIntent());
        // Ten rounds of a 200 ms sleep and an idle give any sync the splash started about two
        // seconds to set the flag, before the check that it stayed false.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(Prefs.getBoolean(context, "purchasehistorypref"));

        // Signs in with a Google credential built from the id token of a Launch.googleAccount
        // account, so the current user is no longer anonymous; the next start must then set the
        // flag.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(Launch.googleAccount("anu@example.com").getIdToken(), null));
        start(launcherIntent());
        assertTrue(waitFor(() -> Prefs.getBoolean(context, "purchasehistorypref")));
        // Signs out at the end so that later tests do not begin with this Google user.
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void categoryIdExtraPicksTheScreen() throws Exception {
        saveProfile();
        // category_id 9 leads to the profile list screen, and the same id is passed on as an
        // extra.
        Intent next = start(launcherIntent().putExtra("category_id", "9"));
        assertEquals(UserListAll.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("category_id"));
    }

    @Test
    public void featuresDeepLinkKeepsItsCoupon() throws Exception {
        saveProfile();
        // deepLinkData is URL-encoded JSON; the splash must save its coupon to deepLinkCoupon and
        // pass deepLinkAction on as an extra.
        Intent next = start(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://www.horoscope.example/app?category_id=14&deepLinkAction=offer&deepLinkData=%7B%22coupon%22%3A%22SAVE10%22%7D")));
        assertEquals(FeaturesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("offer", next.getStringExtra("deepLinkAction"));
        assertEquals("SAVE10", Prefs.getString(RuntimeEnvironment.getApplication(), "deepLinkCoupon"));
    }

    @Test
    public void linkWithoutCategoryOpensTheWebPage() throws Exception {
        String url = "https://www.horoscope.example/blog/post-1";
        // A link with no category_id opens BannerWebView with the full link in its URL extra.
        Intent next = start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        assertEquals(BannerWebView.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("URL"));
    }
}
