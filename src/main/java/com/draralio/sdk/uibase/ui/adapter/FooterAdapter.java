package com.draralio.sdk.uibase.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The footer row that LoadMoreAdapter puts after the list: it shows that the next page is loading,
 * that there is no more data, or that loading failed; a tap outside the loading state calls the
 * click listener.
 */
public class FooterAdapter {

    public enum State {
        LOADING, NODATA, NONET
    }

    public interface ClickListener {
        void onClick();
    }

    private final TextView view;
    private State state = State.LOADING;
    private ClickListener clickListener;

    public FooterAdapter(Context context) {
        view = new TextView(context);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while loading, so a retry cannot start a second load on top of
                // a running one.
                if (state != State.LOADING && clickListener != null) {
                    clickListener.onClick();
                }
            }
        });
        // Called so that the loading text shows from the start; the field default alone sets no
        // text.
        setState(State.LOADING);
    }

    public View getView() {
        return view;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        // Any state change shows the footer again, undoing hide().
        view.setVisibility(View.VISIBLE);
        // Any state other than LOADING or NODATA, which here means NONET, gets the tap-to-retry
        // text.
        if (state == State.LOADING) {
            view.setText("正在加载...");
        } else if (state == State.NODATA) {
            view.setText("没有更多了");
        } else {
            view.setText("网络不给力，点击重试");
        }
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public void setClickLisener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
