package app.lifecycle;

import android.util.Log;

/**
 * Logs a verbose line under the tag "TAG" whenever goingToBackground is called.
 */
public class LifecycleLogger implements LifecycleListener {
    @Override
    public void goingToBackground() {
        Log.v("TAG", "goingToBackground()");
    }
}
