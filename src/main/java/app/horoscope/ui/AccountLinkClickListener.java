/*
 * Handles the button of the account-link dialog that LanguageAdapter opens when an anonymous user
 * taps a language during app language selection. A click builds a new progress dialog and passes
 * it with the activity to login.getGoogleAccount, then closes the link dialog.
 */
package app.horoscope.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import app.dialogs.GoogleAccountLinkDialog;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.helper.HandleAnonymousLogin;
import com.alvorio.horoscope.malayalam.R;

public class AccountLinkClickListener implements View.OnClickListener {
    public final LanguageAdapter adapter;
    public final HandleAnonymousLogin login;
    public final Activity activity;
    public final GoogleAccountLinkDialog dialog;

    public AccountLinkClickListener(LanguageAdapter adapter, HandleAnonymousLogin login, Activity activity, GoogleAccountLinkDialog dialog) {
        this.adapter = adapter;
        this.login = login;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog goes into the shared static AppUtils.progressDialog, replacing any earlier
        // one. It can be cancelled with Back but not by touching outside it, and it is not shown
        // here.
        AppUtils.progressDialog = new ProgressDialog(adapter.context);
        AppUtils.progressDialog.setCanceledOnTouchOutside(false);
        AppUtils.progressDialog.setCancelable(true);
        AppUtils.progressDialog.setMessage(adapter.context.getString(R.string.please_wait_google_sync));
        login.getGoogleAccount(activity, AppUtils.progressDialog);
        dialog.dismiss();
    }
}
