// Stand-in for the card slider library's CardSliderViewPager: a ViewPager2 of cards with the scale, alpha and shadow its page transformer reads.
package com.github.islamkhsh;

import android.content.Context;
import android.util.AttributeSet;

import com.github.islamkhsh.viewpager2.ViewPager2;

public class CardSliderViewPager extends ViewPager2 {
    private final float smallScaleFactor = 1f;
    private final float smallAlphaFactor = 1f;
    private final float baseShadow;
    private final float minShadow;

    public CardSliderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseShadow = 2 * context.getResources().getDisplayMetrics().density;
        minShadow = baseShadow * smallScaleFactor;
    }

    public float getSmallScaleFactor() { return smallScaleFactor; }
    public float getSmallAlphaFactor() { return smallAlphaFactor; }
    public float getBaseShadow() { return baseShadow; }
    public float getMinShadow() { return minShadow; }
}
