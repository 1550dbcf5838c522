package app.dranelia;

import android.view.View;

import e.b.k.i_2;

/**
 * Closes the dranelia detail dialog when its OK button is tapped.
 */
public class DialogDismissClickListener implements View.OnClickListener {
    public final i_2 dialog;

    public DialogDismissClickListener(DraneliaReportAdapter adapter, i_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
