/*
 * Linear RecyclerView layout manager built from XML attributes that turns off predictive item
 * animations, so item changes animate without a pre-layout pass.
 */
package com.alvorio.dailyhoroscope.presenter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class BlogLayoutManager extends LinearLayoutManager {

    public BlogLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
