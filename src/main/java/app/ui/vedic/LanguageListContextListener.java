/*
 * Listener that clears stored payment data through LanguageList's base context when a reply
 * arrives. Errors are ignored, which leaves the payment data in place.
 */
package app.ui.vedic;

import app.account.auth.ResponseListener;

import app.util.AppUtils;

import com.android.volley.VolleyError;
import com.alvorio.dailyhoroscope.view.vedic.LanguageList;

public class LanguageListContextListener implements ResponseListener
{
    public final LanguageList languageList;

    public LanguageListContextListener(LanguageList languageList)
    {
        this.languageList = languageList;
    }

    @Override
    public void onResponse(String response)
    {
        // Unlike LanguageListResponseListener, no dialog is shown here.
        AppUtils.clearPaymentData(languageList.getBaseContext());
    }

    @Override
    public void onError(VolleyError error)
    {
        // Do nothing as of now.
    }
}
