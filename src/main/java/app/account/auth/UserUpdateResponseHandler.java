/*
 * Handles the server's reply to a USER-UPDATE request sent by SignInHelper.requestUserUpdate. With
 * error 0 it saves the returned user id and reports "Success" to the helper's callback without
 * closing the dialog itself. A nonzero error, a parse exception or the failure callback closes the
 * dialog.
 */
package app.account.auth;

import android.app.ProgressDialog;

import app.util.AppUtils;

import org.json.JSONObject;

/** Handler for the server response to a user-update request. */
public class UserUpdateResponseHandler implements HoroscopeFetcher.FetchCallback {
    public final SignInHelper owner;
    public final ProgressDialog dialog;
    public final String email;

    public UserUpdateResponseHandler(SignInHelper helper, ProgressDialog dialog, String email) {
        this.owner = helper;
        this.dialog = dialog;
        this.email = email;
    }

    @Override
    public void onSuccess(String response) {
        // A null reply resends the update request if a network connection is reported; otherwise
        // nothing further happens.
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.getInt("error") == 0) {
                    String userid = json.getString("userid");
                    AppUtils.saveServerUserId(owner.activity, userid);
                    owner.callback.onResult("Success");
                } else {
                    SignInHelper.dismissDialog(owner, dialog);
                }
            } catch (Exception e) {
                e.printStackTrace();
                SignInHelper.dismissDialog(owner, dialog);
            }
        } else if (AppUtils.isNetworkConnected(owner.activity)) {
            SignInHelper.requestUserUpdate(owner, email, dialog);
        }
    }

    @Override
    public void onFailure(Exception exc) {
        SignInHelper.dismissDialog(owner, dialog);
    }
}
