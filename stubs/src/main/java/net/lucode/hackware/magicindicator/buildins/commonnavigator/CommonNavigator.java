// Stand-in (not served by any registry) for MagicIndicator's CommonNavigator: a row of the
// adapter's titles (scrolling unless adjust mode is on) with its indicator drawn over them; it
// tells each title when its page is selected or left.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private HorizontalScrollView scrollView;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titles = new ArrayList<IPagerTitleView>();
    /** Per title: true once it has been told it is selected, false once told it is not. */
    private final List<Boolean> selected = new ArrayList<Boolean>();
    private int currentIndex;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * This only stores the adapter, and the titles are built in onAttachToMagicIndicator, so set
     * it before MagicIndicator.setNavigator. The library's navigator also rebuilds when an adapter
     * arrives later.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    /** On: the titles share the width equally and do not scroll. */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /** Builds the title row; MagicIndicator.setNavigator calls it. */
    public void onAttachToMagicIndicator() {
        removeAllViews();
        titles.clear();
        selected.clear();
        FrameLayout content = new FrameLayout(getContext());
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            titles.add(title);
            selected.add(null);
            row.addView((View) title, adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter == null ? null : adapter.getIndicator(getContext());
        if (indicator != null) {
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (adjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Titles have their places now: mark the current one (the first time, this is the first
        // selection the titles hear of).
        onPageSelected(currentIndex);
    }

    /** Selects the title at position: it hears onSelected/onEnter, the others onDeselected/onLeave. */
    public void onPageSelected(int position) {
        int last = currentIndex;
        currentIndex = position;
        int total = titles.size();
        for (int i = 0; i < total; i++) {
            boolean isCurrent = i == position;
            if (selected.get(i) != null && selected.get(i) == isCurrent) {
                continue;
            }
            selected.set(i, isCurrent);
            if (isCurrent) {
                titles.get(i).onSelected(i, total);
                // Enter and leave always carry 1f here, while the library's navigator also reports
                // fractions as the pager scrolls.
                titles.get(i).onEnter(i, total, 1f, position > last);
            } else {
                titles.get(i).onDeselected(i, total);
                titles.get(i).onLeave(i, total, 1f, position > last);
            }
        }
        if (position >= 0 && position < total) {
            View title = (View) titles.get(position);
            if (indicator != null) {
                indicator.onPageSelected(title);
            }
            if (scrollView != null) {
                scrollView.smoothScrollTo(title.getLeft() + title.getWidth() / 2 - getWidth() / 2, 0);
            }
        }
    }
}
