/*
 * Dialog button handler that only cancels its dialog; it does not keep the ReportListAdapter
 * passed in.
 */
package app.banners.pager;

import android.content.DialogInterface;

public class DialogCancelListener2 implements DialogInterface.OnClickListener {
    public DialogCancelListener2(ReportListAdapter fragment){
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
