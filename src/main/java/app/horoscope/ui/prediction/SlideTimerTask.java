/*
 * Bridges a java.util.Timer to a Handler: each run posts the runnable, so it executes on the
 * handler's looper thread, not the timer thread.
 */
package app.horoscope.ui.prediction;

import android.os.Handler;

import java.util.TimerTask;

public class SlideTimerTask extends TimerTask {
    public final Handler handler;
    public final Runnable runnable;

    public SlideTimerTask(PredictionFragment predictionFragment, Handler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        handler.post(runnable);
    }
}
