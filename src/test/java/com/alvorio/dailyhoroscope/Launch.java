package com.alvorio.dailyhoroscope;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvorio.dailyhoroscope.view.SplashActivity;
import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The start: does the host's part. Launches the manifest's launcher activity as Android does, lets its timers run,
 * follows each activity that it starts and prints each screen's class and visible texts (and pages). Options: -Dcategory_id,
 * -Dposition, -DdeepLinkAction, -DdeepLinkData (the extras that SplashActivity reads), -Duri (a deep link),
 * -Dscreens (how many screens to follow, default 4), -Dwait (seconds to wait on each screen, default 6), and what a user
 * does on a screen: -Dinput.SimpleClassName="action;action..." with the actions type:id=text, pick:id=position (a spinner),
 * item:id=position (a list's row or a pager's page, tapped), click:id (in the screen or its open dialog), wait:seconds,
 * js:Object.method=argument (what the screen's web page would call), back (the back key) and print (what is shown at that
 * point); an id may be outer/id (the id within the view outer); a text or argument @url is first fetched, as the page's script does;
 * -Dinput.SimpleClassName.2 gives the actions of a screen's second visit, and so on. A screen that a user action (or an intent
 * sender, as Play's purchase screen) starts for a result is run the same way, and its result goes back to the screen that
 * asked for it. With
 * -Dgoogle.account=name@example.com the device's Google account chooser picks that account when a screen asks for one.
 * The action drawer:id chooses that item of the screen's drawer.
 * After the start, -Dpush="key=value;key=value" delivers a data message (several: separated by |) to the manifest's messaging
 * service as FCM does, and -Dtap taps the newest notification and follows the screens that the tap opens.
 * The device has the Play Store's billing service (its stand-in, InAppBillingService) and, a fresh install each run, its own
 * Android id. A screen's toasts are printed after it. As on Android, a screen that finishes is destroyed, and when it
 * starts no other, the screen under it comes back (its next visit).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class Launch {
    private static final Map<String, Integer> VISITS = new HashMap<>();
    /** The screens that are not destroyed, the newest last. */
    private static final List<ActivityController<? extends Activity>> TASK = new ArrayList<>();
    /** The texts of the toasts that the screen being run has shown. */
    private static final List<String> TOASTS = new ArrayList<>();
    private static int toastsSeen;

    @Test
    public void start() throws Exception {
        // Retrofit answers on the main thread only where it finds the Android VM (OkHttp keeps the JVM's platform)
        new OkHttpClient();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        installPlayStore();
        // a fresh install's device, with an Android id of its own as a phone has
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                String.format("%016x", new Random().nextLong()));
        // -Dmanufacturer: the device's maker; a Xiaomi phone runs MIUI
        String maker = System.getProperty("manufacturer");
        if (maker != null) org.robolectric.shadows.ShadowBuild.setManufacturer(maker);
        if ("Xiaomi".equals(maker)) org.robolectric.shadows.ShadowSystemProperties.override("ro.miui.ui.version.code", "13");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (String extra : new String[] {"category_id", "position", "deepLinkAction", "deepLinkData"}) {
            if (System.getProperty(extra) != null) intent.putExtra(extra, System.getProperty(extra));
        }
        if (System.getProperty("uri") != null) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(System.getProperty("uri")));
        follow(SplashActivity.class, intent);
        for (String message : System.getProperty("push", "").split("\\|")) {
            if (!message.isBlank()) push(message.trim());
        }
        if (System.getProperty("tap") != null) {
            Intent tapped = tap();
            if (tapped != null && tapped.getComponent() != null) follow(screen(tapped), tapped);
            else if (tapped != null) System.out.println("-> outside the app: " + tapped);
        }
    }

    /**
     * Launches the screen, then follows each activity that it starts, or the one under a screen that finished, up to
     * -Dscreens of them.
     */
    private static void follow(Class<? extends Activity> screen, Intent intent) throws Exception {
        int screens = Integer.getInteger("screens", 4);
        Activity activity = start(screen, intent);
        for (int n = 1; activity != null; n++) {
            intent = run(activity);
            Activity shown = activity;
            activity = null;
            if (intent != null && intent.getComponent() != null) {
                System.out.println("-> " + intent);
                if (n < screens) activity = start(screen(intent), intent);
            } else if (intent != null) {
                System.out.println("-> outside the app: " + intent);
            } else if (shown.isFinishing() && n < screens) {
                for (ActivityController<? extends Activity> under : TASK) {
                    if (!under.get().isFinishing()) activity = under.get();
                }
                if (activity != null) System.out.println("<- " + activity.getClass().getName());
            }
            if (activity != null || intent == null) destroyFinished(activity);
        }
    }

    private static Activity start(Class<? extends Activity> screen, Intent intent) {
        ActivityController<? extends Activity> started = Robolectric.buildActivity(screen, intent).setup();
        TASK.add(started);
        return started.get();
    }

    /** Destroys the screens that finished, but the shown one, as Android does; when none is left, the app has closed. */
    private static void destroyFinished(Activity shown) throws InterruptedException {
        for (ActivityController<? extends Activity> screen : new ArrayList<>(TASK)) {
            if (screen.get().isFinishing() && screen.get() != shown) {
                screen.pause().stop().destroy();
                TASK.remove(screen);
                if (TASK.isEmpty()) {
                    System.out.println("<- out of the app");
                    idle(screen.get(), 8);
                }
            }
        }
    }

    /** The Play Store's billing service, found and bound as on a device that has the Play Store. */
    public static void installPlayStore() {
        ResolveInfo play = new ResolveInfo();
        play.serviceInfo = new ServiceInfo();
        play.serviceInfo.packageName = "com.android.vending";
        play.serviceInfo.name = InAppBillingService.class.getName();
        Intent bind = new Intent(InAppBillingService.BIND).setPackage(play.serviceInfo.packageName);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, play);
        ComponentName service = new ComponentName(play.serviceInfo.packageName, play.serviceInfo.name);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(new Intent(bind).setComponent(service),
                service, new InAppBillingService(RuntimeEnvironment.getApplication()));
    }

    /** The account as Google's sign-in answers it (built by the library's own factory, zaa), with an id token for it: its email claim, unsigned. */
    public static GoogleSignInAccount googleAccount(String email) {
        java.util.Base64.Encoder base64 = java.util.Base64.getUrlEncoder().withoutPadding();
        String idToken = base64.encodeToString("{\"alg\":\"none\"}".getBytes()) + "." + base64.encodeToString(("{\"email\":\"" + email + "\"}").getBytes()) + ".";
        return GoogleSignInAccount.zaa(null, idToken, email, null, null, null, null, 0L, email, new java.util.HashSet<>());
    }

    private static Class<? extends Activity> screen(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /** Runs a screen that another one starts for a result, as run does. */
    private static Activity runChild(Intent intent) throws Exception {
        Activity child = start(screen(intent), intent);
        run(child);
        return child;
    }

    /** Does the user's actions on a screen, then waits; prints the screen and returns the activity it starts. */
    private static Intent run(Activity activity) throws Exception {
        List<String> earlier = new ArrayList<>(TOASTS);
        TOASTS.clear();
        Intent next = idle(activity, 2);
        ShadowActivity.IntentSenderRequest sender = shadowOf(activity).getLastIntentSenderRequest();
        if (next != null && sender != null) {
            Activity child = runChild(next);
            shadowOf(activity).callOnActivityResult(sender.requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
            next = idle(activity, 4);
            destroyFinished(activity);
        }
        String name = activity.getClass().getSimpleName();
        VISITS.merge(name, 1, Integer::sum);
        String input = System.getProperty("input." + name + "." + VISITS.get(name), System.getProperty("input." + name, ""));
        for (String action : input.isEmpty() ? new String[0] : input.split(";")) {
            if (next != null) break;
            if (action.trim().equals("print")) {
                print(shown(activity));
                continue;
            }
            act(activity, action.trim());
            next = idle(activity, 4);
            while (next != null && next.getComponent() != null && !activity.isFinishing()) {
                ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
                if (asked == null || asked.requestCode < 0) break;
                if (next.getComponent().getClassName().endsWith(".SignInHubActivity") && System.getProperty("google.account") != null) {
                    shadowOf(activity).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", googleAccount(System.getProperty("google.account"))));
                } else {
                    Activity child = runChild(next);
                    shadowOf(activity).receiveResult(next, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
                }
                next = idle(activity, 4);
                destroyFinished(activity);
            }
        }
        if (next == null) next = idle(activity, 2 * Integer.getInteger("wait", 6));
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        printToasts();
        TOASTS.addAll(earlier);
        return next;
    }

    /** Delivers a data message (key=value;key=value) to the manifest's messaging service, as FCM does, and prints what it posts. */
    private static void push(String message) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        Class<? extends Service> type = Class.forName(app.getPackageManager().resolveService(event, 0).serviceInfo.name).asSubclass(Service.class);
        Intent received = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "0:" + System.nanoTime());
        for (String pair : message.split(";")) received.putExtra(pair.substring(0, pair.indexOf('=')).trim(), pair.substring(pair.indexOf('=') + 1));
        List<Notification> before = notifications();
        ((FirebaseMessagingService) Robolectric.buildService(type, event).create().get()).handleIntent(received);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        noteToast();
        System.out.println("push: " + message);
        for (Notification posted : notifications()) {
            if (!before.contains(posted)) System.out.println("   [notification] " + posted.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        printToasts();
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** Taps the newest notification as the user would and returns the activity that the tap starts. */
    private static Intent tap() throws Exception {
        Notification newest = null;
        for (Notification posted : notifications()) {
            if (newest == null || posted.when >= newest.when) newest = posted;
        }
        if (newest == null) return null;
        System.out.println("tap: " + newest.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + newest.extras.getCharSequence(Notification.EXTRA_TEXT));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        // the finger lands on the notification's header (a custom one's too, since Android 12), whose target is its content intent
        newest.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        noteToast();
        printToasts();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent idle(Activity activity, int rounds) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < rounds && next == null; i++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            noteToast();
            next = shadowOf(activity).peekNextStartedActivity();
        }
        return next == null ? null : shadowOf(activity).getNextStartedActivity();
    }

    /** Notes the text of a toast shown since the last look (Robolectric keeps the latest one's). */
    private static void noteToast() {
        if (ShadowToast.shownToastCount() > toastsSeen) TOASTS.add(ShadowToast.getTextOfLatestToast());
        toastsSeen = ShadowToast.shownToastCount();
    }

    private static void printToasts() {
        for (String toast : TOASTS) System.out.println("   [toast] " + toast);
        TOASTS.clear();
    }

    private static void act(Activity activity, String action) throws Exception {
        if (action.equals("back")) {
            // the back key goes to the focused view, else (as the key's up) to the open dialog's or the screen's back
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean onDialog = dialog != null && dialog.isShowing();
            Window window = onDialog ? dialog.getWindow() : activity.getWindow();
            boolean used = window.superDispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                    | window.superDispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            if (!used && onDialog) dialog.onBackPressed();
            else if (!used) activity.onBackPressed();
            return;
        }
        String kind = action.substring(0, action.indexOf(':')), rest = action.substring(kind.length() + 1);
        String name = rest.contains("=") ? rest.substring(0, rest.indexOf('=')) : rest;
        String value = rest.contains("=") ? rest.substring(name.length() + 1) : "";
        if (value.startsWith("@")) {
            try (InputStream in = new URL(value.substring(1)).openStream()) {
                value = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        if (kind.equals("wait")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(name)));
            noteToast();
            return;
        }
        if (kind.equals("js")) {
            WebView web = find(activity.getWindow().getDecorView(), WebView.class);
            Object bridge = shadowOf(web).getJavascriptInterface(name.substring(0, name.indexOf('.')));
            bridge.getClass().getMethod(name.substring(name.indexOf('.') + 1), String.class).invoke(bridge, value);
            return;
        }
        View root = shown(activity);
        if (name.contains("/")) {
            root = find(root, activity.getResources().getIdentifier(name.substring(0, name.indexOf('/')), "id", activity.getPackageName()));
            name = name.substring(name.indexOf('/') + 1);
        }
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) id = activity.getResources().getIdentifier(name, "id", "android");
        if (kind.equals("drawer")) {
            find(activity.getWindow().getDecorView(), NavigationView.class).getMenu().performIdentifierAction(id, 0);
            return;
        }
        View view = find(root, id);
        if (view == null) view = activity.findViewById(id);
        if (kind.equals("type") && view instanceof SearchView) ((SearchView) view).setQuery(value, false);
        else if (kind.equals("type")) ((TextView) view).setText(value);
        else if (kind.equals("pick")) ((AdapterView<?>) view).setSelection(Integer.parseInt(value));
        else if (kind.equals("click")) view.performClick();
        else if (view instanceof RecyclerView) {
            View row = ((RecyclerView) view).findViewHolderForAdapterPosition(Integer.parseInt(value)).itemView;
            long now = SystemClock.uptimeMillis();
            float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        } else if (view instanceof ViewPager) {
            ((ViewPager) view).setCurrentItem(Integer.parseInt(value), false);
            shadowOf(Looper.getMainLooper()).idle();
            View page = null;
            for (int i = 0; i < ((ViewGroup) view).getChildCount() && page == null; i++) {
                if (((ViewGroup) view).getChildAt(i).getLeft() == view.getScrollX()) page = ((ViewGroup) view).getChildAt(i);
            }
            page.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view;
            int position = Integer.parseInt(value);
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        }
    }

    /** The open dialog, else the screen. */
    private static View shown(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** The first shown view with the id (a user taps what is shown), else the first one. */
    private static View find(View root, int id) {
        View first = root.findViewById(id);
        if (first == null || first.isShown()) return first;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), id);
            if (found != null && found.isShown()) return found;
        }
        return root.getId() == id && root.isShown() ? root : first;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            System.out.println("   [page] " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
