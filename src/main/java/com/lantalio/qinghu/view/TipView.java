/*
 * LinearLayout that centers a single TextView built in code from tipText, textSize,
 * backgroundColor and textColor. init runs inside the constructor, before any of these fields can
 * be assigned, so it always applies their defaults. The ints are 0, giving a transparent
 * background, transparent text and size 0, and the text is null.
 */
package com.lantalio.qinghu.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class TipView  extends  LinearLayout{
    private Context context;
    public String tipText;
    private int  textSize,   backgroundColor ,  textColor;
    /**
     * Public because the fields above are read only once, in init. Later text or style changes
     * have to go through this view directly.
     */
    public TextView  tipTextView;

    public TipView(Context context) {
        this(context,null);
    }

    public TipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Handler();
        this.context = context;
        init();
    }


    private void init() {
        setGravity(Gravity.CENTER);
        setBackgroundColor(backgroundColor);
        tipTextView =  new TextView(context);
        tipTextView.setGravity(Gravity.CENTER);
        tipTextView.getPaint().setTextSize(textSize);
        tipTextView.setTextColor(textColor);
        tipTextView.setText(this.tipText);
        addView(tipTextView);
    }


}
