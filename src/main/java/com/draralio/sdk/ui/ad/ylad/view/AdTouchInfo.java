/*
 * Read-only access to a recorded touch-down and touch-up, their times, and the size of the view
 * that recorded them.
 */
package com.draralio.sdk.ui.ad.ylad.view;

public interface AdTouchInfo {
    float getDScreenX();
    float getDScreenY();
    float getDViewX();
    float getDViewY();
    float getUScreenX();
    float getUScreenY();
    float getUViewX();
    float getUViewY();
    long getDownTime();
    long getUpTime();
    int getAdHeight();
    int getAdWith();
}
