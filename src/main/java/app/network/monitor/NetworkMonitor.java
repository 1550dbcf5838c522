/*
 * Watches for a cellular or Wi-Fi network. When one is up, it calls BaseActivity.onNetworkRestored
 * and dismisses the shared AppUtils snackbar if it is showing. register() subscribes this callback
 * and also checks the current state at once. After that, onAvailable repeats the same two steps
 * whenever a matching network comes up. Losing a network triggers nothing.
 */
package app.network.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import app.ui.activity.BaseActivity;
import app.util.AppUtils;

public class NetworkMonitor extends ConnectivityManager.NetworkCallback {

    /**
     * Transport types added this way are alternatives: a network matches if it uses either one.
     */
    public final NetworkRequest request =
            new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build();

    public void register(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.registerNetworkCallback(
                    request, this
            );
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // The immediate check runs only if both NetworkInfo objects exist; then either one
            // being connected is enough.
            if (wifi != null && mobile != null && (wifi.isConnected() | mobile.isConnected())) {
                BaseActivity.onNetworkRestored();
                if (AppUtils.snackbar != null && AppUtils.snackbar.isShown())
                    AppUtils.snackbar.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAvailable(Network network) {
        BaseActivity.onNetworkRestored();
        if (AppUtils.snackbar != null && AppUtils.snackbar.isShown())
            AppUtils.snackbar.dismiss();
    }

    @Override
    public void onLost(Network network) {

    }


}
