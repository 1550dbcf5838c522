/*
 * Closes the cart screen when the attached view is tapped, by passing the held CartActivity to its
 * static finishWithTransition helper; the tapped view itself is not used.
 */
package app.ui.activity;

import android.view.View;

import com.alvorio.dailyhoroscope.view.prediction.activity.CartActivity;

public class CartClickListener implements View.OnClickListener {
    private final CartActivity activity;

    public CartClickListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CartActivity.finishWithTransition(activity);
    }
}
