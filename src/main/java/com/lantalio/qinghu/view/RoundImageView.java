/*
 * Image view that clips its drawing to a rectangle with curved corners of radius 20 px. onLayout
 * caches the size and onDraw builds the clip path from it on every draw, so the clip follows the
 * latest layout.
 */
package com.lantalio.qinghu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 自定义圆角图片
 */

public class RoundImageView extends AppCompatImageView {

    float width, height,radius =  20;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Below API 18, clipPath is not supported on a hardware-accelerated canvas, so these
        // versions draw this view on a software layer.
        if (android.os.Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Clipping is skipped unless both sides exceed the radius. For example, a view 15 px tall
        // draws with square corners.
        if (width > radius && height > radius) {
            Path path = new Path();
            // The path starts where the top-left curve ends and runs clockwise. Each quadTo uses
            // the corner point as its control point, so corners are rounded but not exact circle
            // arcs.
            path.moveTo(radius, 0);
            path.lineTo(width - radius, 0);
            path.quadTo(width, 0, width, radius);
            path.lineTo(width, height - radius);
            path.quadTo(width, height, width - radius, height);
            path.lineTo(radius, height);
            path.quadTo(0, height, 0, height - radius);
            path.lineTo(0, radius);
            path.quadTo(0, 0, radius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Before the first layout both fields are 0, so any earlier draw is unclipped.
        width = getWidth();
        height = getHeight();
    }
}
