/*
 * Moves a view along a quadratic Bézier curve from a start point to an end point. The control
 * point uses the start's x and the end's y, so the path bends instead of running straight.
 * initialize resolves the four stored values into pixel coordinates and builds the three points.
 * applyTransformation then evaluates the curve for each frame and writes a translation, so
 * initialize must run first or the points are still null.
 */
package app.animation;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class BezierAnimation extends Animation {

    public int startXType = 0;
    public int endXType = 0;
    public int startYType = 0;
    public int endYType = 0;

    public float startXValue = 0.0f;
    public float endXValue = 0.0f;
    public float startYValue = 0.0f;
    public float endYValue = 0.0f;

    public float startX;
    public float endX;
    public float startY;
    public float endY;
    public PointF startPoint;
    public PointF endPoint;
    public PointF controlPoint;

    public BezierAnimation(
        float startXValue,
        float endXValue,
        float startYValue,
        float endYValue) {
        this.startXValue = startXValue;
        this.endXValue = endXValue;
        this.startYValue = startYValue;
        this.endYValue = endYValue;

        startXType = 0;
        endXType = 0;
        startYType = 0;
        endYType = 0;
    }

    /**
     * Evaluates (1-t)^2·start + 2t(1-t)·control + t^2·end and rounds to whole pixels; e.g. t=0.5,
     * start 0, control 0, end 100 gives 0 + 0 + 25 = 25.
     */
    public final long quadraticBezier(
        float t, float startPointValue,
        float controlPointValue, float endPointValue) {
        double x =
            Math.pow(1.0f - t, 2.0) * startPointValue
                + 2.0f * t * (1.0f - t) * controlPointValue + Math.pow(t, 2.0)
                * endPointValue;
        return Math.round(x);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        float newX =
            quadraticBezier(interpolatedTime, startPoint.x, controlPoint.x,
                endPoint.x);
        float newY =
            quadraticBezier(interpolatedTime, startPoint.y, controlPoint.y,
                endPoint.y);
        Matrix matrix = transformation.getMatrix();
        // setTranslate replaces the whole matrix, so each frame sets an absolute offset rather
        // than adding to the previous one.
        matrix.setTranslate(newX, newY);

    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Every type is 0, which is Animation.ABSOLUTE, so each value passes through unchanged as
        // a pixel offset.
        startX = resolveSize(startXType, startXValue, width, parentWidth);
        endX = resolveSize(endXType, endXValue, width, parentWidth);

        startY = resolveSize(startYType, startYValue, height, parentHeight);
        endY = resolveSize(endYType, endYValue, height, parentHeight);

        startPoint = new PointF(startX, startY);
        endPoint = new PointF(endX, endY);
        // With this control point, at t=0.5 x is 0.75·startX + 0.25·endX but y is 0.25·startY +
        // 0.75·endY, so vertical motion runs ahead of horizontal and the path arcs.
        controlPoint = new PointF(startX, endY);
    }
}
