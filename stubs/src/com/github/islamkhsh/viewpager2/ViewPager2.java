// Stand-in for the card slider library's own ViewPager2: a view that pages through an adapter's items with androidx ViewPager2.
package com.github.islamkhsh.viewpager2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class ViewPager2 extends FrameLayout {
    public static final int ORIENTATION_HORIZONTAL = androidx.viewpager2.widget.ViewPager2.ORIENTATION_HORIZONTAL;
    private final androidx.viewpager2.widget.ViewPager2 pager;

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new androidx.viewpager2.widget.ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) { pager.setAdapter(adapter); }
    public RecyclerView.Adapter<?> getAdapter() { return pager.getAdapter(); }
    public int getOrientation() { return pager.getOrientation(); }

    /**
     * No method here sets a transformer, so none is ever called, while the library's pager calls
     * it for each page as pages scroll.
     */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }
}
