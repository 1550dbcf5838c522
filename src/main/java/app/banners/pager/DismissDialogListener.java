/*
 * Dismisses the dialog on click and serves as the cart delete dialog's Cancel; the adapter
 * argument is not stored.
 */
package app.banners.pager;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(CartAdapter adapter) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
