package com.alvorio.dailyhoroscope;

import android.app.Application;

import app.assets.AssetSnapshotLoader;
import app.config.AppCredentials;
import app.dispatch.SdkConfig;

import com.alvorio.horoscope.malayalam.R;
import com.android.volley.RequestQueue;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.squareup.picasso.Picasso;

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
        // No google-services file here: Firebase gets its project values as local options (values/core.xml)
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.google_app_id))
                    .setApiKey(getString(R.string.google_api_key))
                    .setGcmSenderId(getString(R.string.gcm_defaultSenderId))
                    .setProjectId(getString(R.string.project_id))
                    .build());
        }
        // ThreeTen reads its time-zone database from the assets, the first time a zone is used
        if (!zoneRulesSet) {
            zoneRulesSet = true;
            ZoneRulesInitializer.setInitializer(new AssetSnapshotLoader(this, "org/threeten/bp/TZDB.dat"));
        }
        // Picasso.get() takes its context from the library's content provider; give it the application here instead,
        // so image loads do not depend on that provider having been created first
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            // set by an earlier application object of this process
        }
        // Mi push, which registers on Xiaomi devices: the app's id and key with Mi's push service
        AppCredentials miPush = SdkConfig.getInstance().pushConfig.miPushConfig;
        miPush.appId = getString(R.string.mi_push_app_id);
        miPush.appKey = getString(R.string.mi_push_app_key);
        miPush.registrationEnabled = true;
        com.moengage.core.MoEngage.initialise(this, getString(com.alvorio.horoscope.malayalam.R.string.engagement_app_id));
    }

    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return tracker;
    }
}
