package com.lantalio.qinghu.util;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.lantalio.qinghu.R;

/**
 * Drives a "resend code" button. It is not clickable while counting down, and becomes clickable
 * again in red when done.
 */
public class ResendCountDownTimer extends CountDownTimer {

    /**
     * Holds the view and context for the timer's lifetime. Call cancel() when the screen goes away
     * so callbacks stop touching it.
     */
    TextView textView;
    Context context;

    /**
     * Creates a new instance of the <code>CountDownTimer</code> object with the specified interval.
     *
     * @param millisInFuture    the number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval the interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public ResendCountDownTimer(long millisInFuture, long countDownInterval, TextView textView, Context context) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.context = context;
    }

    /**
     * Callback fired when the time is up.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onFinish() {

        textView.setClickable(true);
        textView.setText("重新获取");
        textView.setTextColor(context.getResources().getColor(R.color.red));
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished the amount of time until finished.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division shows whole seconds remaining, e.g. 59999 ms shows as 59.
        textView.setText("重新获取/" + millisUntilFinished / 1000 + "秒");
        textView.setTextColor(context.getResources().getColor(R.color.s99));

    }
}
