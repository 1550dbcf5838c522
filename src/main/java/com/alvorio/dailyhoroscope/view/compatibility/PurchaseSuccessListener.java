/*
 * Handles the success callback of a CartStore cart call by opening CartActivity and closing the
 * compatibility screen. The constructor's mode picks the transition: 0 uses
 * open-scale/close-translate and 1 uses open-translate/close-scale. Any other mode throws a
 * NullPointerException when onSuccess runs.
 */
package com.alvorio.dailyhoroscope.view.compatibility;

import android.content.Intent;

import app.analytics.CartStore;

import com.alvorio.dailyhoroscope.view.prediction.activity.CartActivity;
import com.alvorio.horoscope.malayalam.R;

public final class PurchaseSuccessListener implements CartStore.CartCallback {
    // 0: purchase of a given product, 1: purchase from the price list
    public final int mode;
    /**
     * Cast to CompatibilityWebView on every use, so an owner of any other type fails with a
     * ClassCastException only when success arrives.
     */
    public final Object owner;

    @Override
    public final void onSuccess(String str) {
        int i = mode;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            Intent intent = new Intent((CompatibilityWebView) owner, CartActivity.class);
            ((CompatibilityWebView) owner).startActivity(intent);
            ((CompatibilityWebView) owner).finish();
            ((CompatibilityWebView) owner)
                    .overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            return;
        }
        Intent intent = new Intent((CompatibilityWebView) owner, CartActivity.class);
        ((CompatibilityWebView) owner).startActivity(intent);
        ((CompatibilityWebView) owner).finish();
        ((CompatibilityWebView) owner)
                .overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    public PurchaseSuccessListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }
}
