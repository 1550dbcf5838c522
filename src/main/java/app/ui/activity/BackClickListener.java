package app.ui.activity;

import android.app.Activity;
import android.view.View;

/** Toolbar navigation icon: goes back as the back key does. */
public class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
