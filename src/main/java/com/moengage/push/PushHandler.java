package com.moengage.push;

import android.content.Context;

/** Implemented by the push module: fetches the push token and hands a new one to the layer. */
public interface PushHandler {
    void registerForPushToken(Context context);

    void passPushToken(Context context, String token);
}
