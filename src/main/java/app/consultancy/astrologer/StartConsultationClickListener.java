/*
 * Forwards a click to the static StartConsultation.closeConsultation with the activity held since
 * construction, so the closing steps stay in that method.
 */
package app.consultancy.astrologer;

import android.view.View;

import com.alvorio.dailyhoroscope.view.consultancy.activity.StartConsultation;

public class StartConsultationClickListener implements View.OnClickListener{

    public final StartConsultation activity;

    public StartConsultationClickListener(StartConsultation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StartConsultation.closeConsultation(activity);
    }
}
