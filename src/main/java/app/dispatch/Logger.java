/*
 * Static logging front end that forwards every message to one shared LogPrinter with its tag and a
 * fixed level number per method: 0 verbose, 2 error, 4 info, 5 debug. Replacing the public logger
 * field redirects all calls.
 */
package app.dispatch;

import app.dispatch.logging.LogPrinter;

public class Logger {
    public static LogPrinter logger = new LogPrinter();

    public static void info(String message) {
        logger.print(4, logger.tag, message, null);
    }

    public static void error(String message) {
        logger.print(2, logger.tag, message, null);
    }

    /**
     * Same output as errorWithThrowable.
     */
    public static void error(String message, Throwable e) {
        errorWithThrowable(message, e);
    }

    public static void errorWithThrowable(String message, Throwable e) {
        logger.print(2, logger.tag, message, e);
    }

    public static void verbose(String message) {
        logger.print(0, logger.tag, message, null);
    }

    public static void debug(String message) {
        logger.print(5, logger.tag, message, null);
    }

    public static void debugWithThrowable(String message, Throwable e) {
        logger.print(5, logger.tag, message, e);
    }

}
