/*
 * Builds a swipeable pager of banner pages inside a container. setData stores the ads, the
 * listener and the container. With a non-empty list it runs showBanner, which inflates the pager
 * layout, makes one page view per ad, wires the ViewPager adapter over those views and draws
 * indicator dots. Each page's holder gets a BannerSizeCallback, which later resizes the pager from
 * the size that holder reports.
 */
package com.draralio.sdk.ui.ad.core.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.draralio.sdk.ui.ad.core.feed.AdViewHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedBigImageHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedBottomImageHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedBottomVideoHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedLeftImageHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedRightImageHolder;

import ad.stats.AdResDrawable;
import com.draralio.sdk.player.R;
import ad.stats.ViewIds;
import app.ad.core.AdBase;
import app.ad.core.BaseAdController;
import app.ad.core.listener.AdListener;
import ad.entity.AdEntity;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerLayout extends BaseAdController {
    /**
     * Package-visible because BannerResizeTask resizes it.
     */
    ViewPager viewPager;
    private List<AdEntity> ads;
    private List<View> itemViews;
    private AdListener callback;
    private LinearLayout indicatorLayout;
    /**
     * Same group as the inherited container; BannerSizeCallback and BannerResizeTask read it
     * directly.
     */
    ViewGroup container2;

    public BannerPagerLayout(AdBase ad) {
        super(ad);
    }

    /**
     * 创建对应 Banner 子窗口
     *
     * @param index 位置
     * @return itemView
     */
    private View createItemView(int index) {
        View itemView = null;
        final AdEntity item = ads.get(index);
        // Only the first material is used, and a null one yields no page.
        AdEntity.Material material = (AdEntity.Material) item.getMaterials().get(0);
        if (null == material) {
            return null;
        }
        AdViewHolder holder;

        String style;
        // The source key picks the holder: 1 is left image, 2 is right image, 3 or 4 is big image,
        // 5 is bottom image and 6 is bottom video. No source means 7, which, like any other key,
        // falls to BannerHolder.
        if (item.getAdSource() == null) {
            style = "7";
        } else {
            style = item.getAdSource().getKey();
        }
        if ("1".equals(style)) {
            holder = (AdViewHolder) FeedLeftImageHolder.create(container2);
        } else if ("2".equals(style)) {
            holder = (AdViewHolder) FeedRightImageHolder.create(container2);
        } else if ("4".equals(style) || "3".equals(style)) {
            holder = (AdViewHolder) FeedBigImageHolder.create(container2);
        } else if ("5".equals(style)) {
            holder = (AdViewHolder) FeedBottomImageHolder.create(container2);
        } else if ("6".equals(style)) {
            holder = (AdViewHolder) FeedBottomVideoHolder.create(container2);
        } else {
            holder = (AdViewHolder) BannerHolder.createHolder(container2);
            holder.expanded = false;
        }
        holder.showTitle = false;
        holder.visible = true;
        itemView = holder.itemView;
        // The size listener is set before bindAd because BannerHolder can report a size during the
        // bind itself.
        holder.setSizeListener(new BannerSizeCallback(this, holder, item));
        holder.bindAd(item);
        return itemView;
    }

    private void initIndicator(View view) {
        indicatorLayout = view.findViewById(ViewIds.ll_ad_indicate);
        indicatorLayout.removeAllViews();
        // Dots appear only for two or more ads, with the first one selected to match the initial
        // page.
        if (ads.size() > 1) {
            indicatorLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < ads.size(); i++) {
                View V = LayoutInflater.from(container2.getContext()).inflate(R.layout.yl_item_ad_banner_indicates, null);
                ImageView iV = V.findViewById(ViewIds.iv_indicate);
                iV.setBackgroundResource(i == 0 ? AdResDrawable.yl_ui_shape_indicate_select : AdResDrawable.yl_ui_shape_indicate_normal);
                indicatorLayout.addView(V);
            }
        }
    }

    private void updateIndicator(int pos) {
        // Exactly one dot, the one at pos, gets the selected shape.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View view = indicatorLayout.getChildAt(i);
            ImageView iV = view.findViewById(ViewIds.iv_indicate);
            iV.setBackgroundResource(i == pos ? AdResDrawable.yl_ui_shape_indicate_select : AdResDrawable.yl_ui_shape_indicate_normal);
        }
    }

    private void initViewPager(View view) {
        viewPager = view.findViewById(ViewIds.ad_viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // No item views yet means an empty pager.
                if (null != itemViews) {
                    return itemViews.size();
                }
                return 0;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is the view itself, so an identity check is enough.
                return view == object;
            }

            @Override
            @NonNull
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Pages are indexed in itemViews, which getCount also uses.
                View v = itemViews.get(position);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The view is detached but stays in itemViews, so returning to the page re-adds
                // the same view.
                container.removeView(itemViews.get(position));
            }
        });
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 滚动到另一个子窗口时，更新指示点样子
                if (null != ads && ads.size() > 1) {
                    updateIndicator(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.removeOnPageChangeListener(onPageChangeListener);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    private void createItemViews() {
        itemViews = new ArrayList<>();
        // Ads whose first material is null are skipped, so the page count can be lower than the ad
        // count; each page is tagged with its ad.
        for (int i = 0; i < ads.size(); i++) {
            final View itemView = createItemView(i);
            if (null != itemView) {
                itemView.setTag(ads.get(i));
                itemViews.add(itemView);
            }
        }
    }

    public void showBanner(ViewGroup container, final AdListener callback) {
        // Item views are built before the adapter is set, so its first count includes them; the
        // inflated layout is added to container2 last.
        View view = LayoutInflater.from(container2.getContext()).inflate(R.layout.yl_ad_layout_banner, null);
        createItemViews();
        initViewPager(view);
        initIndicator(view);
        container2.addView(view);
    }

    @Override
    public void release() {
    }

    public void setData(ViewGroup container, List<AdEntity> ads, final AdListener callback) {
        // Must run before showBanner, which reads ads and container2.
        this.container = container;
        this.ads = ads;
        this.callback = callback;
        this.container2 = container;
        // An empty list reports no ad and shows nothing.
        if (!checkData()) {
            return;
        }
        showBanner(null, null);
    }

    @Override
    protected void requestAd() {

    }

    protected boolean checkData() {
        if (ads.size() == 0) {
            if (null != callback) {
                callback.onNoAD("view style illegal");
            }
            return false;
        }
        return true;
    }
}
