package app.dispatch.logout;

import android.content.Context;

/** Implemented by the optional module, which LogoutManager loads by class name. */
public interface LogoutHandler {
    void onLogout(Context context);
}
