/*
 * Runnable that shows a long no_user toast, using the LoadProfilesTask's userListAll activity as
 * context. Run it on the main thread, since Toast needs a Looper.
 */
package app.ui.user.callbacks;

import android.widget.Toast;

import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserListAll;
import com.alvorio.horoscope.malayalam.R;

public class UserListNoUserToastRunnable implements Runnable
{
    public final UserListAll.LoadProfilesTask listener;

    public UserListNoUserToastRunnable(UserListAll.LoadProfilesTask listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        Toast.makeText(listener.userListAll, R.string.no_user, Toast.LENGTH_LONG).show();
    }
}
