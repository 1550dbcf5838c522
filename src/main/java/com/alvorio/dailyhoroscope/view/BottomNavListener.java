package com.alvorio.dailyhoroscope.view;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Keeps a reference to the LauncherActivity it works for.
 */
public class BottomNavListener implements BottomNavigationView.b_2 {
    public LauncherActivity activity;
}
