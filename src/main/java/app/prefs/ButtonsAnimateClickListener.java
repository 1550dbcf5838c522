/*
 * On a click, collapses the launcher's circle buttons. Each button gets an AnimatorSet that moves
 * it in X and Y and shrinks it at the same time, after its own start delay, and a posted runnable
 * then hides it. The fragment layout is hidden and circleOffset is reset at once, without waiting
 * for any animation.
 */
package app.prefs;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.alvorio.dailyhoroscope.view.LauncherActivity;

public class ButtonsAnimateClickListener implements View.OnClickListener {
    public final LauncherActivity activity;

    public ButtonsAnimateClickListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int index = 0;
        // Moves and shrinks every circle button, then hides it once the animation duration has passed
        while (index < activity.buttons.length) {
            // points and offsets are read with the same index as buttons, so both must be at least
            // as long as buttons.
            Button button = activity.buttons[index];
            final LauncherActivity activity = this.activity;
            final AnimatorSet animatorSet = new AnimatorSet();
            // Start X centres the button on its point by halving the width with integer division:
            // a point x of 300 and a width of 101 give 300 - 50 = 250.
            final float startX = (float) (activity.points[index].x - button.getLayoutParams().width / 2);
            final float endX = (float) activity.animStart;
            final ValueAnimator xAnimator = ValueAnimator.ofFloat(new float[]{startX, endX});
            xAnimator.addUpdateListener(new ButtonXAnimatorListener(activity, button));
            xAnimator.setDuration((long) activity.animDelay);
            // Y runs from the circle point to animEnd / 2 + 5, using integer division. For
            // example, 41 gives 25.
            final ValueAnimator yAnimator = ValueAnimator.ofFloat(new float[]{(float) activity.points[index].y, (float) (activity.animEnd / 2 + 5)});
            yAnimator.addUpdateListener(new ButtonYAnimatorListener(activity, button));
            yAnimator.setDuration((long) activity.animDelay);
            // ofInt is needed because ButtonSizeAnimatorListener casts the value to Integer; the X
            // and Y animators use ofFloat for the same reason.
            final ValueAnimator sizeAnimator = ValueAnimator.ofInt(new int[]{activity.buttonWidth, 5});
            sizeAnimator.addUpdateListener(new ButtonSizeAnimatorListener(activity, button));
            sizeAnimator.setDuration((long) activity.animDelay);
            animatorSet.play(xAnimator).with(yAnimator).with(sizeAnimator);
            animatorSet.setStartDelay((long) activity.offsets[index]);
            animatorSet.start();
            // The hide is posted animDelay ms after the click, on the looper of the thread that
            // handles the click.
            new Handler().postDelayed(new ButtonHideRunnable(activity, button), (long) activity.animDelay);
            ++index;
        }
        this.activity.circleOffset = 0;
        this.activity.fragementLayout.setVisibility(View.GONE);
    }
}
