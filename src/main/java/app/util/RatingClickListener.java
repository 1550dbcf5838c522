package app.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RatingBar;
import android.widget.Toast;

import com.alvorio.horoscope.malayalam.R;

import app.analytics.AnalyticsTracker;

/**
 * Submit handler for the rating sheet that branches on the chosen rating: zero shakes the bar and
 * leaves the sheet open, above 3 saves it and opens the follow-up rating dialog, and anything else
 * saves it and shows a thank-you toast.
 */
public final class RatingClickListener implements View.OnClickListener {

    public final RatingBar ratingBar;
    public final Activity activity;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;


    public RatingClickListener(RatingBar ratingBar, Activity activity, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.ratingBar = ratingBar;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {

        if (ratingBar.getRating() == 0) {
            Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
            ratingBar.startAnimation(shake);

        } else if (ratingBar.getRating() > 3) {

            // The saved score is truncated: a 3.5 rating takes this branch but is saved as 3,
            // while the dialog gets "3.5".
            AppUtils.saveRating(activity, "true", (int) ratingBar.getRating());
            AppUtils.showRatingDialog(activity, "", Float.toString(ratingBar.getRating()));
            dialog.dismiss();

        } else {
            AppUtils.saveRating(activity, "true", (int) ratingBar.getRating());
            Toast.makeText(activity, activity.getString(R.string.thankyou_feedback), Toast.LENGTH_LONG).show();

            dialog.dismiss();
        }
        // Runs on every click, including the zero case, and passes getNumStars, the bar's star
        // count.
        AnalyticsTracker.trackRating(activity, ratingBar.getNumStars());

    }
}
