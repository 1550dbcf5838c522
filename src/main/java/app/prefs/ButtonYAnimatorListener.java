/*
 * Moves one button vertically by passing each Float value of the animator to setY, then requests a
 * layout. The animator must be built with ofFloat or the cast fails; ButtonsAnimateClickListener
 * drives it from the circle point's y to animEnd / 2 + 5.
 */
package app.prefs;

import android.animation.ValueAnimator;
import android.widget.Button;

import com.alvorio.dailyhoroscope.view.LauncherActivity;

public class ButtonYAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        public final LauncherActivity activity;
        public final Button button;

        public ButtonYAnimatorListener(LauncherActivity activity, Button button) {
            this.activity = activity;
            this.button = button;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Object animatedValue = animation.getAnimatedValue();
            this.button.setY((Float) animatedValue);
            this.button.requestLayout();
        }
    }
