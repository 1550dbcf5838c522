package app.dranelia;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Closes the dranelia detail dialog when its OK button is tapped.
 */
public class DialogDismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DialogDismissClickListener(DraneliaReportAdapter adapter, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
