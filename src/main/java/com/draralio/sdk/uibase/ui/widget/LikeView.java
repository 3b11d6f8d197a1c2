package com.draralio.sdk.uibase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A layer over a little video that tells single taps from double taps (a double tap likes).
 */
public class LikeView extends FrameLayout {

    public interface LikeGestureListener {
        void onSingleClick();

        void onDoubleClick();
    }

    private final GestureDetector detector;
    private LikeGestureListener listener;

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Taking the down event keeps the rest of the gesture coming to this view; without
                // it no tap would be seen.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Sent only once the double-tap timeout passes with no second tap, so a single
                // click comes late and a double tap never also gives one.
                if (listener != null) {
                    listener.onSingleClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleClick();
                }
                return true;
            }
        });
    }

    public void setOnGestureListener(LikeGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
