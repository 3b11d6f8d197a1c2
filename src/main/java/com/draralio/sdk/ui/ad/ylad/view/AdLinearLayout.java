/*
 * Keeps the coordinates and times of the last touch-down and touch-up seen by a linear layout,
 * readable through AdTouchInfo. Recording happens in dispatchTouchEvent, which a view group
 * receives before it passes events to its children. Taps that land on a child button are therefore
 * captured too, as long as the gesture is routed through this layout.
 */
package com.draralio.sdk.ui.ad.ylad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

public class AdLinearLayout extends LinearLayout implements AdTouchInfo {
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

    public AdLinearLayout(Context context) {
        super(context);
    }

    public AdLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @CallSuper
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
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

    @Override
    public int getAdWith() {
        return getWidth();
    }
}
