/*
 * TextView that shifts its content so the text and one compound drawable sit centred. When
 * selected, it uses the top drawable and a left padding; otherwise it uses the right drawable and
 * a right padding. Each padding equals the width left over after text, drawable and drawable gap.
 * The canvas is then moved right by half that space before the normal drawing.
 */
package com.lantalio.qinghu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {


    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        //拿到上边的Drawable
        Drawable beginD = drawables[1];
        if (isSelected()) {
            if (beginD != null) {
                float textWidth = getPaint().measureText(getText().toString());
                float drawablePadding = getCompoundDrawablePadding();
                // Example: width 300, text 100, drawable 40 and gap 10 leave 150, which becomes
                // the padding, and the canvas shift is 75.
                int drawablePadding1 = (int) (getWidth() - textWidth - beginD.getIntrinsicWidth() - drawablePadding);
                //左边距
                setPadding(drawablePadding1, 0, 0, 0);
                canvas.translate((getWidth() - textWidth - beginD.getIntrinsicWidth() - drawablePadding) / 2, 0);
            }
        } else {
            //拿到右边的Drawable
            Drawable endD = drawables[2];
            if (endD != null) {
                float textWidth = getPaint().measureText(getText().toString());
                float drawablePadding = getCompoundDrawablePadding();
                // Same sum as the selected case, using the right drawable's width.
                int drawablePadding1 = (int) (getWidth() - textWidth - endD.getIntrinsicWidth() - drawablePadding);
                //右边距
                setPadding(0, 0, drawablePadding1, 0);
                canvas.translate((getWidth() - textWidth - endD.getIntrinsicWidth() - drawablePadding) / 2, 0);
            }
        }
        super.onDraw(canvas);

    }
}
