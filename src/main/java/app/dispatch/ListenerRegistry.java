/*
 * Shared, process-wide lists of the app's background and logout listeners.
 */
package app.dispatch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.dispatch.listeners.LogoutCompleteListener;
import app.sdk.dispatch.listeners.AppBackgroundListener;
import app.sdk.dispatch.listeners.OnAppBackgroundListener;

/** The listeners the app registers for background and logout notifications. */
public class ListenerRegistry {
    public static ListenerRegistry instance;
    /**
     * Copy-on-write lists let listeners be added or removed while a notification loop is running
     * on another thread.
     */
    public final List<OnAppBackgroundListener> onAppBackgroundListeners = new CopyOnWriteArrayList<>();
    public final List<AppBackgroundListener> appBackgroundListeners = new CopyOnWriteArrayList<>();
    public final List<LogoutCompleteListener> logoutCompleteListeners = new CopyOnWriteArrayList<>();

    /**
     * Created lazily with double-checked locking. The first call makes the instance and later
     * calls return it.
     */
    public static ListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (ListenerRegistry.class) {
                if (instance == null) {
                    instance = new ListenerRegistry();
                }
            }
        }
        return instance;
    }
}
