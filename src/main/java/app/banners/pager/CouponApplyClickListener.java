/*
 * Handles a tap on a coupon's apply button: removes any non-empty stored couponDetails preference,
 * then passes the tapped coupon's code to the CouponActivity behind the adapter's context.
 */
package app.banners.pager;

import android.view.View;
import app.prefs.Prefs;

import com.alvorio.dailyhoroscope.view.prediction.activity.CouponActivity;

public class CouponApplyClickListener implements View.OnClickListener {

    public final CouponListAdapter adapter;
    public final int position;

    public CouponApplyClickListener(CouponListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The cast below requires the adapter's context to be a CouponActivity; any other context
        // throws ClassCastException on tap.
        if (!Prefs.getString(adapter.context, "couponDetails").equals(""))
            Prefs.remove(adapter.context, "couponDetails");

        ((CouponActivity) adapter.context).returnCouponCode(adapter.coupons.get(position).code);
    }
}
