/*
 * Finishes a coupon redemption when its congratulations dialog closes. For type 1 it copies the
 * current user into the temporary user table, then calls AppUtils.purchaseProduct with the coupon
 * code and a new order ID.
 */
package app.ui.activity;

import android.content.DialogInterface;

import com.alvorio.dailyhoroscope.view.prediction.activity.CartActivity;

import app.content.DailyHoroscopeDatabase;
import app.dialogs.CongratulationsDialog;
import app.util.AppUtils;

public class CouponRedeemDismissListener implements DialogInterface.OnDismissListener {
    private final CartActivity activity;
    private final CongratulationsDialog dialog;
    private final int type;
    private final String couponCode;

    public CouponRedeemDismissListener(CartActivity activity, CongratulationsDialog dialog,
                                       int type, String couponCode) {
        this.activity = activity;
        this.dialog = dialog;
        this.type = type;
        this.couponCode = couponCode;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        dialog.dismiss();
        try {
            // Any type other than 1 does nothing beyond the dismiss above.
            if (type == 1) {
                DailyHoroscopeDatabase mUserTempdb = new DailyHoroscopeDatabase(
                        activity);
                // Clearing first leaves the temporary table holding only the current user.
                mUserTempdb.clearTempUserTable();
                mUserTempdb.saveTempUser(AppUtils.getCurrentUser(activity));
                // The order ID is shaped as millis-userId, so two redemptions by the same user
                // differ only by their timestamps.
                String orderId = System.currentTimeMillis() + "-"
                        + AppUtils.getServerUserId(activity);
                String language = AppUtils.getAppLanguage(activity);
                AppUtils.purchaseProduct(activity, couponCode, orderId, language, "couponRedemption",
                        "couponRedemption", 1);

            }
        } catch (Exception e) {
            // Any exception stops the remaining steps and is only printed, so the user sees no
            // message.
            e.printStackTrace();
        }
    }
}
