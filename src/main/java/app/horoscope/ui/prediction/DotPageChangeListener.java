/*
 * Keeps PredictionFragment's dot indicator in step with the selected pager page.
 */
package app.horoscope.ui.prediction;

import androidx.viewpager.widget.ViewPager;

import com.alvorio.horoscope.malayalam.R;

import androidx.core.content.ContextCompat;

public class DotPageChangeListener implements ViewPager.OnPageChangeListener {
    public final PredictionFragment fragment;

    public DotPageChangeListener(PredictionFragment predictionFragment) {
        fragment = predictionFragment;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        // Example: with dotCount 4 and page 2 selected, dots 0 to 3 get the inactive drawable,
        // then dot 2 the active one; dotViews needs dotCount entries and one per page index.
        for (int i2 = 0; i2 < fragment.dotCount; i2++) {
            fragment.dotViews[i2].setImageDrawable(ContextCompat.getDrawable(fragment.context, R.drawable.non_active_dot));
        }
        fragment.dotViews[i].setImageDrawable(ContextCompat.getDrawable(fragment.context, R.drawable.active_dot));
    }
}
