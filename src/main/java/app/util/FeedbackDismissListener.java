/*
 * Click listener for the feedback sheet's dismiss action: it records the rating as not given, with
 * 0 as the score, through AppUtils.saveRating, then closes the bottom sheet.
 */
package app.util;

import android.app.Activity;
import android.view.View;

public final class FeedbackDismissListener implements View.OnClickListener {
    public final Activity activity;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public FeedbackDismissListener(Activity activity, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        AppUtils.saveRating(this.activity, "false", 0);
        this.dialog.dismiss();
    }
}
