package app.sdk.dispatch.listeners;

/** Registered in ListenerRegistry; told when the app goes to background. */
public interface OnAppBackgroundListener {
    void onAppBackground();
}
