package push.sync.context;

import android.content.Context;

/**
 * A mutable wrapper around one Android Context.
 */
public class ContextHolder {
    public Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
