package com.moengage.pushbase.model.action;

/**
 * Coupon action: k is the coupon code shown to the user.
 */
public class CouponAction extends Action {
    public final String k;

    public CouponAction(String actionType, String couponCode) {
        super(actionType);
        this.k = couponCode;
    }

    @Override
    public String toString() {
        return "{\n\"actionType\": \"" + j + "\" ,\n \"couponCode\": \"" + k + "\" ,\n}";
    }
}
