/*
 * Volley-style listener for a location lookup made from UserAddNew. A reply hands the response
 * text, the chosen LatLng and the progress dialog to ProfileSaver.LocationSaveTask, while an error
 * only hides the activity's progress.
 */
package app.ui.user.callbacks;

import android.app.ProgressDialog;

import app.account.auth.ResponseListener;
import app.util.ProfileSaver;

import com.android.volley.VolleyError;
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNew;
import com.google.android.gms.maps.model.LatLng;

public class GeocodeResponseListener implements ResponseListener
{
    public final UserAddNew activity;
    public final LatLng location;
    public final ProgressDialog progressDialog;

    public GeocodeResponseListener(UserAddNew activity, LatLng location, ProgressDialog progressDialog)
    {
        this.activity = activity;
        this.location = location;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onError(VolleyError error)
    {
        UserAddNew.hideProgressFor(activity);
    }

    @Override
    public void onResponse(String response)
    {
        try
        {
            // If building or starting the task throws, the trace is printed and hideProgressFor is
            // not called on this path.
            new ProfileSaver.LocationSaveTask(response, location, activity, progressDialog).execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
