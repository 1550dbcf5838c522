/*
 * Implements CouponManager.CouponStateListener while holding a final reference to the
 * PredictionFragment passed in.
 */
package app.horoscope.ui.prediction;

import app.analytics.CouponManager;

public class ParentCallbackBinding implements CouponManager.CouponStateListener {
    public final PredictionFragment owner;

    public ParentCallbackBinding(PredictionFragment owner) {
        this.owner = owner;
    }
}
