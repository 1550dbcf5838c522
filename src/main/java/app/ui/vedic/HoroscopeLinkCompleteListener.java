/*
 * Completion handler for a configuration fetch on HoroscopeSubView. It activates the fetched
 * values only when the task succeeds. It then always copies ip_service_link into
 * AppState.sessionKey and, when a current user exists, stores that user's report URL in the static
 * HoroscopeSubView.reportUrl.
 */
package app.ui.vedic;

import app.util.AppState;

import com.alvorio.dailyhoroscope.view.vedic.HoroscopeSubView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class HoroscopeLinkCompleteListener implements OnCompleteListener<Void>
{
    public final HoroscopeSubView subView;

    public HoroscopeLinkCompleteListener(HoroscopeSubView subView)
    {
        this.subView = subView;
    }

    @Override
    public void onComplete(Task<Void> task)
    {
        if (task.isSuccessful())
        {
            subView.remoteConfig.activate();
        }
        // This runs whether or not the task succeeded, so after a failed fetch it reads values
        // that were not re-activated.
        AppState.sessionKey = subView.remoteConfig.getString("ip_service_link");
        if(subView.currentUser != null) {
            try {
                // The key combines languageTag and currentUser.getTimeOrZero(). On any exception it is
                // printed and reportUrl keeps its previous value.
                HoroscopeSubView.reportUrl = subView.remoteConfig.getString("indepth_horoscope_" + AppState.languageTag + "_url_" + subView.currentUser.getTimeOrZero());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
