/*
 * Click listener that closes the dialog it was built with, used for the purchase dialog's cancel
 * button.
 */
package com.alvorio.dailyhoroscope.blog;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
