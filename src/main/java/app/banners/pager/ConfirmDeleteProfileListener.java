/*
 * Handles Yes in the delete-profile dialog. When online, it shows progress and asks ProfileAdapter
 * to delete the profile at the adapter's current position on the server; offline it only shows a
 * toast and deletes nothing.
 */
package app.banners.pager;

import android.content.DialogInterface;
import android.widget.Toast;

import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserListAll;
import com.alvorio.horoscope.malayalam.R;

import app.util.AppUtils;

public class ConfirmDeleteProfileListener implements DialogInterface.OnClickListener {

    public final ProfileAdapter adapter;

    public ConfirmDeleteProfileListener(ProfileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // adapter.position was stored by ProfileDeleteClickListener before the dialog opened, and
        // the profile's timestamp serves as its user id.
        long userId = UserListAll.profiles.get(adapter.position).timestamp;

        String serverUserId = AppUtils.getServerUserId(adapter.context);

        if(AppUtils.isNetworkConnected(adapter.context)) {
            ProfileAdapter.showProgress(adapter, adapter.context);
            ProfileAdapter.deleteUser(adapter, serverUserId, adapter.position, userId);
        } else {
            Toast.makeText(adapter.context,  adapter.context.getResources().getString(R.string.snackbar_text), Toast.LENGTH_SHORT).show();
        }
    }
}
