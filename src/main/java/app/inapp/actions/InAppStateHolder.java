/*
 * A lazily created holder that all getInstance callers share, whose store, an InAppListener, is
 * created along with the holder; the second null check inside the lock stops two racing threads
 * from each creating a holder.
 */
package app.inapp.actions;

import app.inapp.actions.listeners.InAppListener;

/**
 * Holds the in-app store shared across activities.
 */
public class InAppStateHolder {

    public static InAppStateHolder holder = null;
    public InAppListener store = new InAppListener();

    public InAppStateHolder() {

    }

    public static InAppStateHolder getInstance() {
        if (holder == null) {
            synchronized (InAppStateHolder.class) {
                if (holder == null) {
                    holder = new InAppStateHolder();
                }
            }
        }
        return holder;
    }

}
