/*
 * Receives bottom navigation item selections; onNavigationItemSelected returns false for every
 * item, so the tapped item is not shown as selected.
 */
package com.alvorio.dailyhoroscope.view;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public LauncherActivity activity;

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }
}
