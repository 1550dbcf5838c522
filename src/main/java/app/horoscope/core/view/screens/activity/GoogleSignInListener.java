package app.horoscope.core.view.screens.activity;

import android.app.Dialog;
import android.view.View;

import com.alvorio.dailyhoroscope.view.prediction.activity.FeaturesActivity;

/** The sign-in part of the features page's Google dialog: links the anonymous account, then closes. */
public class GoogleSignInListener implements View.OnClickListener {
    public final FeaturesActivity activity;
    public final Dialog dialog;

    public GoogleSignInListener(FeaturesActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.GetAnonymousAccount();
        dialog.dismiss();
    }
}
