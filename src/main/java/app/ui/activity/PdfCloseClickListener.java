/*
 * This closes the PDF screen on tap and then overrides the transition with activity_open_scale and
 * activity_close_translate. The override follows finish so that it applies to this closing
 * transition.
 */
package app.ui.activity;

import android.view.View;

import com.alvorio.dailyhoroscope.view.prediction.activity.PdfActivity;
import com.alvorio.horoscope.malayalam.R;

public class PdfCloseClickListener implements View.OnClickListener {
    public final PdfActivity activity;

    public PdfCloseClickListener(PdfActivity pdfActivity) {
        this.activity = pdfActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }
}
