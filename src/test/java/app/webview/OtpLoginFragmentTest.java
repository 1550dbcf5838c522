/*
 * Drives the partner portal's phone OTP flow through its fragments inside a bare
 * AppCompatActivity. Each test starts from a signed-in Google user and a saved profile. Helpers
 * type into the views that the OtpScreenState, LoginScreenState and OtpSession holders expose, tap
 * buttons, and poll the fragment container until the expected screen appears. The OTP is read over
 * HTTP from the SMS inbox service for the phone, and a new phone number per run keeps the
 * unregistered case unregistered.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.content.DailyHoroscopeDatabase;
import app.model2.NotificationRecord;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.Launch;
import com.alvorio.horoscope.malayalam.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Partner portal: phone OTP login and register against the backend stand-in (OTP read from its SMS inbox). Retrofit
 * answers on the main thread only on the Android VM, so this class has its own sandbox where Retrofit first loads under
 * that name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class OtpLoginFragmentTest {
    /**
     * Built anew before each test, and its fragment manager is where shown() looks.
     */
    private AppCompatActivity host;

    @Before
    public void setUp() {
        // OkHttp is initialised first, under the real VM name, so it keeps the JVM's platform.
        new OkHttpClient();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            // Restored in finally so the rest of the run sees the real VM name even if the builder
            // throws.
            System.setProperty("java.vm.name", vm);
        }
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // signed (Google) user
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(Launch.googleAccount("test.user@example.com").getIdToken(), null));
        NotificationRecord p = new NotificationRecord();
        p.userName = "Anu"; p.userDob = "15-08-1990"; p.userTob = "10:30:00"; p.defaultValue = "Female"; p.userLang = "MAL";
        p.userPlace = "Kochi, Ernakulam, Kerala"; p.userPlaceJson = "{\"place_name\":\"Kochi, Ernakulam, Kerala\",\"latitude_deg\":\"9\",\"longitude_deg\":\"76\"}";
        // The value insertUser returns is kept in timestamp before the record is saved as the
        // current user.
        p.timestamp = new DailyHoroscopeDatabase(host).insertUser(p);
        AppUtils.saveUserPreferences(host, p);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindastroFragment()).commitNow();
        // Runs the main-thread work the fragment posted, so its first screen is in the container
        // before a test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        // The fragment now in frameLayoutfindastro, or null when the container is empty.
        return host.getSupportFragmentManager().findFragmentById(R.id.frameLayoutfindastro);
    }

    private boolean waitFor(Class<?> screen) throws InterruptedException {
        // Up to 60 rounds, each sleeping 100 ms of real time for network threads and advancing the
        // main looper 200 ms. That is about 6 s of wall time at most.
        for (int i = 0; i < 60 && !screen.isInstance(shown()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        return screen.isInstance(shown());
    }

    /** The code as the phone's SMS inbox holds it (the backend stand-in's). */
    private static String otpFor(String phone) throws Exception {
        // The whole response body is taken as the code, without trimming.
        try (InputStream in = new URL("https://api.backend.example/sms/inbox?phone=" + phone).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Types the code that the phone's SMS inbox holds on the OTP screen and verifies it. */
    private void verify(String phone) throws Exception {
        // Fails the test unless the OTP screen appears first.
        assertTrue(waitFor(OtpFragment.class));
        OtpSession.otpInput.setText(otpFor(phone));
        OtpSession.verifyButton.performClick();
    }

    private void login(String phone) throws Exception {
        LoginScreenState.getPhoneEditText().setText(phone);
        LoginScreenState.loginButton.performClick();
        verify(phone);
    }

    /** Registers the phone on the register screen, which opens the portal. */
    private void register(String phone) throws Exception {
        OtpScreenState.getPhoneEditText().setText(phone);
        // The DND and terms boxes are ticked before continuing and verifying.
        OtpScreenState.dndCheckBox.setChecked(true);
        OtpScreenState.continuebtn.performClick();
        assertTrue(waitFor(OtpFragment.class));
        OtpSession.termsCheckBox.setChecked(true);
        verify(phone);
        // Registering counts as done only once the FindAstroFragment portal screen is shown.
        assertTrue(waitFor(FindAstroFragment.class));
    }

    @Test
    public void unregisteredPhoneIsRefusedAndLogsInToThePortalOnceRegistered() throws Exception {
        assertTrue(shown() instanceof RegisterFragment);
        OtpScreenState.loginnowtxt.performClick();
        assertTrue(waitFor(OtpLoginFragment.class));
        // For example, a nanoTime of 1234567890123 gives 1234567890123 % 999999999 = 567891357, so
        // the phone is 9567891357. A non-negative nanoTime keeps it a 10-digit number starting
        // with 9.
        String phone = String.valueOf(9000000000L + System.nanoTime() % 999999999L);
        login(phone);
        // Both values are joined in one assertion, so this expects the phone followed by "login".
        assertEquals(phone + "login", OtpSession.getPhoneNumber() + OtpSession.getFromName());
        // Waits until the progress view's visibility is 8 (View.GONE), polling at most 60 times.
        for (int i = 0; i < 60 && OtpSession.getProgressOtpScreen().getVisibility() != 8; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("User is not registered / Invalid OTP. Please try again", ShadowToast.getTextOfLatestToast());
        // A refused login leaves the user on the OTP screen.
        assertTrue(shown() instanceof OtpFragment);

        // register the phone, then sign out of the portal that registering opens
        OtpSession.backbtnotp.performClick();
        assertTrue(waitFor(OtpLoginFragment.class));
        LoginScreenState.loginText.performClick();
        assertTrue(waitFor(RegisterFragment.class));
        register(phone);
        WebView portal = WebViewState.getWebView();
        // The shadow WebView does not fetch pages, so the client's onPageFinished is called by
        // hand for the logout URL.
        portal.loadUrl("https://www.portal.example/app/logout");
        shadowOf(portal).getWebViewClient().onPageFinished(portal, "https://www.portal.example/app/logout");
        assertTrue(waitFor(OtpLoginFragment.class));

        // The same phone, now registered, logs in and should reach the portal.
        login(phone);
        assertTrue(waitFor(FindAstroFragment.class));
        String url = shadowOf(WebViewState.getWebView()).getLastLoadedUrl();
        // Concatenating a null value into a string gives "null", so the "=null" check catches a
        // parameter built from a missing value.
        assertTrue(url, url.startsWith("https://www.partner-site.example/app/login?phone=" + phone + "&token=") && !url.contains("=null"));
    }

    @Test
    public void registersWithABirthPlaceOfTwoParts() throws Exception {
        // Starts from the user saved in setUp and only swaps the place JSON for one whose name has
        // two comma-separated parts.
        NotificationRecord p = AppUtils.getCurrentUser(host);
        p.userPlaceJson = "{\"place_name\":\"Kochi, Kerala\",\"latitude_deg\":\"9\",\"longitude_deg\":\"76\"}";
        // The changed record is inserted and saved again, so registration reads the two-part
        // place.
        p.timestamp = new DailyHoroscopeDatabase(host).insertUser(p);
        AppUtils.saveUserPreferences(host, p);
        String phone = String.valueOf(9000000000L + System.nanoTime() % 999999999L);
        register(phone);
    }
}
