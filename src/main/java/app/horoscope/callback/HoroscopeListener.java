package app.horoscope.callback;

/**
 * Told how a HoroscopeLoader request ended: "success", "chart" or "failed".
 */
public interface HoroscopeListener {
    void onStatus(String status);
}
