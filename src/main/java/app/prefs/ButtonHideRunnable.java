/*
 * Hides its button with View.GONE when run, which also removes it from layout.
 * ButtonsAnimateClickListener posts one for each circle button through a Handler after the
 * animation duration.
 */
package app.prefs;

import android.view.View;
import android.widget.Button;

import com.alvorio.dailyhoroscope.view.LauncherActivity;

public class ButtonHideRunnable implements Runnable {
        public final LauncherActivity activity;
        public final Button button;

        public ButtonHideRunnable(LauncherActivity activity, Button button) {
            this.activity = activity;
            this.button = button;
        }

        @Override
        public void run() {
            this.button.setVisibility(View.GONE);
        }
    }
