/*
 * Opens UserEdit for the tapped profile row and finishes the profile list screen. It stores the
 * row's layout position in the adapter and reads the profile's timestamp from UserListAll.profiles
 * as the user id. It passes that id, the row index and two 1005 markers to UserEdit, then logs
 * analytics events. In request context 1005 it also calls saveAndFinish before going on.
 */
package app.banners.pager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserEdit;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserListAll;
import com.alvorio.horoscope.malayalam.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.analytics.AnalyticsHelper;
import app.analytics.AnalyticsTracker;

public class ProfileEditClickListener implements View.OnClickListener {
    public final ProfileAdapter.ProfileViewHolder viewHolder;
    public final View view;

    public ProfileEditClickListener(ProfileAdapter.ProfileViewHolder viewHolder, ProfileAdapter adapter, View view) {
        this.viewHolder = viewHolder;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        viewHolder.adapter.position = viewHolder.getLayoutPosition();

        if (UserListAll.requestContext == 1005) {
            ProfileAdapter.saveAndFinish(viewHolder.adapter);
        }

        ProfileAdapter adapter = viewHolder.adapter;
        long userId;
        int profileIndex = adapter.position;
        // A position at or past the list's end falls back one index: position 3 in a three-item
        // list reads index 2; if that is still out of range, such as an empty list, the second
        // lookup throws.
        try {
            userId = UserListAll.profiles.get(profileIndex).timestamp;
        } catch (IndexOutOfBoundsException e) {
            // position can be past the end of the list; fall back to the previous profile
            profileIndex = adapter.position - 1;
            userId = UserListAll.profiles.get(profileIndex).timestamp;
        }
        Intent intent = new Intent(view.getContext(), UserEdit.class);
        intent.putExtra("userId", "" + userId);
        // userIndex sends adapter.position, not profileIndex, so after a fallback it is one more
        // than the index of the profile whose id is sent.
        intent.putExtra("userIndex", adapter.position);
        intent.putExtra("CONTEXT", 1005);
        intent.putExtra("PICK_PROFILE", 1005);
        view.getContext().startActivity(intent);
        ((AppCompatActivity) adapter.context).finish();
        ((AppCompatActivity) adapter.context).overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this.view.getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "user_profile_switched");
        analytics.logEvent("user_profile_switched", bundle);

        AnalyticsHelper.logEvent(viewHolder.adapter.context, "mca_click",
                new String[]{
                        "edit",
                        "scr_my_profiles"
                });

        // profileIndex is used here so the tracked profile is the one whose id was sent, including
        // after a fallback.
        AnalyticsTracker.trackProfileScreen(viewHolder.adapter.context, "Edit", this.view.getContext().getClass().getCanonicalName(), UserListAll.profiles.get(profileIndex));
    }
}
