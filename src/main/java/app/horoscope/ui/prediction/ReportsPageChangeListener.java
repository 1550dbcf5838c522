package app.horoscope.ui.prediction;

import androidx.viewpager.widget.ViewPager;

public class ReportsPageChangeListener implements ViewPager.i_2 {
    public final ConsultancyFragment fragment;

    public ReportsPageChangeListener(ConsultancyFragment consultancyFragment) {
        fragment = consultancyFragment;
    }

    @Override
    public void b(int i) {
    }

    @Override
    public void a(int i, float f, int i2) {
    }

    @Override
    public void c(int i) {
        // Page 0 calls fab.p() only while isVisibleToUser is set. Every other page calls fab.h().
        if (i == 0) {
            if (ConsultancyFragment.isVisibleToUser) {
                fragment.fab.p();
            }
        } else {
            fragment.fab.h();
        }
    }
}
