/*
 * Clips the image to a rounded rectangle whose corner radius is half the view's height, giving a
 * pill shape, or a near-circle when the view is square. onLayout caches the size that onDraw
 * reads, so nothing is clipped until the first layout.
 */
package com.lantalio.qinghu.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * 功能描述：直角图变成圆形图
 */
public class RoundToCircleImageView extends androidx.appcompat.widget.AppCompatImageView {


    float viewWidth, viewHeight;

    protected RoundToCircleImageView() {
        super(null);
    }

    public RoundToCircleImageView(Context context) {
        super(context);
    }

    public RoundToCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 以高度的一半为圆角半径，裁剪成两端为半圆的形状
        radius = (int) viewHeight / 2;
        // Clipping is skipped when either side is no larger than the radius. For example, a height
        // of 0 gives radius 0 and skips it.
        if (viewWidth > radius && viewHeight > radius) {
            Path path = new Path();
            // For a 200x100 view the radius is 50, so the top edge runs from 50 to 150. Each
            // corner is a quadratic curve with its control point at the rectangle's corner, which
            // approximates a quarter circle.
            path.moveTo(radius, 0);
            path.lineTo(viewWidth - radius, 0);
            path.quadTo(viewWidth, 0, viewWidth, radius);
            path.lineTo(viewWidth, viewHeight - radius);
            path.quadTo(viewWidth, viewHeight, viewWidth - radius, viewHeight);
            path.lineTo(radius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - radius);
            path.lineTo(0, radius);
            path.quadTo(0, 0, radius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    /**
     * Recomputed on every draw from the cached height, with the height truncated before halving,
     * so a height of 101 gives 50.
     */
    private int radius;
}
