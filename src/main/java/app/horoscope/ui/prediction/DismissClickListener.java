package app.horoscope.ui.prediction;

import android.view.View;

import b.h.b.e.p.a;

/**
 * Dismisses the given dialog on click. The owner argument is not kept.
 */
public class DismissClickListener implements View.OnClickListener {
    public final a dialog;

    public DismissClickListener(PredictionFragment owner, a dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
