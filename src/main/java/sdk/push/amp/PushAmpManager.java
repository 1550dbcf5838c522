/*
 * Gives out one shared manager from getInstance and, through it, one push-amp controller that
 * getController builds on its first call. Later calls return the same controller whatever context
 * they pass, since only the first context is used.
 */
package sdk.push.amp;

import android.content.Context;

import pushamp.sync.PushAmpController;
import push.sync.SyncContext;
import push.sync.context.ContextHolder;
import push.sync.task.SyncState;

/**
 * Holds the one push-amp controller, built on the application context at first use.
 */
public class PushAmpManager {
    public static PushAmpManager instance;
    public PushAmpController controller;

    public static PushAmpManager getInstance() {
        if (instance == null) {
            synchronized (PushAmpManager.class) {
                if (instance == null) {
                    instance = new PushAmpManager();
                }
            }
        }
        return instance;
    }

    public synchronized PushAmpController getController(Context context) {
        if (controller == null) {
            // The application context is preferred; the passed context is used only when
            // getApplicationContext returns null.
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            controller = new PushAmpController(new SyncContext(new ContextHolder(appContext), new SyncState()));
        }
        return controller;
    }
}
