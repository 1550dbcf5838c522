// Stand-in for the PayUmoney SDK's StickyHeaderIndex: shows the index letter of the first visible row of a list as it scrolls.
package com.payumoney.sdkui.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderIndex extends FrameLayout {
    private final TextView stickyHeader;
    private char[] dataSet = new char[0];

    public StickyHeaderIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        stickyHeader = new TextView(context);
        addView(stickyHeader);
    }

    /** The letter of each row, in row order. */
    public void setDataSet(char[] dataSet) { this.dataSet = dataSet; }

    /** The view that shows the current letter. */
    public TextView getStickyHeaderIndex() { return stickyHeader; }

    public void setOnScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView view, int dx, int dy) {
                int first = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();
                if (first < 0 || first >= dataSet.length) return;
                stickyHeader.setText(String.valueOf(dataSet[first]));
                stickyHeader.setVisibility(View.VISIBLE);
            }
        });
    }
}
