/*
 * A Scroller subclass that ignores any duration passed to either startScroll overload and always
 * uses its own scrollDuration instead. That value defaults to 800 and can be changed through
 * setScrollDuration before the next scroll starts.
 */
package com.privelia.banner;

import android.content.Context;
import android.widget.Scroller;

public class BannerScroller extends Scroller {

    //可以控制动画持续时间
    private int scrollDuration = 800;

    public BannerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

}
