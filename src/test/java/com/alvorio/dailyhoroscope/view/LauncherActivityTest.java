/*
 * Drives the home screen, LauncherActivity, in Robolectric with MyApplication as the application.
 * The home helper saves a profile and stores a language and a server user id. It then starts the
 * activity with the category and list position extras the splash sends, and advances the main
 * looper two seconds so the pager and its fragments settle. Tests check which pager page each
 * category id selects, a banner click that moves the pager, and the drawer's three entries. Two
 * flows start as an anonymous Firebase user, answer the Google sign-in result through the shadow
 * activity, and expect the pending action to continue.
 */
package com.alvorio.dailyhoroscope.view;

import static com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import app.dranelia.DraneliaReportActivity;
import app.horoscope.callback.HoroscopeLoaderTest;
import app.horoscope.ui.prediction.DraneliaFragment;
import app.horoscope.ui.prediction.PredictionFragment;
import app.model2.NotificationRecord;
import app.prefs.Prefs;
import app.util.AppUtils;
import app.webview.OtpLoginFragment;
import app.webview.OtpScreenState;

import com.alvorio.dailyhoroscope.Launch;
import com.alvorio.dailyhoroscope.MyApplication;
import com.alvorio.dailyhoroscope.view.prediction.activity.AboutActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.GetSupportActivity;
import com.alvorio.dailyhoroscope.view.prediction.activity.SettingsActivity;
import com.alvorio.horoscope.malayalam.R;
import com.google.firebase.auth.FirebaseAuth;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LauncherActivityTest {

    /** Saves a profile as the add-profile screen does, then opens home as the splash does for the category. */
    private static LauncherActivity home(String categoryId) {
        Context context = RuntimeEnvironment.getApplication();
        NotificationRecord profile = HoroscopeLoaderTest.saveProfile(context);
        // The language is changed on the record saveProfile returned and written again with
        // saveUserPreferences, before the activity is built.
        profile.userLang = "ml";
        AppUtils.saveUserPreferences(context, profile);
        // serverUserId is in the preferences before home starts.
        Prefs.putString(context, "serverUserId", "42");
        Intent intent = new Intent(context, LauncherActivity.class).putExtra("category_id", categoryId).putExtra("list_position", "0");
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        // The paused main looper runs delayed work only when the clock is advanced; moving it two
        // seconds runs everything posted with delays up to that long before the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void dailyPredictionIsTheFirstPage() {
        LauncherActivity activity = home("1");
        // Category id 1 selects page 0.
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertTrue(PredictionFragment.instance.isAdded());
        assertEquals("Anu", ((TextView) PredictionFragment.instance.getView().findViewById(R.id.prediction_profile)).getText().toString());
        // the home banners come from the remote config defaults
        assertEquals(2, PredictionFragment.instance.dotCount);
    }

    @Test
    public void muhurthaLinkOpensItsOwnPage() {
        LauncherActivity activity = home("23");
        assertEquals(8, activity.viewPager.getCurrentItem());
        // Category 23 selects page 8. The fragment is found by the tag FragmentPagerAdapter gives
        // its pages, android:switcher followed by the pager id and the position.
        assertEquals(DraneliaFragment.class, activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":8").getClass());
    }

    @Test
    public void blogPagesBannerMovesHomeToItsCategory() {
        LauncherActivity activity = home("5");
        // Category 5 starts on page 7, so the later move to page 5 can only come from the banner
        // click.
        assertEquals(7, activity.viewPager.getCurrentItem());
        // the remote config's blog banner links category 0, the reports page
        activity.findViewById(R.id.bannerimgblog).performClick();
        assertEquals(5, activity.viewPager.getCurrentItem());
    }

    @Test
    public void drawerOpensSettingsAboutAndSupport() {
        LauncherActivity activity = home("1");
        Menu drawer = activity.navigationView.getMenu();
        Class<?>[] screens = {SettingsActivity.class, AboutActivity.class, GetSupportActivity.class};
        // The drawer must hold exactly these three items in this order; item i is expected to
        // start screens[i].
        assertEquals(screens.length, drawer.size());
        for (int i = 0; i < screens.length; i++) {
            drawer.performIdentifierAction(drawer.getItem(i).getItemId(), 0);
            // getNextStartedActivity removes the intent it returns, so each pass reads the one its
            // own item just started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void muhurthaSearchRunsAfterTheGoogleSignInItAsksFor() throws InterruptedException {
        // The user starts as an anonymous Firebase user; the search then asks for a Google
        // sign-in, which the test answers below.
        FirebaseAuth.getInstance().signInAnonymously();
        LauncherActivity activity = home("23");
        // fromDate, toDate and instance are static fields of DraneliaFragment, set by the fragment
        // home created; the range is typed in before search is pressed.
        DraneliaFragment.fromDate.setText("01-01-2027");
        DraneliaFragment.toDate.setText("10-01-2027");
        DraneliaFragment.instance.getDranelia.performClick();
        // read_btn in the dialog the search opened goes on to the sign-in.
        ShadowDialog.getLatestDialog().findViewById(R.id.read_btn).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // The sign-in is started for a result with request code 9001, and the result below is
        // delivered for that code.
        assertEquals(9001, signIn.requestCode);
        // receiveResult hands the activity a RESULT_OK carrying an account built by
        // Launch.googleAccount, as if the sign-in screen had returned.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount",
                Launch.googleAccount("anu@example.com")));
        // The sign-in intent also sits in the started-activity queue; it is taken off here so that
        // the report screen can be the next one.
        assertEquals(signIn.intent, shadowOf(activity).getNextStartedActivity());
        // The report screen is started after asynchronous work, so waitFor polls with
        // peekNextStartedActivity, which leaves the intent in the queue for the next line.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(DraneliaReportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void portalLoginLinksTheChosenGoogleAccountThenShowsTheLoginScreen() throws InterruptedException {
        FirebaseAuth.getInstance().signInAnonymously();
        LauncherActivity activity = home("27");
        // loginnowtxt is a static view held by OtpScreenState; clicking it starts the Google
        // sign-in for a result.
        OtpScreenState.loginnowtxt.performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        // the device's account chooser answers with the account that the user picks
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount",
                Launch.googleAccount("anu@example.com")));
        // The login fragment is put into frameLayoutfindastro only after the account work
        // finishes, so the test polls for it.
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frameLayoutfindastro) instanceof OtpLoginFragment));
        assertTrue(AppUtils.isSignedUser());
    }
}
