package app.lifecycle;

import android.util.Log;

/**
 * Logs a verbose line under the tag "TAG" whenever a is called.
 */
public class LifecycleLogger implements b.k.b.l0.b_2 {
    @Override
    public void a() {
        Log.v("TAG", "goingToBackground()");
    }
}
