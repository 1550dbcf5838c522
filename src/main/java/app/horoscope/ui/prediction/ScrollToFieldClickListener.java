/*
 * Click handler that scrolls the owner's scrollView to the bottom coordinate of fieldLayout, asks
 * fieldLayout for focus and then dismisses the bottom sheet dialog.
 */
package app.horoscope.ui.prediction;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ScrollToFieldClickListener implements View.OnClickListener {
    public final PredictionFragment owner;
    public final BottomSheetDialog dialog;

    public ScrollToFieldClickListener(PredictionFragment owner, BottomSheetDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // getBottom is measured in fieldLayout's parent, so it matches the scroll offset only when
        // that parent is the scrolled content.
        this.owner.scrollView.scrollTo(0, this.owner.fieldLayout.getBottom());
        boolean isFocus = this.owner.fieldLayout.isFocusableInTouchMode();
        isFocus = this.owner.fieldLayout.isFocusable();
        this.owner.fieldLayout.requestFocus();
        isFocus = this.owner.fieldLayout.isFocusableInTouchMode();
        isFocus = this.owner.fieldLayout.isFocusable();
        dialog.dismiss();
    }
}
