package com.moengage.core.pushamp;

import android.content.Context;

/** Implemented by the optional module, which PushAmpManager loads by class name. */
public interface PushAmpHandler {
    void scheduleServerSync(Context context);

    void foregroundServerSync(Context context, boolean isAppOpen);
}
