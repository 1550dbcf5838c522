// Stand-in for Google Analytics (play-services-analytics): hands out trackers that keep their hits in memory.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) { return INSTANCE; }

    public Tracker newTracker(int configResId) { return new Tracker(); }

    public Tracker newTracker(String trackingId) { return new Tracker(); }
}
