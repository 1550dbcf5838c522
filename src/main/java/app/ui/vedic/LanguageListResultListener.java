/*
 * Listener that passes a reply's text to the static LanguageList.onPendingCountLoaded and sends an
 * error to the same LanguageList's handleResultError.
 */
package app.ui.vedic;

import app.account.auth.ResponseListener;

import com.android.volley.VolleyError;
import com.alvorio.dailyhoroscope.view.vedic.LanguageList;

public class LanguageListResultListener implements ResponseListener
{
    public final LanguageList languageList;

    public LanguageListResultListener(LanguageList languageList)
    {
        this.languageList = languageList;
    }

    @Override
    public void onError(VolleyError error)
    {
        languageList.handleResultError();
    }

    @Override
    public void onResponse(String response)
    {
        LanguageList.onPendingCountLoaded(languageList, response);
    }
}
