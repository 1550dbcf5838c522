/*
 * Cancels its dialog when the button is pressed; the ReportListAdapter argument is ignored.
 */
package app.banners.pager;

import android.content.DialogInterface;

public class PromptCancelListener implements DialogInterface.OnClickListener {
    public PromptCancelListener(ReportListAdapter fragment){
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

    }
}
