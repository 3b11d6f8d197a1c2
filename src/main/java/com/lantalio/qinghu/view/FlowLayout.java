/*
 * ViewGroup that puts children left to right, moving to a new line when the next child does not
 * fit, and honours each child's margins. onMeasure measures every child and adds up line widths
 * and heights to size itself, except along a dimension whose spec is EXACTLY. With setMaxLine(1),
 * onMeasure stops at the first wrap and reports a single line. onLayout repeats the wrapping with
 * the measured sizes and places each child.
 */
package com.lantalio.qinghu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {
    public FlowLayout(Context context) {
        this(context,null);

    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        //生成 该ViewGroup 所包含的View 的LayoutParam 方法
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int parentWidth = getWidth();//父布局宽
        int totalHeight = getPaddingTop();//下一行的起点
        int totalWidth = 0;//记录当前行子view的总宽度
        int startH = 0;//当前行的起点
        int lineHeight = 0;//当前行的高
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            // GONE children take no place in layout, though onMeasure still counts their size.
            if (child.getVisibility() == GONE) {
                continue;
            }

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            //当前行还放得下
            if (i != 0 && totalWidth + lp.leftMargin + lp.rightMargin + childWidth <= parentWidth - getPaddingRight()) {
                // totalWidth ends after the previous child's right margin, so this child's left
                // margin is added on top of it.
                int cl = totalWidth + lp.leftMargin;
                int ct = startH + lp.topMargin;
                int cr = cl + childWidth;

                int cb = ct + childHeight;
                child.layout(cl, ct, cr, cb);

                //叠加当前child的宽
                totalWidth += (lp.rightMargin + lp.leftMargin + childWidth);
                // A line's height is its tallest child including vertical margins, and the next
                // line starts at this line's top plus that height.
                lineHeight = Math.max(lineHeight, lp.topMargin + lp.bottomMargin + childHeight);
                totalHeight = startH + lineHeight;
            } else {
                //另起一行
                int cl = getPaddingLeft() + lp.leftMargin;
                int ct = totalHeight + lp.topMargin;
                int cr = cl + childWidth;
                int cb = ct + childHeight;
                child.layout(cl, ct, cr, cb);
                //叠加当前child的宽
                totalWidth = getPaddingLeft() + lp.rightMargin + lp.leftMargin + childWidth;
                lineHeight = (lp.topMargin + lp.bottomMargin + childHeight);
                // The old totalHeight becomes the top of the new line.
                startH = totalHeight;
                // The next line begins below this child's full height; taller children later in the
                // line push it further down.
                totalHeight += (lp.topMargin + lp.bottomMargin + childHeight);

            }
        }
    }


    private int lineCount = 0;
    /**
     * Only 1 changes anything: onMeasure then reports a single line. Any other value, including
     * the default 0, places no limit, and onLayout never reads it.
     */
    private int maxLine = 0;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;//实际的宽
        int height = 0;//实际的高
        int lineWidth = 0;//每一行的宽
        int lineHeight = 0;//每一行的高

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            //测量子View的宽高
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            //得到转型并且得到margin params
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            //子view占据的有效宽高
            int childWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            //当前行还放得下
            if (lineWidth + childWidth < sizeWidth - getPaddingLeft() - getPaddingRight()) {
                //累加同行宽度
                lineWidth += childWidth;
                //找出当前行中最大的高度 使其作为该行的高
                lineHeight = Math.max(lineHeight, childHeight);
            } else {
                lineCount++;  //记录行数
                //换行
                if (maxLine == 1) {
                    //如果只需要显示一行 直接显示重新计算后的尺寸 只占据一行
                    width = Math.max(width, lineWidth);
                    // Width is the first line's width, while height is the wrapping child's own
                    // height plus vertical padding.
                    setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width +
                                    getPaddingRight() + getPaddingLeft(),
                            modeHeight == MeasureSpec.EXACTLY ? sizeHeight : childHeight +
                                    getPaddingTop() + getPaddingBottom());
                    return;
                } else {
                    //累加高
                    height += lineHeight;
                    //记录最大宽
                    width = Math.max(width, lineWidth);
                    lineWidth = childWidth;
                    lineHeight = childHeight;
                }
            }
            // The loop has no step after the last child, so its line is closed here; with no
            // children, width and height stay 0 and the size is padding only.
            if (i == childCount - 1) {
                //判断出来最终的尺寸
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }

        }

        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width +
                        getPaddingRight() + getPaddingLeft(),
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height +
                        getPaddingTop() + getPaddingBottom());
    }

    /**
     * 设置最大行数
     */
    public void setMaxLine(int maxLine) {
        // Applies at the next measure pass; no new layout is requested here.
        this.maxLine = maxLine;
    }
}
