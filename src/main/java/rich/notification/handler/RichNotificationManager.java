/*
 * Creates one shared manager on the first getInstance call, rechecking for null inside a
 * class-level lock, and its constructor loads a handler implementation by class name through
 * reflection.
 */
package rich.notification.handler;

import app.dispatch.Logger;

public class RichNotificationManager {
    public static RichNotificationManager instance;
    public RichNotificationHandler handler;

    public static RichNotificationManager getInstance() {
        if (instance == null) {
            synchronized (RichNotificationManager.class) {
                if (instance == null) {
                    instance = new RichNotificationManager();
                }
            }
        }
        return instance;
    }

    public RichNotificationManager() {
        try {
            handler = (RichNotificationHandler) Class
                    .forName("com.moengage.richnotification.RichNotificationHandlerImpl")
                    .newInstance();
        } catch (Exception e) {
            // Any exception, including ClassCastException, ends here and leaves handler null, so
            // callers must null-check handler.
            Logger.debug("PushBase_4.2.01_RichNotificationManager loadHandler() : Rich notification module not found.");
        }
    }
}
