/*
 * Click handler on the account-link dialog of a UserAddNew screen. It may show the activity's sync
 * dialog, then builds a HandleAnonymousLogin from the stored config, account name and extras and
 * keeps it on the activity. It then asks that login for a Google account and finally dismisses the
 * link dialog.
 */
package app.ui.user.callbacks;

import android.view.View;

import app.dialogs.GoogleAccountLinkDialog;
import app.model2.NotificationRecord;

import com.alvorio.dailyhoroscope.MyApplication;
import com.alvorio.dailyhoroscope.view.helper.HandleAnonymousLogin;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNew;

import java.util.Hashtable;

public class AnonymousLoginClickListener implements View.OnClickListener
{
    public final UserAddNew activity;
    public final NotificationRecord config;
    public final String accountName;
    public final Hashtable extras;
    public final GoogleAccountLinkDialog dialog;

    public AnonymousLoginClickListener
            (UserAddNew activity, NotificationRecord config, String accountName, Hashtable extras, GoogleAccountLinkDialog dialog)
    {
        this.activity = activity;
        this.config = config;
        this.accountName = accountName;
        this.extras = extras;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // The dialog is shown only while MyApplication.isActivityVisible is set. getGoogleAccount
        // below runs either way and receives whatever UserAddNew.googleSyncDialog holds at that
        // moment.
        if (MyApplication.isActivityVisible)
        {
            UserAddNew.showGoogleSyncDialog(activity);
        }
        activity.anonymousLogin = new HandleAnonymousLogin(config, accountName, extras);
        activity.anonymousLogin.getGoogleAccount(activity, UserAddNew.googleSyncDialog);
        dialog.dismiss();
    }
}
