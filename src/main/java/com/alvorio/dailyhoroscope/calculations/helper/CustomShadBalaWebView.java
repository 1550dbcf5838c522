/*
 * A WebView that joins AndroidX nested scrolling as a child and switches its ShadBalaFragment's
 * paging on and off. Each touch-down turns paging off and begins a vertical nested scroll. Each
 * move is split between the parent and the page: the parent is offered the distance first, the
 * page scrolls, and any leftover is reported back. The event is shifted by the parent's movement
 * before WebView sees it. A clamp at a scroll edge in onOverScrolled turns paging back on. All
 * NestedScrollingChild calls go through one NestedScrollingChildHelper. setFragment has to be
 * called before touches or overscrolls arrive, since fragment is dereferenced directly.
 */
package com.alvorio.dailyhoroscope.calculations.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import app.calculation.detail.ShadBalaFragment;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class CustomShadBalaWebView extends WebView implements NestedScrollingChild {

    /**
     * Keeps nested-scroll state; it must be assigned before any NestedScrollingChild override is
     * called, because each forwards to it.
     */
    public NestedScrollingChildHelper childHelper;
    public ShadBalaFragment fragment;
    /**
     * Last touch Y used to work out the next move distance, corrected for movement of the parent.
     */
    public int lastY;
    /**
     * Running vertical shift for the current gesture, cleared on touch-down and applied to each
     * event copy so WebView gets coordinates that ignore the parent's movement.
     */
    public int scrollOffsetY;
    /**
     * Reused output arrays for helper calls; only index 1, the vertical value, is read.
     */
    public final int[] scrollConsumed = new int[2];
    public final int[] offsetInWindow = new int[2];

    public CustomShadBalaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The helper must exist before setNestedScrollingEnabled runs, since the override stores
        // the flag in it.
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }
    public void setFragment(ShadBalaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A copy is adjusted and passed to WebView on moves, leaving the caller's event as it is.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new touch interaction starts with no accumulated nested offset.
            scrollOffsetY = 0;
            fragment.setPaging(false);
        }
        int y = (int) ev.getY();
        event.offsetLocation(0, scrollOffsetY);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Finger travel since the last event; moving up from 300 to 280 gives 20, moving
                // down gives a negative value.
                int deltaY = lastY - y;
                // Lets the parent act before this view scrolls; when it does, deltaY shrinks by
                // offsetInWindow[1], and scrollConsumed[1] is added to the event copy and to
                // scrollOffsetY.
                if (dispatchNestedPreScroll(0, deltaY, offsetInWindow, scrollConsumed)) {
                    deltaY -= offsetInWindow[1];
                    event.offsetLocation(0, scrollConsumed[1]);
                    scrollOffsetY += scrollConsumed[1];
                }
                // Resets the reference point for the next move, minus the vertical value held in
                // scrollConsumed.
                lastY = y - scrollConsumed[1];
                int oldY = getScrollY();
                // Clamps at the top: with getScrollY() 5 and deltaY -12, newScrollY is 0, this
                // view uses -5 and -7 is left over for the parent.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;
                // Sends used and leftover distance to the parent; the helper puts the view's shift
                // in its window into the last array, which corrects lastY, the event copy and the
                // running offset.
                if (dispatchNestedScroll(0, dyConsumed, 0,
                        dyUnconsumed, scrollConsumed)) {
                    lastY -= scrollConsumed[1];
                    event.offsetLocation(0, scrollConsumed[1]);
                    scrollOffsetY += scrollConsumed[1];
                }
                boolean returnValue = super.onTouchEvent(event);
                event.recycle();
                return returnValue;
            case MotionEvent.ACTION_DOWN:

                lastY = y;
                // Asks the helper to find a parent that accepts a vertical nested scroll of touch
                // type 0.
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                fragment.setPaging(false);
                return super.onTouchEvent(ev);

            case MotionEvent.ACTION_POINTER_UP:
                // Intentional fall-through.
            case MotionEvent.ACTION_POINTER_DOWN:
                // Intentional fall-through.

            case MotionEvent.ACTION_UP:
                // Stop any scroll in progress once the user stops touching the screen.
                // Intentional fall-through.
            case MotionEvent.ACTION_CANCEL:
                // Every up, cancel or secondary-finger change ends the nested scroll, so a new one
                // starts cleanly on the next touch-down.
                stopNestedScroll();
                return super.onTouchEvent(ev);
        }
        // Do nothing on the other input events.
        return false;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Stop a nested scroll in progress before the flag changes.
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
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
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed, offsetInWindow);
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
    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // A clamp on either axis means the page hit an edge, so the fragment's paging is switched
        // back on; the next touch-down switches it off.
        if (clampedX || clampedY) {
            fragment.setPaging(true);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

}
