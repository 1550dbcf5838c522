/*
 * Sends the list screen's toolbar back-arrow tap to onBackPressed, so it acts like the system Back
 * key.
 */
package app.dranelia;

import android.view.View;

public class DraneliaListBackListener implements View.OnClickListener {
    public final DraneliaListActivity activity;

    public DraneliaListBackListener(DraneliaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
