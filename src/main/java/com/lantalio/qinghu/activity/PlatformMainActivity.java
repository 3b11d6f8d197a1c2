/*
 * Loads a coupon home page described by a HomeConfig fetched from the "infoUrl" query parameter of
 * the launching intent's data URI. A relative value is prefixed with the services base, and the
 * request is sent only when the final URL starts with that base. The response sets the header
 * image and its click action, the title, one PlatformCouponFragment per tab in a ViewPager with a
 * MagicIndicator tab strip, and an optional two-column banner grid. currentPage is written by both
 * the tab strip and the pager listener and read by pull-to-refresh, which asks the current tab for
 * its next page.
 */
package com.lantalio.qinghu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.MainAdvItemAdapter;
import com.lantalio.qinghu.adapter.PlatformBasePagerAdapter;
import com.lantalio.qinghu.bean.BannerPara;
import com.lantalio.qinghu.fragment.PlatformCouponFragment;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.request.GetRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.util.DensityUtil;

import app.dto.HomeConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class PlatformMainActivity extends BaseActivity {

    public ImageView mainImageView;
    public RecyclerView gridRecycler;
    public MagicIndicator indicator;
    public ViewPager viewPager;
    public ImageView backButton;
    public SmartRefreshLayout refreshLayout;

    private int currentPage = 0;

    private TextView titleText;
    private NestedScrollView nestedScrollView;

    /**
     * One fragment per tab, in the same order as tabs, so an index means the same page in the
     * pager adapter, the navigator and the refresh handler; null until the config response
     * arrives.
     */
    private List<PlatformCouponFragment> fragments;

    /**
     * Set from the config response just before setupPager, which reads it for every count and
     * title.
     */
    private List<HomeConfig.HomeTab> tabs;

    private PlatformBasePagerAdapter pagerAdapter;

    /**
     * Must run after setContentView. The back button is bound separately in onCreate.
     */
    private void bindViews() {
        mainImageView = (ImageView) findViewById(R.id.mainImage);
        gridRecycler = (RecyclerView) findViewById(R.id.mainGridRecycler);
        indicator = findViewById(R.id.indicator_container);
        titleText = findViewById(R.id.tv_toolbar_title);
        viewPager = findViewById(R.id.view_pager_news);
        refreshLayout = findViewById(R.id.refresh_layout);
        nestedScrollView = findViewById(R.id.nest_scroll);
    }

    /**
     * Each call builds a new two-column grid adapter, replacing any earlier banner list.
     */
    public void showBanners(List<BannerPara> paras) {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        MainAdvItemAdapter adapter = new MainAdvItemAdapter(this, paras);
        gridRecycler.setLayoutManager(layoutManager);
        gridRecycler.setAdapter(adapter);
    }

    /**
     * Needs tabs to be set, so it is only called from the config response. Builds the fragments,
     * attaches them to the pager, then wires the tab strip and page listener to the same indices.
     */
    public void setupPager() {
        fragments = new ArrayList<>();

        for (int j = 0; j < tabs.size(); j++) {
            HomeConfig.HomeTab homeTab = tabs.get(j);
            // The tab title is passed as both arguments, and typeUrl is set before the pager
            // attaches the fragment so it is in place when the fragment first loads.
            PlatformCouponFragment fragment = PlatformCouponFragment.newInstance(homeTab.getTitle(), homeTab.getTitle(), this);
            fragment.typeUrl = homeTab.getUrl();
            fragments.add(fragment);
        }

        pagerAdapter = new PlatformBasePagerAdapter(getSupportFragmentManager(), fragments, tabs);
        // A limit of 15 keeps up to 15 pages on each side of the current one alive, so switching
        // tabs does not destroy fragments that have already loaded.
        viewPager.setOffscreenPageLimit(15);
        viewPager.setAdapter(pagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollContainer(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Matches the fragment count, so every title index has a fragment in fragments.
                return tabs.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator pagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 10dp width set below, 2dp high, instead
                // of matching the title width.
                pagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                pagerIndicator.setLineHeight(DensityUtil.dpToPx(2.0F));
                pagerIndicator.setLineWidth(DensityUtil.dpToPx(10.0F));
                pagerIndicator.setColors(getResources().getColor(R.color.colorPrimary));
                return pagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                SimplePagerTitleView commonPagerTitleView = new SimplePagerTitleView(context) {
                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        super.onEnter(index, totalCount, enterPercent, leftToRight);

                        PlatformCouponFragment fragment = fragments.get(index);
                        if (!fragment.loaded) {
                            fragment.loaded = true;
                            if (fragment.adapter != null) {
                                fragment.loadCoupons(false);
                            }

                            currentPage = index;
                        }
                    }
                };
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking a title switches the pager, and the pager's scroll events then
                        // move the indicator through ViewPagerHelper.
                        viewPager.setCurrentItem(index);
                    }
                });
                if (index < tabs.size()) {
                    commonPagerTitleView.setText(tabs.get(index).getTitle());
                    commonPagerTitleView.setTextSize(15);
                    commonPagerTitleView.setNormalColor(Color.BLACK);
                    commonPagerTitleView.setSelectedColor(getResources().getColor(R.color.colorPrimary));
                }

                return commonPagerTitleView;
            }
        });
        // With adjust mode off, titles keep their natural width and the strip scrolls, instead of
        // stretching to fill the screen width.
        commonNavigator.setAdjustMode(false);

        indicator.setNavigator(commonNavigator);

        // Relays the pager's scroll and selection events to the indicator so the line and title
        // colors follow swipes.
        ViewPagerHelper.bind(indicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in step with swipes so pull-to-refresh acts on the visible
                // tab.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_main);


        bindViews();

        getWindowManager().getDefaultDisplay();

        //显示优惠券列表
        Uri uri = getIntent().getData();
        // Without a data URI nothing is requested and the screen stays empty apart from the back
        // button.
        if (uri != null) {
            String url = uri.getQueryParameter("infoUrl");
            String servicesBase = "https://gate.platform.example/services/";

            // For example, "coupon/list" becomes the services base followed by "coupon/list". A
            // value already starting with "http" is kept, and any such URL outside the base is not
            // fetched.
            if (url != null && !url.startsWith("http")) {
                url = servicesBase + url;
            }

            if (url != null && url.startsWith(servicesBase)) {

                RequestBuilder request = RequestFactory.get();
                request.url(url);
                ((GetRequest) request).build().enqueue(new JsonCallback<HomeConfig>(new ResponseParser()) {

                    @Override
                    public void onResponse(final HomeConfig config, int id) {
                        // Clicking the header image opens the config's main action URI with a
                        // generic VIEW intent.
                        Glide.with(PlatformMainActivity.this).load(Uri.parse(config.getMainImg())).into(mainImageView);
                        mainImageView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(config.getMainAction()));
                                startActivity(intent);
                            }
                        });

                        titleText.setText(config.getTitle());

                        tabs = config.getTabs();

                        setupPager();

                        // The banner grid is filled only when the list is non-null and non-empty.
                        // Otherwise it keeps whatever the layout shows.
                        if (config.getBannerList() != null && config.getBannerList().size() > 0) {
                            showBanners(config.getBannerList());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id, int sourceId) {
                        // A failed load is only logged, leaving the screen without tabs, so
                        // refresh stays inert.
                        Log.w("搜索", "搜索出错:" + e.getMessage());
                    }
                });
            }
        }


        backButton = findViewById(R.id.iv_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only pull-down is enabled. Each pull asks the current tab for another page rather than
        // reloading the first.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 页面数据尚未加载时没有可刷新的列表
                if (fragments == null || currentPage >= fragments.size()) {
                    return;
                }
                PlatformCouponFragment fragment = fragments.get(currentPage);

                if (fragment != null) {
                    // The page number is advanced before loadCoupons, so, for example, a tab on
                    // page 1 requests page 2 on the next pull.
                    fragments.get(currentPage).pageNum++;
                    fragments.get(currentPage).loadCoupons(false);
                }
            }
        });
    }
}
