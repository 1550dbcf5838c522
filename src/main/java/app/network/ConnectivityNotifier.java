/*
 * Runnable that shows a long connectivity-error toast using the holder's context. It is meant to
 * be posted to a thread with a Looper, such as the main thread.
 */
package app.network;

import android.widget.Toast;

public class ConnectivityNotifier implements Runnable {
    public final ConnectionHolder holder;

    public ConnectivityNotifier(ConnectionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Toast.makeText(holder.context, "Connectivity issue. Please try again later.", Toast.LENGTH_LONG).show();
    }
}
