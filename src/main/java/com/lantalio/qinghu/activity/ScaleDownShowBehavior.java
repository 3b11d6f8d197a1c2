/*
 * Floating action button behavior that reacts to vertical nested scrolls inside a
 * CoordinatorLayout. Positive scroll deltas show the button when it is not visible. Negative
 * deltas hide it with an animation whose listener sets it INVISIBLE at the end. The animating flag
 * keeps a new hide from starting while one is running.
 */
package com.lantalio.qinghu.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lantalio.qinghu.util.AnimUtil;

/**
 * 你也可以继承其他CoordinatorLayout.Behavior
 * fab的隐藏和显示也可以通过CoordinatorLayout.Behavior的layoutDependsOn和onDependentViewChanged方法控制
 */
public class ScaleDownShowBehavior extends FloatingActionButton.Behavior {

    /**
     * Set only by hide animations, since show is started without a listener.
     */
    public boolean animating = false;

    /**
     * The (Context, AttributeSet) signature lets CoordinatorLayout create the behavior when it is
     * named in a layout.
     */
    public ScaleDownShowBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Only vertical scrolls are accepted. Declining other axes means onNestedScroll is never
        // called for them.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }


    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // A branch runs only when exactly one of the consumed and unconsumed deltas is nonzero. A
        // scroll that is partly consumed and partly unconsumed changes nothing.
        if ((dyConsumed > 0 && dyUnconsumed == 0) || (dyConsumed == 0 && dyUnconsumed > 0)) {// 向下滚动

            if (child.getVisibility() != View.VISIBLE) {
                AnimUtil.show(child, null);
            }
        } else if ((dyConsumed < 0 && dyUnconsumed == 0) || (dyConsumed == 0 && dyUnconsumed < 0)) {// 向上滚动

            if (child.getVisibility() != View.INVISIBLE && !animating) {
                AnimUtil.hide(child, animationListener);
            }
        }
    }

    private ViewPropertyAnimatorListener animationListener = new ViewPropertyAnimatorListener() {
        @Override
        public void onAnimationStart(View view) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(View view) {
            animating = false;
            // Ending as INVISIBLE is what lets the show branch fire on the next positive scroll. A
            // cancelled hide only clears the flag and leaves visibility as it is.
            view.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationCancel(View view) {
            animating = false;
        }
    };
}
