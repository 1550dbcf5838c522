/*
 * Click handler that starts Google account linking: it prepares the shared progress dialog, passes
 * it with the activity to HandleAnonymousLogin.getGoogleAccount, then closes the link dialog.
 */
package app.util;

import android.app.Activity;
import android.view.View;

import com.alvorio.dailyhoroscope.view.helper.HandleAnonymousLogin;

import app.dialogs.GoogleAccountLinkDialog;

public final class SignInClickListener implements View.OnClickListener {
    public final Activity activity;
    public final HandleAnonymousLogin anonymousLogin;
    public final GoogleAccountLinkDialog dialog;

    public SignInClickListener(Activity activity, HandleAnonymousLogin anonymousLogin, GoogleAccountLinkDialog dialog) {
        this.activity = activity;
        this.anonymousLogin = anonymousLogin;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        Activity activity2 = this.activity;
        // Must run before the next line, which reads AppUtils.progressDialog as set up here.
        AppUtils.initProgressDialog(activity2);
        this.anonymousLogin.getGoogleAccount(activity2, AppUtils.progressDialog);
        GoogleAccountLinkDialog dialog2 = this.dialog;
        // Dismissed only if still showing, after the login flow has been started.
        if (dialog2.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
