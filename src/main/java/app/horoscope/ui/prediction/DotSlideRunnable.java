/*
 * Advances PredictionFragment's banner pager with animation; selectedIndex cycles 0, 1, 2, 3, is
 * reset on reaching 4, and the post-increment shows the old value.
 */
package app.horoscope.ui.prediction;

public class DotSlideRunnable implements Runnable {
    public final PredictionFragment fragment;

    public DotSlideRunnable(PredictionFragment predictionFragment) {
        fragment = predictionFragment;
    }

    @Override
    public void run() {
        if (fragment.selectedIndex == 4) {
            fragment.selectedIndex = 0;
        }
        fragment.bannerViewPager.setCurrentItem(fragment.selectedIndex++, true);
    }
}
