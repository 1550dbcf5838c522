package app.dispatch;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A {@link ServiceConnection} that hands the connected service's {@link IBinder}
 * over through a single-slot queue.
 */
public final class ServiceBinderConnection implements ServiceConnection {
    /**
     * Set false here and not changed anywhere in this class.
     */
    public boolean connected;

    public final LinkedBlockingQueue<IBinder> binderQueue;

    /**
     * Create a new ServiceBinderConnection without any result.
     */
    public ServiceBinderConnection() {
        connected = false;
        // Capacity 1 means a second connect blocks in put until the first binder is taken; any
        // exception from put is swallowed.
        binderQueue = new LinkedBlockingQueue<>(1);
    }

    /**
     * Called when the connection with the service is established; queues the binder.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            binderQueue.put(iBinder);
        } catch (Exception ignored) {
        }
    }

    /**
     * Called when the connection with the service disconnects unexpectedly.
     */
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }

}
