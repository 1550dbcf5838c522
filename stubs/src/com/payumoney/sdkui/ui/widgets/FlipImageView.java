// Stand-in for the PayUmoney SDK's FlipImageView: an image view that flips between its drawable and a second one.
package com.payumoney.sdkui.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class FlipImageView extends AppCompatImageView {
    private Drawable frontDrawable, flippedDrawable;
    private boolean flipped;

    public FlipImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setFlippedDrawable(Drawable drawable) {
        flippedDrawable = drawable;
        if (flipped) setImageDrawable(drawable);
    }

    public void toggleFlip() {
        if (!flipped) frontDrawable = getDrawable();
        flipped = !flipped;
        setImageDrawable(flipped ? flippedDrawable : frontDrawable);
    }
}
