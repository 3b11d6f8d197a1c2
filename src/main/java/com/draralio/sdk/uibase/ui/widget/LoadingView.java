package com.draralio.sdk.uibase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The full-page state of a list: loading, no network (tap to retry), too many requests, or empty
 * (text and picture set by the screen).
 */
public class LoadingView extends FrameLayout {

    public enum State {
        LOADING, NONET, FREQUENTLY, EMPTY
    }

    public interface OnRetryListener {
        void onRetry();
    }

    private final ProgressBar progressBar;
    private final TextView messageView;
    private String emptyText = "";
    private int emptyDrawable;
    /**
     * Null until the first show and again after dismiss, so a tap then retries nothing.
     */
    private State state;
    private OnRetryListener onRetryListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Setting a click listener makes the view clickable, so while shown it takes taps meant
        // for the list beneath in every state.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a failed load is retried by a tap.
                if ((state == State.NONET || state == State.FREQUENTLY) && onRetryListener != null) {
                    onRetryListener.onRetry();
                }
            }
        });
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.onRetryListener = listener;
    }

    /**
     * Read by the next show(EMPTY); text already shown does not change.
     */
    public void setEmpty(String text) {
        this.emptyText = text;
    }

    /**
     * 0 shows no picture; like the text, it takes effect on the next show(EMPTY).
     */
    public void setEmptyDrawable(int drawableRes) {
        this.emptyDrawable = drawableRes;
    }

    public State getState() {
        return state;
    }

    public String getMessage() {
        return messageView.getText().toString();
    }

    public void show(State state) {
        this.state = state;
        setVisibility(VISIBLE);
        progressBar.setVisibility(state == State.LOADING ? VISIBLE : GONE);
        messageView.setVisibility(state == State.LOADING ? GONE : VISIBLE);
        // Every state but EMPTY clears the picture.
        messageView.setCompoundDrawablesWithIntrinsicBounds(0, state == State.EMPTY ? emptyDrawable : 0, 0, 0);
        // LOADING leaves the old text in place, hidden, so getMessage still returns it.
        if (state == State.NONET) {
            messageView.setText("网络不给力，点击重试");
        } else if (state == State.FREQUENTLY) {
            messageView.setText("请求太频繁，点击重试");
        } else if (state == State.EMPTY) {
            messageView.setText(emptyText);
        }
    }

    public void showLoading() {
        show(State.LOADING);
    }

    public void dismiss() {
        state = null;
        setVisibility(GONE);
    }
}
