/*
 * Cancels the dialog on click, which also fires any cancel listener; the adapter argument is not
 * stored.
 */
package app.banners.pager;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnClickListener {

    public DialogCancelListener(ProfileAdapter adapter) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
