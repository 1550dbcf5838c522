/*
 * Sends the paging switches that CustomWebView makes on touch-down and on edge overscroll to the
 * career fragment's setHamMenuState.
 */
package com.alvorio.dailyhoroscope.view.helper;

import android.content.Context;
import android.util.AttributeSet;

import app.horoscope.career.CareerFragment;

/**
 * CustomWebView of the career report tab.
 */
public class CustomWebViewCareer extends CustomWebView {
    public CareerFragment careerFragment;

    public CustomWebViewCareer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragment(CareerFragment fragment) {
        careerFragment = fragment;
    }

    /**
     * careerFragment has to be set before touches arrive, because this override never reads the
     * base fragment field.
     */
    @Override
    public void setPaging(boolean enabled) {
        careerFragment.setHamMenuState(enabled);
    }
}
