/*
 * Opens the launcher's shared filter dialog and logs an analytics click. The dialog's context
 * field is set to the activity before show. The dialog is then shown under its own tag through the
 * activity's support fragment manager.
 */
package app.prefs;

import android.view.View;

import app.consultancy.astrologer.FilterDialog;
import app.analytics.AnalyticsHelper;

import com.alvorio.dailyhoroscope.view.LauncherActivity;

public class FilterOpenClickListener implements View.OnClickListener {
        public final LauncherActivity activity;

        public FilterOpenClickListener(LauncherActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            LauncherActivity launcherActivity = this.activity;
            FilterDialog filterSheet = launcherActivity.filterDialog;
            filterSheet.context = launcherActivity;
            filterSheet.show(launcherActivity.getSupportFragmentManager(), this.activity.filterDialog.getTag());
            // The mca_click event gets a two-element array: filter, then tab_consultancy.
            String[] params = new String[2];
            params[0] = "filter";
            params[1] = "tab_consultancy";

            AnalyticsHelper.logEvent(view.getContext(), "mca_click", params);


        }
    }
