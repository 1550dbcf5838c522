package com.alvorio.dailyhoroscope.data.utilities;

import app.ui.activity.BaseActivity;
import app.util.AppUtils;
import b.e.a.p_2;
import b.e.a.q;

public class NetworkCheckerService extends q {

    /**
     * Null until a connection is first seen. Until then, unboxing in the offline branch throws and
     * is caught.
     */
    public static Boolean connected = null;

    @Override
    public boolean a(p_2 jobParameters) {
        try {
            if (!AppUtils.isNetworkConnected(getApplicationContext())) {
                if (connected) {
                    connected = false;
                }
            } else {
                connected = true;
                BaseActivity.onConnectionRestored();
                if (AppUtils.snackbar != null) {
                    if (AppUtils.snackbar.g()) {
                        AppUtils.snackbar.b(3);
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }
}
