// Stand-in for Firebase JobDispatcher's Google Play driver: here the dispatcher itself runs the jobs.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {
    final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }
}
