package app.sdk.dispatch.mipush;

import android.content.Context;

/** Implemented by the optional module, which MiPushManager loads by class name. */
public interface MiPushHandler {
    void initMiPushIfRequired(Context context);
}
