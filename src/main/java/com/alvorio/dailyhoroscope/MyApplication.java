package com.alvorio.dailyhoroscope;

import android.app.Application;

import app.assets.AssetSnapshotLoader;

import com.alvorio.horoscope.malayalam.R;
import com.android.volley.RequestQueue;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;

import org.threeten.bp.zone.ZoneRulesInitializer;

/**
 * The application: the shared Volley queue, the GA tracker and the screen visibility flags.
 */
public class MyApplication extends Application {
    // Tag of every request on requestQueue, so they can be cancelled together
    public static final String TAG = MyApplication.class.getSimpleName();
    public static MyApplication instance;
    // Set true in onResume and false in onPause by the screens that gate dialogs on it
    public static boolean isActivityVisible;
    public static boolean isUserListVisible;
    public static boolean isInForeground;
    public static boolean debugMode;
    // The zone rules initializer can be set once per process
    public static boolean zoneRulesSet;
    // Created on first use by ApiRequester
    public RequestQueue requestQueue;
    public Tracker tracker;

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Firebase reads its project values from the resources (values/core.xml)
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this);
        }
        // ThreeTen reads its time-zone database from the assets, the first time a zone is used
        if (!zoneRulesSet) {
            zoneRulesSet = true;
            ZoneRulesInitializer.setInitializer(new AssetSnapshotLoader(this, "org/threeten/bp/TZDB.dat"));
        }
        com.moengage.core.MoEngage.initialise(this, getString(com.alvorio.horoscope.malayalam.R.string.engagement_app_id));
    }

    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return tracker;
    }
}
