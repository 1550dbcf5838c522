/*
 * Handles the server's reply to a USER-MERGE request sent by SignInHelper.requestUserMerge. A
 * reply with error 0 saves the returned user id, stores the returned profiles locally, closes the
 * progress dialog and reports "Success" to the helper's callback. A nonzero error, a parse
 * exception or the failure callback only closes the dialog.
 */
package app.account.auth;

import android.app.ProgressDialog;
import android.content.Context;

import app.util.AppUtils;

import org.json.JSONObject;

/** Handler for the server response to a user-merge request. */
public class MergeResponseHandler implements HoroscopeFetcher.FetchCallback {
    public final SignInHelper owner;
    public final Context context;
    public final ProgressDialog dialog;
    public final String email;

    public MergeResponseHandler(SignInHelper helper, Context context, ProgressDialog dialog,
                                String email) {
        this.owner = helper;
        this.context = context;
        this.dialog = dialog;
        this.email = email;
    }

    @Override
    public void onSuccess(String response) {
        // A null reply resends the same merge request if the device reports a network connection.
        // With no connection nothing further happens and the dialog stays open.
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.getInt("error") == 0) {
                    String userId = json.getString("userid");
                    AppUtils.saveServerUserId(context, userId);
                    SignInHelper.storeUserProfiles(owner, response, context);
                    SignInHelper.dismissDialog(owner, dialog);
                    owner.callback.onResult("Success");
                } else {
                    SignInHelper.dismissDialog(owner, dialog);
                }
            } catch (Exception e) {
                SignInHelper.dismissDialog(owner, dialog);
            }
        } else if (AppUtils.isNetworkConnected(context)) {
            SignInHelper.requestUserMerge(owner, email, context, dialog);
        }
    }

    @Override
    public void onFailure(Exception exc) {
        SignInHelper.dismissDialog(owner, dialog);
    }
}
