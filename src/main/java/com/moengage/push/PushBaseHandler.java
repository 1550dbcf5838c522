package com.moengage.push;

import android.content.Context;

/** Implemented by the push display module; told when the app opens. */
public interface PushBaseHandler {
    void onAppOpen(Context context);
}
