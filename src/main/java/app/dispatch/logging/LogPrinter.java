package app.dispatch.logging;

import android.util.Log;

import app.dispatch.SdkConfig;

/**
 * Writes the layer's log lines to logcat. Levels: verbose 0, error 2, info 4, debug 5; a line is
 * written when its level is at most SdkConfig.logLevel.
 */
public class LogPrinter {
    public String tag = "MoEngage";

    public void print(int level, String tag, String message, Throwable throwable) {
        if (level > SdkConfig.getInstance().logLevel) {
            return;
        }
        switch (level) {
            case 2:
                Log.e(tag, message, throwable);
                break;
            case 4:
                Log.i(tag, message, throwable);
                break;
            case 5:
                Log.d(tag, message, throwable);
                break;
            default:
                Log.v(tag, message, throwable);
        }
    }
}
