/*
 * Handles a tap on a profile row. When the holder's selected flag is set, it saves and finishes in
 * request context 1005, or otherwise makes the profile the default when online and shows a
 * no-internet snackbar when offline. Rows without that flag get the corrupted-profile alert
 * instead. Analytics events are logged for every flagged row, even when offline.
 */
package app.banners.pager;

import android.os.Bundle;
import android.view.View;

import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserListAll;
import com.alvorio.horoscope.malayalam.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.analytics.AnalyticsHelper;
import app.util.AppUtils;

public class ProfileItemClickListener implements View.OnClickListener {

    public final ProfileAdapter.ProfileViewHolder viewHolder;

    public ProfileItemClickListener(ProfileAdapter.ProfileViewHolder viewHolder, ProfileAdapter adapter) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // Stored on the adapter because saveAndFinish and setDefaultProfile work from the
        // adapter's position.
        viewHolder.adapter.position = viewHolder.getLayoutPosition();

        if (viewHolder.selected) {
            if (UserListAll.requestContext == 1005) {
                ProfileAdapter.saveAndFinish(viewHolder.adapter);
            } else {

                if(AppUtils.isNetworkConnected(viewHolder.adapter.context)) {
                    viewHolder.adapter.setDefaultProfile(viewHolder.adapter.position);
                } else {
                    // The snackbar is tied to the row's selectButton view.
                    AppUtils.showNoInternetSnackbar(viewHolder.adapter.context, viewHolder.selectButton);
                }
            }

            // Logged after the branch above whatever its outcome, so an offline tap is also
            // counted as a switch.
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(view.getContext());
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "user_profile_switched");
            analytics.logEvent("user_profile_switched", bundle);

            AnalyticsHelper.logEvent(viewHolder.adapter.context, "mca_click",
                    new String[]{
                            "select",
                            "scr_my_profiles"
                    });

        } else {
            // Rows without the selected flag never reach save or default handling; they only show
            // this alert.
            ProfileAdapter.showAlert(viewHolder.adapter, viewHolder.adapter.context.getResources().getString(R.string.corrupted_profile_alert), true);
        }
    }
}
