/*
 * A click handler that sends the profile confirmation screen back by calling its navigateBack on
 * every tap. It keeps nothing but the activity reference.
 */
package app.ui.activity;

import android.view.View;

import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;

public class ConfirmProfileClickListener implements View.OnClickListener {
    public final ConfirmProfileActivity activity;

    public ConfirmProfileClickListener(ConfirmProfileActivity confirmProfileActivity) {
        this.activity = confirmProfileActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.navigateBack();
    }
}
