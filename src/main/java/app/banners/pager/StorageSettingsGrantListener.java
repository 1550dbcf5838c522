package app.banners.pager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Positive button of the prompt shown when storage permission can no longer be asked for: opens
 * this app's details page in the system settings, where the permission can be granted.
 */
public class StorageSettingsGrantListener implements DialogInterface.OnClickListener {
    public final ReportListAdapter fragment;

    public StorageSettingsGrantListener(ReportListAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", fragment.activity.getPackageName(), null));
        fragment.activity.startActivity(intent);
    }
}
