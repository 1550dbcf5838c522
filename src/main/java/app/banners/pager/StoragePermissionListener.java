/*
 * Closes its dialog and asks for write-storage permission, using the adapter's loadState as the
 * request code; the result reaches the activity's onRequestPermissionsResult with that code.
 */
package app.banners.pager;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public class StoragePermissionListener implements DialogInterface.OnClickListener {
    public final ReportListAdapter fragment;

    public StoragePermissionListener(ReportListAdapter fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();

        ActivityCompat.requestPermissions(fragment.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, fragment.loadState);
           }
}
