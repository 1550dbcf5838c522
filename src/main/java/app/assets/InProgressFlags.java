/*
 * Holds one process-wide AtomicBoolean flag, starting false, shared through a static field.
 */
package app.assets;

import java.util.concurrent.atomic.AtomicBoolean;

public final class InProgressFlags {

    public static final AtomicBoolean running = new AtomicBoolean();

}
