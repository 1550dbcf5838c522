package app.lifecycle;

/** Told when the app's last visible activity stops. */
public interface LifecycleListener {
    void goingToBackground();
}
