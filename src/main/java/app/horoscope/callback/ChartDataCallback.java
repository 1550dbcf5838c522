/*
 * Stores the chart response in preferences under crjData and then asks the loader to render the
 * chart into its result view.
 */
package app.horoscope.callback;

import app.util.AppState;
import app.prefs.Prefs;

public class ChartDataCallback implements ResultCallback {
    public final HoroscopeLoader delegate;

    public ChartDataCallback(HoroscopeLoader delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(String result) {
        HoroscopeLoader loader = delegate;
        AppState.chartState = "";
        try {
            // If saving or loading throws, chartState has already been cleared, requestState is
            // cleared as well and the listener gets failed.
            Prefs.putString(loader.context, "crjData", result);
            loader.loadChart(loader.context, loader.resultView);
        } catch (Exception e) {
            AppState.requestState = "";
            ((HoroscopeListener) loader.listener).onStatus("failed");
        }
    }
}
