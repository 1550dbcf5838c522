/*
 * A download tap on the PDF screen is delegated to PdfActivity.openPurchaseOrSignIn with the
 * activity and the tapped view. This class keeps no state of its own.
 */
package app.ui.activity;

import android.view.View;

import com.alvorio.dailyhoroscope.view.prediction.activity.PdfActivity;

public class PdfDownloadClickListener implements View.OnClickListener {
    public final PdfActivity activity;

    public PdfDownloadClickListener(PdfActivity pdfActivity) {
        this.activity = pdfActivity;
    }

    @Override
    public void onClick(View view) {
        PdfActivity.openPurchaseOrSignIn(this.activity, view);
    }
}
