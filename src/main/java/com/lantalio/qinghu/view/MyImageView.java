/*
 * ImageView that derives its height from its width. The height is the width divided by proportion,
 * so the default 0.8 turns a 400 px width into a 500 px height.
 */
package com.lantalio.qinghu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class MyImageView extends ImageView {
    public float proportion =  0.8F;
    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        int size = 0;
        // EXACTLY uses the given width. AT_MOST adds horizontal padding to the limit, so a 300 px
        // limit with 10 px padding on each side gives 320. UNSPECIFIED makes both sides 0.
        if (specMode == MeasureSpec.EXACTLY) {

            size = specSize;
        } else {
            if (specMode == MeasureSpec.AT_MOST) {

                int padding = getPaddingLeft() + getPaddingRight();

                size = specSize + padding;

            } else if (specMode == MeasureSpec.UNSPECIFIED) {

                size = 0;

            }

        }

        float height  = size / proportion;

        setMeasuredDimension(size,(int)height );
    }


    /**
     * The new value is used on the next measure pass, which this setter does not request. A value
     * of 0 gives an infinite height, which casts to Integer.MAX_VALUE.
     */
    public void setProportion(float proportion) {
        this.proportion = proportion;
    }
}
