/*
 * Shows or hides ConsultancyFragment's filter button on page changes, using its fab field, which
 * onViewCreated assigns before registering this listener.
 */
package app.horoscope.ui.prediction;

import androidx.viewpager.widget.ViewPager;

public class ReportsPageChangeListener implements ViewPager.OnPageChangeListener {
    public final ConsultancyFragment fragment;

    public ReportsPageChangeListener(ConsultancyFragment consultancyFragment) {
        fragment = consultancyFragment;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        // Page 0 calls fab.show() only while isVisibleToUser is set. Every other page calls
        // fab.hide().
        if (i == 0) {
            if (ConsultancyFragment.isVisibleToUser) {
                fragment.fab.show();
            }
        } else {
            fragment.fab.hide();
        }
    }
}
