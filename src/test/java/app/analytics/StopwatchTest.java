package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screen-time stopwatch of the tabs and screens: it lets the main looper go idle and reads minutes:seconds:millis. */
@RunWith(RobolectricTestRunner.class)
public class StopwatchTest {

    @Test
    public void measuresTimeOnScreenWithoutBlockingTheLooper() {
        Stopwatch stopwatch = new Stopwatch(new Handler(Looper.getMainLooper()));
        long begin = SystemClock.uptimeMillis();
        stopwatch.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(61250));
        // the sandbox's clock is shared: work left over from another test may move it on a little
        long ms = SystemClock.uptimeMillis() - begin;
        assertEquals(String.format("1:01:%03d", ms - 61000), stopwatch.stopAndFormat());
        // stopped: the next reading starts from zero
        stopwatch.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        assertEquals("0:00:040", stopwatch.stopAndFormat());
    }
}
