/*
 * Records the screen and view coordinates and wall-clock times of the latest touch-down and
 * touch-up on an image view and exposes them through AdTouchInfo. dispatchTouchEvent snapshots
 * these values and then returns the normal dispatch result unchanged; the remaining methods just
 * read the stored fields or the current view size.
 */
package com.draralio.sdk.ui.ad.ylad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class AdImageView extends AppCompatImageView implements AdTouchInfo{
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

    public AdImageView(Context context) {
        super(context);
    }

    public AdImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Subclasses that override this must call it, or the stored touch values stop updating.
     */
    @CallSuper
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downScreenX = ev.getRawX();
                downScreenY = ev.getRawY();
                downViewX = ev.getX();
                downViewY = ev.getY();
                // This is wall-clock time rather than the event's own timestamp, so getUpTime
                // minus getDownTime measures press length by the system clock.
                downTime = System.currentTimeMillis();
                break;

            // Android delivers the rest of a gesture only to a view that handled its down event,
            // so an image view that does not consume touches never reaches this case and keeps its
            // old up values.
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
