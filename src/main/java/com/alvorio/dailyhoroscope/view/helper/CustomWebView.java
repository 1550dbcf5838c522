package com.alvorio.dailyhoroscope.view.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.horoscope.career.IndepthFragment;

/**
 * Report web view inside the home pager: while a finger is on the page the pager does not swipe;
 * it swipes again once the page is scrolled against its edge. Without a fragment (banner page)
 * it is a plain NestedScrollWebView.
 */
public class CustomWebView extends NestedScrollWebView {
    public IndepthFragment fragment;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragment(IndepthFragment fragment) {
        this.fragment = fragment;
    }

    public void setPaging(boolean enabled) {
        if (fragment != null) {
            fragment.setMenuEnabled(enabled);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            setPaging(false);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (clampedX || clampedY) {
            setPaging(true);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
}
