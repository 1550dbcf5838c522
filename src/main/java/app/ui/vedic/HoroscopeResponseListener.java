/*
 * Listener for a HoroscopeSubView request. A reply goes to the static handleSubscriptionStatus,
 * and an error dismisses the view's progress dialog if it is showing.
 */
package app.ui.vedic;

import app.account.auth.ResponseListener;

import com.android.volley.VolleyError;
import com.alvorio.dailyhoroscope.view.vedic.HoroscopeSubView;

public class HoroscopeResponseListener implements ResponseListener
{
    public final HoroscopeSubView subView;

    public HoroscopeResponseListener(HoroscopeSubView subView)
    {
        this.subView = subView;
    }

    @Override
    public void onError(VolleyError error)
    {
        if (subView.progressDialog != null && subView.progressDialog.isShowing())
        {
            // Dialog.dismiss throws IllegalArgumentException when its window is no longer
            // attached, for example after the activity has gone; that case is printed and ignored.
            try
            {
                subView.progressDialog.dismiss();
            }
            catch (IllegalArgumentException ie)
            {
                ie.printStackTrace();
            }
        }
    }

    @Override
    public void onResponse(String response)
    {
        // This listener does not dismiss the dialog on success; the response goes to the static
        // handleSubscriptionStatus.
        HoroscopeSubView.handleSubscriptionStatus(subView, response);
    }
}
