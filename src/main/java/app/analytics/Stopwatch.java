/*
 * Measures elapsed time on a Handler's thread by reposting itself every millisecond and keeping
 * the running total in totalMs. stopAndFormat adds the latest span, returns
 * minutes:seconds:milliseconds, stops the reposting and resets every counter, so start must come
 * first.
 */
package app.analytics;

import android.os.Handler;
import android.os.SystemClock;

public final class Stopwatch implements Runnable {
    public Handler handler;
    public long startTime;
    public long lastDelta;
    public long accumulatedMs;
    public long totalMs;

    public Stopwatch(Handler timeHandler) {
        handler = timeHandler;
    }

    public final void start() {
        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(this, 0);
    }

    public final String stopAndFormat() {
        accumulatedMs += lastDelta;
        int seconds = (int) (accumulatedMs / 1000) % 60;
        int minutes = (int) (accumulatedMs / 1000) / 60;
        int milli = (int) (totalMs % 1000);

        // Example: a last span of 75250 ms, with totals starting at zero, gives minutes 1, seconds
        // 15, milliseconds 250 and so "1:15:250".
        String timeAsString = minutes + ":" + String.format("%02d", seconds) + ":" + String.format("%03d", milli);
        handler.removeCallbacks(this);
        startTime = 0;
        lastDelta = 0;
        accumulatedMs = 0;
        totalMs = 0;
        return timeAsString;
    }

    @Override
    public void run() {
        // Measured from the last start() using uptime, which does not advance while the device
        // sleeps.
        lastDelta = SystemClock.uptimeMillis() - startTime;
        totalMs = accumulatedMs + lastDelta;
        handler.postDelayed(this, 1);
    }
}
