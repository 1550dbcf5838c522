/*
 * Listener for a UserEdit request. A reply starts ProfileUpdateTask with the static
 * UserEdit.userProfile and the response text, and an error dismisses progress.
 */
package app.ui.user.callbacks;

import app.account.auth.ResponseListener;

import com.android.volley.VolleyError;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNew;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserEdit;

public class UserEditLoginResponseListener implements ResponseListener
{
    public final UserEdit userEdit;

    public UserEditLoginResponseListener(UserEdit userEdit)
    {
        this.userEdit = userEdit;
    }

    @Override
    public void onError(VolleyError error)
    {
        // The error path calls UserAddNew's static dismissProgressDialog, not a UserEdit method.
        UserAddNew.dismissProgressDialog();
    }

    @Override
    public void onResponse(String response)
    {
        userEdit.new ProfileUpdateTask(null).execute(UserEdit.userProfile, response);
    }
}
