/*
 * Click handler that dismisses the BottomSheetDialog given to its constructor each time the view
 * it is set on is clicked.
 */
package app.horoscope.ui.prediction;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class DismissClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public DismissClickListener(PredictionFragment owner, BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
