/*
 * Listener for a location lookup made from UserEdit. A reply starts the activity's inner
 * LocationUpdateTask with the response text and LatLng, and an error hides UserEdit's progress.
 */
package app.ui.user.callbacks;

import app.account.auth.ResponseListener;

import com.android.volley.VolleyError;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserEdit;
import com.google.android.gms.maps.model.LatLng;

public class UserEditGeocodeResponseListener implements ResponseListener
{
    public final UserEdit userEdit;
    public final LatLng location;

    public UserEditGeocodeResponseListener(UserEdit userEdit, LatLng location)
    {
        this.userEdit = userEdit;
        this.location = location;
    }

    @Override
    public void onError(VolleyError error)
    {
        UserEdit.hideProgressFor(userEdit);
    }

    @Override
    public void onResponse(String response)
    {
        try
        {
            // Building it with userEdit.new binds the task to this UserEdit instance; any
            // exception is only printed.
            userEdit.new LocationUpdateTask(response, location, userEdit).execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
