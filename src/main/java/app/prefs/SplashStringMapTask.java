package app.prefs;

import com.google.gson.reflect.TypeToken;

import com.alvorio.dailyhoroscope.view.SplashActivity;

import java.util.HashMap;

// Carries the HashMap<String, String> type argument to the superclass.
public class SplashStringMapTask extends TypeToken<HashMap<String, String>> {
        public final SplashActivity activity;

        /**
         * Keeps the splash activity after the no-argument superclass constructor has run.
         */
        public SplashStringMapTask(SplashActivity activity) {
            super();
            this.activity = activity;
        }
    }
