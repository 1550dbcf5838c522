/*
 * Starts a purchase-history sync: onPreExecute prepares and shows the shared progress dialog on
 * the main thread, then doInBackground sends the request with a PurchaseHistoryResponseListener,
 * which reads this task's context and dismisses that dialog.
 */
package app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alvorio.dailyhoroscope.MyApplication;
import com.alvorio.horoscope.malayalam.R;

import java.util.HashMap;

import app.account.auth.ApiRequester;

public final class PurchaseHistoryTask extends AsyncTask<Void, Void, Void> {

    public final Context context;

    public PurchaseHistoryTask(Context context) {
        this.context = context;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        Context context = this.context;

        try {
            // The dialog is created once and reused, keeping the context and message of its first
            // creation.
            if (null == AppUtils.activeDialog) {
                AppUtils.activeDialog = new ProgressDialog(context);
                AppUtils.activeDialog.setCanceledOnTouchOutside(false);
                AppUtils.activeDialog.setCancelable(true);
                AppUtils.activeDialog.setMessage(context.getString(R.string.syncing_data));
            }

            // Shown only while an activity is visible and the dialog is not already showing; any
            // failure here is ignored.
            if (MyApplication.isActivityVisible && AppUtils.activeDialog != null && !AppUtils.activeDialog.isShowing()) {
                AppUtils.activeDialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public Void doInBackground(Void... param) {

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", AppUtils.getServerUserId(context));

        // rt is a hash of a fixed request name.
        params.put("rt", AppUtils.md5Hash("PURCHASE_HISTORY"));

        new ApiRequester(new PurchaseHistoryResponseListener(this)).request(
                context, "https://api.horoscope-service.example/horoscope/appcontroller.php", params);
        return null;
    }
}
