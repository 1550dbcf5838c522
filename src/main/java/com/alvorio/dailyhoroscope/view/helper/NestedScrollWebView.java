/*
 * A WebView that takes part in nested scrolling, so a nested-scrolling parent can consume vertical
 * drags before and after the page scrolls. onTouchEvent turns each move into three steps: a
 * pre-scroll offer to the parent, the WebView's own scroll, and a report of what is left over.
 * Every NestedScrollingChild method hands off to childHelper.
 */
package com.alvorio.dailyhoroscope.view.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class NestedScrollWebView extends WebView implements NestedScrollingChild{

    public NestedScrollingChildHelper childHelper;
    /**
     * Output arrays reused on every move and filled by the helper; index 1 holds the vertical
     * value.
     */
    public final int[] scrollOffset = new int[2];
    public final int[] scrollConsumed = new int[2];
    /**
     * lastMotionY is the previous touch Y adjusted for how far the view itself moved.
     * nestedYOffset adds up those moves since ACTION_DOWN, so the copied event can be shifted back
     * into unmoved coordinates.
     */
    public int lastMotionY;
    public int nestedYOffset;

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        childHelper = new NestedScrollingChildHelper(this);
        // childHelper must be assigned first, because this override hands the call to it.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean retValue = false;
        // vtev is a copy, so it can be shifted without changing the caller's event.
        MotionEvent vtev = MotionEvent.obtain(motionEvent);

        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            nestedYOffset = 0;
        }
        int y = (int) motionEvent.getY();
        vtev.offsetLocation(0, nestedYOffset);
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = y; //save position of the first touch
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);//indicate you want to scroll
                retValue = super.onTouchEvent(motionEvent);
                break;

            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, which scrolls the page down.
                int deltaY = lastMotionY - y; //calculate the displacement
                // The parent may consume part of the drag first; e.g. deltaY 30 with 20 consumed
                // leaves 10 for the WebView.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedYOffset += scrollOffset[1];
                }
                // Taking away the view's own on-screen shift keeps the next delta relative to the
                // content, not the screen.
                lastMotionY = y - scrollOffset[1];
                int oldY = getScrollY();
                // Only the top edge is clamped. oldY 5 with deltaY -20 gives newScrollY 0, so -5
                // counts as consumed here and -15 is offered to the parent.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
                    lastMotionY -= scrollOffset[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedYOffset += scrollOffset[1];
                }
                // The WebView scrolls itself from the shifted copy; the values worked out above
                // are only reported to the parent.
                retValue = super.onTouchEvent(vtev);
                vtev.recycle();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A second finger, a lift or a cancel ends the nested scroll.
                stopNestedScroll();
                retValue = super.onTouchEvent(motionEvent);
                break;
        }
        return retValue;
    }


    // Nested Scroll implements

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // Type 0 is the touch type, which matches the untyped NestedScrollingChild interface.
        return childHelper.startNestedScroll(axes, 0);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll(0);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }


    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
