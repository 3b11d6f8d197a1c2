/*
 * Inflates a quote-title layout into this LinearLayout and fills its title either from a
 * title_text XML attribute read at construction or from setTvText later.
 */
package com.lantalio.qinghu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantalio.qinghu.R;

public class DetailTitleQuoteView extends LinearLayout {

    private TextView titleView;

    public DetailTitleQuoteView(Context context) {
        this(context, null);
    }

    public DetailTitleQuoteView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DetailTitleQuoteView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        inflate(context, R.layout.app_layout_quote_title, this);
        titleView = findViewById(R.id.tv_quote_title);
        String quoteTitle = "";
        // Attributes are matched by plain name, so title_text in any namespace counts; the first
        // match is used with its value as given, without resolving resource references.
        for (int i = 0; attributeSet != null && i < attributeSet.getAttributeCount(); i++) {
            if ("title_text".equals(attributeSet.getAttributeName(i))) {
                quoteTitle = attributeSet.getAttributeValue(i);
                break;
            }
        }
        // A missing or empty attribute leaves the title from the layout in place.
        if (!TextUtils.isEmpty(quoteTitle)) {
            titleView.setText(quoteTitle);
        }
    }

    public void setTvText(String titleText){
        titleView.setText(titleText);
    }
}
