package app.horoscope.ui.prediction;

import com.google.android.material.tabs.TabLayout;

/**
 * Copies the selected tab's position into the shared HoroscopeFragment.selectedTab so that
 * onResume reopens the same page.
 */
public class HoroscopeTabListener implements TabLayout.OnTabSelectedListener {
    public HoroscopeTabListener(HoroscopeFragment fragment) {}

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        HoroscopeFragment.selectedTab = tab.getPosition();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Not Required
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Not Required
    }
}
