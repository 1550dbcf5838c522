package app.horoscope.callback;

/**
 * Receives the raw body of one HoroscopeLoader request.
 */
public interface ResultCallback {
    void onResult(String result) throws Exception;
}
