/*
 * Stores where and when the most recent touch went down and came up on a relative layout and
 * reports those values through AdTouchInfo. dispatchTouchEvent fills the fields ahead of the
 * normal dispatch, and the getters return them untouched. The size getters read the layout's
 * current laid-out size.
 */
package com.draralio.sdk.ui.ad.ylad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

public class AdRelativeLayout extends RelativeLayout implements AdTouchInfo{
    float downScreenX;
    float downScreenY;
    float downViewX;
    float downViewY;
    long downTime;

    float upScreenX;
    float upScreenY;
    float upViewX;
    float upViewY;
    long upTime;

    public AdRelativeLayout(Context context) {
        super(context);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @CallSuper
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Extra fingers report pointer actions rather than ACTION_DOWN or ACTION_UP, so only the
        // first finger down and the last finger up are recorded.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downScreenX = ev.getRawX();
                downScreenY = ev.getRawY();
                downViewX = ev.getX();
                downViewY = ev.getY();
                downTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_UP:
                upScreenX = ev.getRawX();
                upScreenY = ev.getRawY();
                upViewX = ev.getX();
                upViewY = ev.getY();
                upTime = System.currentTimeMillis();
                break;
        }
        // Recording happens before this call, so the values are set even when neither a child nor
        // this layout consumes the event.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public float getDScreenX() {
        return downScreenX;
    }

    @Override
    public float getDScreenY() {
        return downScreenY;
    }

    @Override
    public float getDViewX() {
        return downViewX;
    }

    @Override
    public float getDViewY() {
        return downViewY;
    }

    @Override
    public float getUScreenX() {
        return upScreenX;
    }

    @Override
    public float getUScreenY() {
        return upScreenY;
    }

    @Override
    public float getUViewX() {
        return upViewX;
    }

    @Override
    public float getUViewY() {
        return upViewY;
    }

    @Override
    public long getDownTime() {
        return downTime;
    }

    @Override
    public long getUpTime() {
        return upTime;
    }

    @Override
    public int getAdHeight() {
        return getHeight();
    }

    /**
     * getWidth and getHeight return 0 until the layout has been laid out, so reading the size
     * before the first layout pass yields 0 for both.
     */
    @Override
    public int getAdWith() {
        return getWidth();
    }
}
