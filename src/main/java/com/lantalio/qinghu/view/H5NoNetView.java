/*
 * Placeholder for a failed page load. It inflates the load-failure layout into itself and turns a
 * finger lifted on its reload area into a refresh callback, then dims the failure image for 100 ms
 * as feedback.
 */
package com.lantalio.qinghu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lantalio.qinghu.R;

/**
 * HTML 无网络页面
 */

public class H5NoNetView extends RelativeLayout{

    private LinearLayout reloadRootView;
    private RefreshListener refreshListener;
    private ImageView failImage;

    /**
     * Only the XML constructor exists, so the view is built from layouts.
     */
    public H5NoNetView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        initView();
    }

    private void initView(){
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.network_load_fail, this,true);
        failImage = findViewById(R.id.html_load_fail);
        reloadRootView = findViewById(R.id.reloadhtml_root_view);
        reloadRootView.setOnTouchListener(new ReloadTouchListener());
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface RefreshListener{
        void onRefresh();
    }

    private class ReloadTouchListener implements OnTouchListener{

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only the finger lifting triggers a refresh, and refreshListener must be set before
            // the first tap.
            if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                //刷新页面
                refreshListener.onRefresh();
                // setAlpha(int) uses the 0 to 255 scale, so 100 is about 40% opacity, back to full
                // 255 after 100 ms.
                failImage.setAlpha(100);
                failImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        failImage.setAlpha(255);
                    }
                },100);
            }
            // Returning true for every event, ACTION_DOWN included, is what lets the view receive
            // the later ACTION_UP.
            return true;
        }
    }
}
