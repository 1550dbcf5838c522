/*
 * Listener for a LanguageList request. A reply first clears stored payment data and then shows a
 * success dialog with the response text. An error falls back to the static showListOnError.
 */
package app.ui.vedic;

import app.account.auth.ResponseListener;

import app.util.AppUtils;

import com.android.volley.VolleyError;
import com.alvorio.dailyhoroscope.view.vedic.LanguageList;

public class LanguageListResponseListener implements ResponseListener
{
    public final LanguageList languageList;

    public LanguageListResponseListener(LanguageList languageList)
    {
        this.languageList = languageList;
    }

    @Override
    public void onError(VolleyError error)
    {
        LanguageList.showListOnError(languageList);
    }

    @Override
    public void onResponse(String response)
    {
        AppUtils.clearPaymentData(languageList);
        languageList.showSuccessDialog(response);
    }
}
