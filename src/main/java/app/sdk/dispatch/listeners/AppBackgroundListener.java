package app.sdk.dispatch.listeners;

import android.content.Context;

/** Registered in ListenerRegistry; told when the app goes to background. */
public interface AppBackgroundListener {
    void onAppBackground(Context context);
}
