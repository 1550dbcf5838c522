// Stand-in for SpinKit's Wave sprite: five bars of a wave (drawn still, without SpinKit's animation).
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class Wave extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Wave() { paint.setColor(0xFFFFFFFF); }

    @Override public void draw(Canvas canvas) {
        Rect b = getBounds();
        float bar = b.width() / 9f;
        for (int i = 0; i < 5; i++) {
            // Bar heights stay fixed, 40% of the bounds for the middle bar and 70% for the outer
            // two, while SpinKit animates each bar's height.
            float half = b.height() * (0.4f + 0.15f * Math.abs(2 - i)) / 2;
            canvas.drawRect(b.left + bar * 2 * i, b.exactCenterY() - half, b.left + bar * (2 * i + 1), b.exactCenterY() + half, paint);
        }
    }

    @Override public void setAlpha(int alpha) { paint.setAlpha(alpha); }
    @Override public void setColorFilter(ColorFilter colorFilter) { paint.setColorFilter(colorFilter); }
    @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
