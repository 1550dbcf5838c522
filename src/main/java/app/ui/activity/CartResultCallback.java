/*
 * Receives the result of a HoroscopeFetcher request made from the cart: a response body goes to
 * CartActivity.applyCouponResponse, and a failure hides the progress indicator and shows a toast.
 */
package app.ui.activity;

import com.alvorio.dailyhoroscope.view.prediction.activity.CartActivity;
import com.alvorio.horoscope.malayalam.R;

import app.account.auth.HoroscopeFetcher;
import app.util.AppUtils;

public class CartResultCallback implements HoroscopeFetcher.FetchCallback {
    private final CartActivity activity;

    public CartResultCallback(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        CartActivity.applyCouponResponse(activity, response, true);
    }

    @Override
    public void onFailure(Exception e) {
        // The exception is not inspected, so every failure gives the same network_error message,
        // shown in the activity's rootLayout.
        CartActivity.hideProgress(activity);
        AppUtils.showCustomToast(activity, activity.rootLayout, activity.getResources().getString(R.string.network_error));
    }
}
