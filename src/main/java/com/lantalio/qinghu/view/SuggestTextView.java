/*
 * TextView that shows a string with each non-overlapping occurrence of a search term drawn in a
 * given color.
 */
package com.lantalio.qinghu.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;

public class SuggestTextView extends AppCompatTextView {
    public SuggestTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scans left to right and resumes right after each match, so "aa" in "aaaa" is marked at 0 and
     * 2 but not 1. A null text always throws.
     */
    public void highlightText(String text, String search, int color) {
        ArrayList<Integer> indices = new ArrayList<>();

        // An empty search highlights nothing, and a null search throws.
        int searchLen = search.length();
        int currentIdx = 0; //设置当前下标为0，

        String originalStr = text;

        int indexIfExits = 0;
        do {
            indexIfExits = searchLen == 0 ? -1 : originalStr.indexOf(search);
            if (indexIfExits != -1) {
                // indexOf runs on the remaining substring, so its result is added to currentIdx to
                // get the offset in text. For "ab" in "xabab": the first hit is at 1 and the rest
                // is "ab"; the next hit is 0 + 3, giving offsets 1 and 3.
                currentIdx += indexIfExits;

                indices.add(currentIdx);
                currentIdx = currentIdx + searchLen;
                originalStr = text.substring(currentIdx);//截取search_word字符串后面为主串所需要的字符串。

            }

        } while (indexIfExits != -1);

        //使用SpannableStringBuilder给特定文字设置颜色
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan redSpan;
        for (Integer idx : indices) {
            // Each match needs its own span object, because setting the same span again only moves
            // it.
            redSpan = new ForegroundColorSpan(color);
            builder.setSpan(redSpan, idx, idx+searchLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }
}
