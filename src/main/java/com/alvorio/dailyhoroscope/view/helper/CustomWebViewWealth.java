/*
 * Sends the paging switches that CustomWebView makes on touch-down and on edge overscroll to the
 * wealth fragment's setMenuEnabled.
 */
package com.alvorio.dailyhoroscope.view.helper;

import android.content.Context;
import android.util.AttributeSet;

import app.horoscope.career.WealthFragment;

/**
 * CustomWebView of the wealth report tab.
 */
public class CustomWebViewWealth extends CustomWebView {
    public WealthFragment wealthFragment;

    public CustomWebViewWealth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragment(WealthFragment fragment) {
        wealthFragment = fragment;
    }

    /**
     * wealthFragment has to be set first, because setFragment(WealthFragment) overloads the base
     * setter rather than overriding it.
     */
    @Override
    public void setPaging(boolean enabled) {
        wealthFragment.setMenuEnabled(enabled);
    }
}
