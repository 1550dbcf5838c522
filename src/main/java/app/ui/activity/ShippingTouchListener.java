/*
 * This lets the address field scroll inside a scrolling parent. While the field has focus, the
 * parent is told not to intercept its touch events.
 */
package app.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.alvorio.dailyhoroscope.view.prediction.activity.ShippingAddressActivity;

public class ShippingTouchListener implements View.OnTouchListener {
    public final ShippingAddressActivity activity;

    public ShippingTouchListener(ShippingAddressActivity shippingAddressActivity) {
        this.activity = shippingAddressActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Without focus, the listener returns false and leaves the parent's interception alone, so
        // normal touch handling runs.
        if (!this.activity.addressField.hasFocus()) {
            return false;
        }
        // The disallow request is made before the action is checked, so every touch on the focused
        // field keeps the parent out.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        // 8 is MotionEvent.ACTION_SCROLL: hand scrolling back to the parent
        if ((motionEvent.getAction() & 255) != 8) {
            return false;
        }
        view.getParent().requestDisallowInterceptTouchEvent(false);
        // Returning true marks this scroll event as consumed here.
        return true;
    }
}
