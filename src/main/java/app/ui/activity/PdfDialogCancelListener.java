/*
 * A cancel-button handler for a dialog on the PDF screen. It calls startGoogleLinking on the
 * activity and then dismisses the dialog passed at construction, in that order.
 */
package app.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.alvorio.dailyhoroscope.view.prediction.activity.PdfActivity;

public class PdfDialogCancelListener implements View.OnClickListener {
    public final PdfActivity activity;
    public final Dialog dialog;

    public PdfDialogCancelListener(PdfActivity pdfActivity, Dialog dialog) {
        this.activity = pdfActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.activity.startGoogleLinking();
        this.dialog.dismiss();
    }
}
