/*
 * Handles the delete button on a profile row. It stores the row's layout position in the adapter
 * and shows an alert instead of deleting unless at least one other complete profile would remain.
 * In request context 1005 it saves and finishes rather than deleting. Otherwise it shows a Yes/No
 * confirmation whose Yes runs ConfirmDeleteProfileListener, then logs analytics events.
 */
package app.banners.pager;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserListAll;
import com.alvorio.horoscope.malayalam.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.analytics.AnalyticsHelper;
import app.analytics.AnalyticsTracker;

public class ProfileDeleteClickListener implements View.OnClickListener {
    public final ProfileAdapter.ProfileViewHolder viewHolder;
    public final View view;

    public ProfileDeleteClickListener(ProfileAdapter.ProfileViewHolder viewHolder, ProfileAdapter adapter, View view) {
        this.viewHolder = viewHolder;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // Stored on the adapter, not captured, because ConfirmDeleteProfileListener reads
        // adapter.position later when Yes is pressed.
        viewHolder.adapter.position = viewHolder.getLayoutPosition();
        int profileIndex = viewHolder.adapter.position;
        int validProfileSize = 0;

        // Counts complete profiles other than this row: with [complete, incomplete], deleting row
        // 0 counts 0 and shows the alert, while deleting row 1 counts 1 and goes on.
        for (int i = 0; i < viewHolder.adapter.profiles.size(); ++i) {
            if (i != profileIndex) {
                if (viewHolder.adapter.profiles.get(i).profileComplete) {
                    validProfileSize++;
                }
            }
        }

        if (validProfileSize < 1) {
            ProfileAdapter.showAlert(viewHolder.adapter, viewHolder.adapter.context.getResources().getString(R.string.only_valid_profile_alert), false);
        } else {
            // The 1005 check comes after the count, so the alert still wins when no other complete
            // profile exists.
            if (UserListAll.requestContext == 1005) {
                ProfileAdapter.saveAndFinish(viewHolder.adapter);
                return;
            }

            ProfileAdapter adapter = viewHolder.adapter;
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            String name = UserListAll.profiles.get(adapter.position).userName;
            builder.setMessage(adapter.context.getResources().getString(R.string.delete_alert, name));
            // The dialog can be closed with back or an outside touch, which deletes nothing, like
            // No.
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.yes, new ConfirmDeleteProfileListener(adapter));
            builder.setNegativeButton(adapter.context.getResources().getString(R.string.no), new DialogCancelListener(adapter));
            builder.create().show();

            // These events are logged as soon as the dialog is shown, before the user answers Yes
            // or No.
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this.view.getContext());
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "user_profile_switched");
            analytics.logEvent("user_profile_switched", bundle);

            AnalyticsHelper.logEvent(viewHolder.adapter.context, "mca_click",
                    new String[]{
                            "delete",
                            "scr_my_profiles"
                    });

            AnalyticsTracker.trackProfileScreen(viewHolder.adapter.context, "Delete", viewHolder.adapter.context.getClass().getCanonicalName(), UserListAll.profiles.get(viewHolder.adapter.position));
        }
    }
}
