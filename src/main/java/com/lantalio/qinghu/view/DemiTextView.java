/*
 * AppCompatTextView subclass with no behaviour of its own. The shorter constructors chain down
 * with null attributes and default style 0, so no theme text view style attribute is applied.
 */
package com.lantalio.qinghu.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DemiTextView extends AppCompatTextView {

    public DemiTextView(Context context) {
        this(context,null);
    }

    public DemiTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DemiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
