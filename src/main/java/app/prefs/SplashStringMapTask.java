package app.prefs;

import b.h.c.e.h_2;

import com.alvorio.dailyhoroscope.view.SplashActivity;

import java.util.HashMap;

// Carries the HashMap<String, String> type argument to the superclass.
public class SplashStringMapTask extends h_2<HashMap<String, String>> {
        public final SplashActivity activity;

        /**
         * Keeps the splash activity after the no-argument superclass constructor has run.
         */
        public SplashStringMapTask(SplashActivity activity) {
            super();
            this.activity = activity;
        }
    }
