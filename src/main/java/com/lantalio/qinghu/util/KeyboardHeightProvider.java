/*
 * Reports soft keyboard visibility by watching the height of an activity's content view on every
 * global layout pass. The first nonzero height is taken as the full height. Each later change
 * compares the new height with it and tells the registered listener whether the keyboard shows and
 * how many pixels it covers.
 */
package com.lantalio.qinghu.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {
    private View contentView;

    private int previousHeight;

    private int fullHeight;

    public interface KeyboardStateListener {
        void onVisibilityChanged(boolean visible , int height);
    }

    private KeyboardStateListener listener;

    /**
     * A null activity, or one with no content view, leaves the layout listener unregistered, so no
     * callbacks ever fire.
     */
    public KeyboardHeightProvider(Activity activity) {
        if(activity == null) {
            return ;
        }

        this.contentView = findContentView(activity);
        if(this.contentView != null) {
            registerLayoutListener();
        }
    }

    private View findContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    private void registerLayoutListener() {
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardStateListener(KeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        int currentHeight = this.contentView.getHeight();
        if(currentHeight == 0) {
            return;
        }

        boolean isChanged = false;
        if(previousHeight == 0) {
            previousHeight = currentHeight;
            fullHeight = currentHeight;
        } else if(previousHeight != currentHeight){
            previousHeight = currentHeight;
            isChanged = true;
        }

        if(isChanged) {
            // Example: a full height of 1920 and a current height of 1100 give visible true and
            // height 820; returning to 1920 gives false and 0.
            boolean visible = fullHeight!=currentHeight;
            int otherHeight = fullHeight - currentHeight;
            if(fullHeight == currentHeight) {
                otherHeight = 0;
            }
            if(listener!=null) {
                listener.onVisibilityChanged(visible,otherHeight);
            }
        }
    }
}
