/*
 * Sets one button's width and height to the same Integer value on each frame, so the button stays
 * square, then requests a new layout. The animator must be built with ofInt or the cast fails;
 * ButtonsAnimateClickListener drives it from buttonWidth down to 5.
 */
package app.prefs;

import android.animation.ValueAnimator;
import android.widget.Button;

import com.alvorio.dailyhoroscope.view.LauncherActivity;

public class ButtonSizeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        public final LauncherActivity activity;
        public final Button button;

        public ButtonSizeAnimatorListener(LauncherActivity activity, Button button) {
            this.activity = activity;
            this.button = button;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int newWidth = (Integer)animation.getAnimatedValue();
            this.button.getLayoutParams().width = newWidth;
            int newHeight = (Integer)animation.getAnimatedValue();
            this.button.getLayoutParams().height = newHeight;
            this.button.requestLayout();
        }
    }
