/*
 * Runs the second stage of a bottom-sheet opening sequence once a view Animation on the host
 * finishes, reading and changing the host fragment's views and sizing fields directly. On start it
 * hides the background. On end it resets the image, then after a short delay sets the sheet's peek
 * height and state and jumps the image to a computed spot. It then scales the image and finally
 * swaps it for the content view and notifies the host's callback. Each stage is started from the
 * previous animator's end callback, so the order is fixed.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.allattentionhere.fabulousfilter.viewpagerbottomsheet.ViewPagerBottomSheetBehavior;

public class SheetAnimationListener implements Animation.AnimationListener {

    public final BaseDialogFragment host;

    public SheetAnimationListener(BaseDialogFragment host) {
        this.host = host;
    }

    @Override public void onAnimationStart(Animation animation) {
        // Skips the change once the activity is gone or finishing, when the fragment's views may
        // no longer be on screen.
        if (host.getActivity() != null && !host.getActivity().isFinishing()) {
            host.backgroundView.setVisibility(View.GONE);
        }
    }


    @Override public void onAnimationEnd(Animation animation) {
        host.imageView.setImageResource(android.R.color.transparent);
        // A listener set through animate() stays on the view's animator for later animations, so
        // it is cleared here and before each new stage to keep an old callback from firing again.
        host.imageView.animate().setListener(null);
        host.imageView.setVisibility(View.INVISIBLE);

        // The no-argument Handler binds to the calling thread's looper, so this must run on a
        // looper thread such as the main one; the work waits 10 ms.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                int sheetHeight;

                // Converts dp to pixels and truncates toward zero; e.g. targetDp 400 at density 2
                // gives 800.
                sheetHeight = (int) (host.targetDp * host.displayMetrics.density);
                host.sheetLayout.setPeekHeight(sheetHeight);
                ViewPagerBottomSheetBehavior.from(host.sheetContainer).setState(4);
                if (host.needsLayout) {
                    host.sheetContainer.requestLayout();
                }

                // Example: width 1080, leftMargin 100, imageSize 200 give an x shift of 540 - 100
                // - 100 = 340 px. With targetDp 400, density 2, height 1600 and topMargin 200, the
                // image gap is (1600 - 200 - 200) / 2 = 600 dp. Then 200 - 600 = -400, and times 2
                // gives -800, negated to 800 px, less extraOffsetY.
                host.imageView.animate()
                    .translationXBy(
                        (host.displayMetrics.widthPixels / 2 - host.leftMargin - (host.imageSize / 2)))
                    .translationYBy(-(((host.targetDp / 2) - ((host.displayMetrics.heightPixels - host.topMargin - host.imageSize)
                        / host.displayMetrics.density)) * host.displayMetrics.density) - host.extraOffsetY)
                    .setDuration(0)
                    .setListener(new AnimatorListenerAdapter() {
                        // The image stays invisible until this zero-duration jump begins, so it
                        // never shows at its old position.
                        @Override public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            host.imageView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            host.imageView.animate().setListener(null);
                            // scaleXBy and scaleYBy add endScale to the current scale rather than
                            // setting it, so the final size depends on the scale the image had
                            // before.
                            host.imageView.animate()
                                .scaleXBy(host.endScale)
                                .scaleYBy(host.endScale)
                                .setDuration(host.scaleDuration)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        host.imageView.animate().setListener(null);
                                        host.imageView.setVisibility(View.GONE);
                                        host.contentView.setVisibility(View.VISIBLE);

                                        // The callback is optional; when it is null the sequence
                                        // simply ends with the content shown.
                                        if (host.completionCallback != null) {
                                            host.completionCallback.onOpenAnimationEnd();
                                        }
                                    }
                                });
                        }
                    });
            }
        }, 10);
    }

    @Override public void onAnimationRepeat(Animation animation) {
    }
}
