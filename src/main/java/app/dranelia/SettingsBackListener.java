/*
 * Sends the settings screen's toolbar back-arrow tap to onBackPressed, so it acts like the system
 * Back key.
 */
package app.dranelia;

import android.view.View;

public class SettingsBackListener implements View.OnClickListener {
    public final DraneliaSettingsActivity activity;

    public SettingsBackListener(DraneliaSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
