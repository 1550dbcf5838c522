/*
 * Handles a confirmation dialog's buttons for deleting a profile. It always closes the dialog.
 * Only when built with shouldProceed true does it start the delete through ProfileAdapter.
 */
package app.banners.pager;

import android.content.DialogInterface;
import android.widget.Toast;

import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserListAll;
import com.alvorio.horoscope.malayalam.R;

import app.util.AppUtils;

public class ReportConfirmListener implements DialogInterface.OnClickListener {
    public final ProfileAdapter holder;
    public final boolean shouldProceed;

    public ReportConfirmListener(ProfileAdapter holder, boolean shouldProceed) {
        this.holder = holder;
        this.shouldProceed = shouldProceed;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        if (shouldProceed) {

            // The profile's timestamp serves as its id and is read from the static
            // UserListAll.profiles at holder.position, so that list must still hold the row.
            // Without a network connection a toast is shown and neither progress nor delete
            // starts.
            long profileId = UserListAll.profiles.get(holder.position).timestamp;
            String userId = AppUtils.getServerUserId(holder.context);
            if (AppUtils.isNetworkConnected(holder.context)) {
                ProfileAdapter.showProgress(holder, holder.context);
                ProfileAdapter.deleteUser(holder, userId, holder.position, profileId);
            } else {
                Toast.makeText(holder.context, holder.context.getResources().getString(R.string.snackbar_text), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
