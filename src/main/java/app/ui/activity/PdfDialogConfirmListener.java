/*
 * A confirm-button handler for a dialog on the PDF screen. It starts the activity's
 * startGoogleLinking step first and then dismisses the dialog passed at construction.
 */
package app.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.alvorio.dailyhoroscope.view.prediction.activity.PdfActivity;

public class PdfDialogConfirmListener implements View.OnClickListener {
    public final PdfActivity activity;
    public final Dialog dialog;

    public PdfDialogConfirmListener(PdfActivity pdfActivity, Dialog dialog) {
        this.activity = pdfActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.activity.startGoogleLinking();
        this.dialog.dismiss();
    }
}
