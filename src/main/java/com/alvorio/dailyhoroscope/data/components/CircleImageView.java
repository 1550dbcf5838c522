/*
 * Clips each draw of the image to a circle centred in the view, so the parts outside the circle
 * are left undrawn.
 */
package com.alvorio.dailyhoroscope.data.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that draws its image inside the largest circle that fits the view.
 */
public class CircleImageView extends AppCompatImageView {
    public final Path circle = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        circle.reset();
        // The path is rebuilt on every draw so it follows size changes; a 200 by 100 view gets
        // radius 50 centred at (100, 50).
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
