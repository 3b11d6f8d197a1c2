/*
 * Captures the position and time of the latest touch-down and touch-up on a frame layout and
 * serves them through AdTouchInfo. dispatchTouchEvent writes the fields before passing the event
 * on unchanged, so the recording never alters how children or the layout handle touches. The
 * getters only return what was last stored, and all values read 0 until a first gesture arrives.
 */
package com.draralio.sdk.ui.ad.ylad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;

public class AdFrameLayout extends FrameLayout implements AdTouchInfo{

    /**
     * Raw values are relative to the screen and view values to this layout, so a tap at local (10,
     * 20) on a layout placed at screen (100, 300) stores 110, 320 and 10, 20.
     */
    float downScreenX;
    float downScreenY;
    float downViewX;
    float downViewY;
    long downTime;

    /**
     * Up values are written only on ACTION_UP, so between a new down and its up they still belong
     * to the previous gesture; in that window getUpTime is smaller than getDownTime, which tells
     * the two states apart.
     */
    float upScreenX;
    float upScreenY;
    float upViewX;
    float upViewY;
    long upTime;

    public AdFrameLayout(Context context) {
        super(context);
    }

    public AdFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @CallSuper
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Move and cancel events fall through untouched, so after a cancelled gesture the up
        // fields still hold the previous gesture's values.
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
        // The super result is returned as is, so recording never changes which view consumes the
        // event.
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
