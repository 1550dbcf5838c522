package app.horoscope.ui.prediction;

import com.google.android.material.tabs.TabLayout;

/**
 * Copies tab.d into the shared HoroscopeFragment.selectedTab so that onResume reopens the same
 * page.
 */
public class HoroscopeTabListener implements TabLayout.c_2 {
    public HoroscopeTabListener(HoroscopeFragment fragment) {}

    @Override
    public void b(TabLayout.f_2 tab) {
        HoroscopeFragment.selectedTab = tab.d;
    }

    @Override
    public void a(TabLayout.f_2 tab) {
        // Not Required
    }

    @Override
    public void c(TabLayout.f_2 tab) {
        // Not Required
    }
}
