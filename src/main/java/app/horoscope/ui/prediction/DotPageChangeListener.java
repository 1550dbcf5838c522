package app.horoscope.ui.prediction;

import androidx.viewpager.widget.ViewPager;

import com.alvorio.horoscope.malayalam.R;

import e.i.f.a;

public class DotPageChangeListener implements ViewPager.i_2 {
    public final PredictionFragment fragment;

    public DotPageChangeListener(PredictionFragment predictionFragment) {
        fragment = predictionFragment;
    }

    @Override
    public void b(int i) {
    }

    @Override
    public void a(int i, float f, int i2) {
    }

    @Override
    public void c(int i) {
        // Resets every dot, then marks page i. i must be below dotCount and inside dotViews.
        for (int i2 = 0; i2 < fragment.dotCount; i2++) {
            fragment.dotViews[i2].setImageDrawable(a.e(fragment.context, R.drawable.non_active_dot));
        }
        fragment.dotViews[i].setImageDrawable(a.e(fragment.context, R.drawable.active_dot));
    }
}
