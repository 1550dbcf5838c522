package com.alvorio.dailyhoroscope;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvorio.dailyhoroscope.view.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the host's part. Launches the manifest's launcher activity as Android does, lets its timers run,
 * follows each activity that it starts and prints each screen's class and visible texts. Options: -Dcategory_id,
 * -Dposition, -DdeepLinkAction, -DdeepLinkData (the extras that SplashActivity reads), -Duri (a deep link),
 * -Dscreens (how many screens to follow, default 4), -Dwait (seconds to wait on each screen, default 6).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (String extra : new String[] {"category_id", "position", "deepLinkAction", "deepLinkData"}) {
            if (System.getProperty(extra) != null) intent.putExtra(extra, System.getProperty(extra));
        }
        if (System.getProperty("uri") != null) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(System.getProperty("uri")));
        Class<? extends Activity> screen = SplashActivity.class;
        int screens = Integer.getInteger("screens", 4);
        for (int n = 0; n < screens && intent != null; n++) {
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            intent = null;
            for (int i = 0; i < 2 * Integer.getInteger("wait", 6) && intent == null; i++) {
                Thread.sleep(250);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                intent = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("== " + activity.getClass().getName());
            print(activity.getWindow().getDecorView());
            if (intent != null && intent.getComponent() != null) {
                screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("-> " + intent);
            } else if (intent != null) {
                System.out.println("-> outside the app: " + intent);
                intent = null;
            }
        }
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
