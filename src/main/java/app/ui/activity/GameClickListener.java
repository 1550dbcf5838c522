/*
 * Forwards every tap on the attached view to GameActivity's static handleButtonClick with the held
 * activity; the view itself is not used.
 */
package app.ui.activity;

import android.view.View;

import com.alvorio.dailyhoroscope.view.prediction.activity.GameActivity;

public class GameClickListener implements View.OnClickListener {
    private final GameActivity activity;

    public GameClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GameActivity.handleButtonClick(activity);
    }
}
