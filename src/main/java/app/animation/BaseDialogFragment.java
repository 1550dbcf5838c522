package app.animation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.allattentionhere.fabulousfilter.viewpagerbottomsheet.ViewPagerBottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Bottom sheet that opens out of a floating button: a copy of the button flies along a curve to the
 * sheet's centre (BezierAnimation), then SheetAnimationListener grows it and shows the content.
 * Subclasses set dialogView, contentContainer, buttonContainer, the durations and callback before
 * calling setupDialog.
 */
public class BaseDialogFragment extends BottomSheetDialogFragment {

    /** The host activity hears how the sheet was closed. */
    public interface ActivityCallback {
        void onResult(Object result);
    }

    /** Told once the opening sequence has shown the content. */
    public interface CompletionCallback {
        void onOpenAnimationEnd();
    }

    public int longDuration = 500, shortDuration = 300;
    public ActivityCallback callback;
    public CompletionCallback completionCallback;
    public View dialogView, contentContainer, buttonContainer, contentView, backgroundView, sheetContainer;
    public FloatingActionButton filterButton;
    public ImageView imageView;
    public DisplayMetrics displayMetrics;
    public ViewPagerBottomSheetBehavior<View> sheetLayout;
    public boolean needsLayout;
    public int targetDp = 400, leftMargin, topMargin, imageSize;
    public float extraOffsetY, endScale;
    public long scaleDuration;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        dialog.setContentView(dialogView);
        displayMetrics = getResources().getDisplayMetrics();
        contentView = contentContainer;
        // Without a laid-out button the sheet simply opens with its content.
        if (filterButton == null || filterButton.getWidth() == 0) {
            return;
        }
        sheetContainer = (View) dialogView.getParent();
        sheetLayout = new ViewPagerBottomSheetBehavior<>();
        ((CoordinatorLayout.LayoutParams) sheetContainer.getLayoutParams()).setBehavior(sheetLayout);
        // The button's copy starts where the button is on screen.
        backgroundView = filterButton;
        imageSize = filterButton.getWidth();
        int[] location = new int[2];
        filterButton.getLocationOnScreen(location);
        leftMargin = location[0];
        topMargin = location[1];
        extraOffsetY = buttonContainer == null ? 0 : buttonContainer.getHeight() / 2f;
        endScale = 2f * displayMetrics.widthPixels / imageSize;
        scaleDuration = shortDuration;
        imageView = new ImageView(getContext());
        imageView.setImageDrawable(filterButton.getDrawable());
        imageView.setBackground(filterButton.getBackground());
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(imageSize, imageSize);
        params.gravity = Gravity.TOP | Gravity.START;
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        ((ViewGroup) sheetContainer.getParent()).addView(imageView, params);
        contentContainer.setVisibility(View.INVISIBLE);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                needsLayout = sheetContainer.getHeight() < targetDp * displayMetrics.density;
                BezierAnimation flight = new BezierAnimation(0, displayMetrics.widthPixels / 2f - leftMargin - imageSize / 2f,
                        0, -topMargin / 2f);
                flight.setDuration(longDuration);
                flight.setAnimationListener(new SheetAnimationListener(BaseDialogFragment.this));
                imageView.startAnimation(flight);
            }
        });
    }

    /** Tells the host how the sheet was closed, then dismisses it. */
    public void close(String result) {
        if (callback != null) {
            callback.onResult(result);
        }
        if (backgroundView != null) {
            backgroundView.setVisibility(View.VISIBLE);
        }
        dismiss();
    }
}
