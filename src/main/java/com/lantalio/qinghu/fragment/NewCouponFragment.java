/*
 * Fetches a list of coupon tabs from a remote endpoint and builds a tabbed screen from them, with
 * a scrollable MagicIndicator title strip above a ViewPager of child fragments. onCreateView
 * inflates and wires the layout once; onStart calls loadTabs until a load succeeds, and on success
 * initIndicator and then initPager are built from the same tab list. tabParas, fragments and the
 * indicator titles share one index, and position 0 is always the prepended overall tab.
 * currentPosition is shared by page selection, first-time tab loading and the floating button that
 * scrolls the current tab back to the top.
 */
package com.lantalio.qinghu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.MainActivity;
import com.lantalio.qinghu.activity.MessageActivity;
import com.lantalio.qinghu.activity.SearchActivity;
import com.lantalio.qinghu.adapter.base.BasePagerAdapter;
import com.lantalio.qinghu.bean.TabPara;
import com.lantalio.qinghu.toolslibary.activity.BaseFrgment;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.request.ParamsRequest;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;
import com.lantalio.qinghu.util.DensityUtil;

import app.request.RegisterRequest;
import app.dto.TabParaResponse;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class NewCouponFragment extends BaseFrgment {


    /**
     * Placeholder text shown until the tabs are built; after a network error it also becomes the
     * retry button.
     */
    private TextView loadingView;

    public TextView titleView;
    private ImageView addChannelIcon;
    public static Activity hostActivity;

    /**
     * Server tabs plus the prepended overall entry at index 0, kept index-aligned with fragments
     * and the indicator titles.
     */
    public List<TabPara> tabParas;

    public List<Fragment> fragments;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    private BasePagerAdapter pagerAdapter;
    private ImageView messageIcon;
    private View rootView;
    private FloatingActionButton floatButton;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    /**
     * Index of the tab the floating button scrolls; written by onPageSelected and by a task tab's
     * first load.
     */
    private int currentPosition = 0;

    /**
     * Looks every view up under the given root, so it must run after inflation; a missing id
     * leaves its field null.
     */
    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbarBusiness);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar_layout);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.indicator_container);
        addChannelIcon = (ImageView) view.findViewById(R.id.add_channel_iv);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.header_layout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager_news);
        loadingView = (TextView) view.findViewById(R.id.tv_loding);
    }

    private String logTag="NewCouponFragment";
    /**
     * Set only after both the indicator and the pager are built, so onStart keeps retrying until
     * then.
     */
    private boolean dataLoaded = false;

    /**
     * Posts the tab request asynchronously; the callbacks below run later and build the UI or
     * offer a retry.
     */
    private void loadTabs() {
        RegisterRequest request = new RegisterRequest();

        // The cast assumes the factory returns a ParamsRequest; any other type throws
        // ClassCastException here.
        ParamsRequest paramsRequest = (ParamsRequest) RequestFactory.newRequest();

        paramsRequest.setUrl("https://gate.coupons.example/services/coupon/api/tabs/taobaoke");
        // The body is the JSON encoding of a newly constructed RegisterRequest with no fields set
        // in this method.
        paramsRequest.setBody(JsonEncoder.encode(request));

        paramsRequest.build().enqueue(new JsonCallback<TabParaResponse>(new ResponseParser()) {
            @Override
            public void onSuccess(TabParaResponse response, int requestID) {
                try {
                    // A status of "0" counts as success; any other status only toasts the server
                    // message. A null status throws and is caught below.
                    if (response.getStatus().equals("0")) {
                        tabParas = response.getPara();

                        // Prepend an overall tab that has no type id
                        TabPara item = new TabPara();
                        item.setType("综合");
                        item.setTypeid(null);
                        // Inserting at 0 shifts every server tab right by one: three server tabs
                        // become four, and initPager turns index 0 into a CouponMainFragment.
                        tabParas.add(0, item);

                        // Both steps read tabParas; if either throws, dataLoaded stays false and
                        // the loading text stays visible.
                        initIndicator();
                        initPager();
                        loadingView.setVisibility(View.GONE);
                        dataLoaded = true;
                    } else {
                        showToast(response.getMsg());
                    }
                } catch (Exception ex) {
                    // The exception is only logged, so the next onStart requests the tabs again.
                    Log.e(logTag, "Error: " + ex.getMessage());
                }

            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int requestID, int status) {
                Log.i("TabsTaobaoke", "onError: " + e.getMessage());
                if (getContext() != null) Toast.makeText(getContext(), "无法连接网络，请链接网络后刷新重试！", Toast.LENGTH_LONG).show();
                // The placeholder becomes a retry prompt; each tap calls loadTabs again, and each
                // failure re-registers the same listener.
                loadingView.setText("无法连接网络，请链接网络后点我刷新重试");
                loadingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadTabs();
                    }
                });
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView returns the same tree and the
        // lookups and listeners below run only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_coupon_main_new, null);
            bindViews(rootView);
            floatButton = (FloatingActionButton) rootView.findViewById(R.id.floatbutton);
            floatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scroll the current tab back to the top
                    if (fragments == null)
                        return;
                    // Ignores taps made before the tabs exist or when the stored index is outside
                    // the list.
                    if (currentPosition < 0 || currentPosition >= fragments.size())
                        return;
                    try {
                        Fragment currentFragment = fragments.get(currentPosition);
                        // Only these two child types can scroll; anything thrown, such as a child
                        // view not yet created, is logged and the tap does nothing.
                        if (currentFragment instanceof TaskFragment) {
                            TaskFragment task = (TaskFragment) currentFragment;
                            task.recyclerView.scrollToPosition(0);
                        } else if (currentFragment instanceof CouponMainFragment) {
                            CouponMainFragment coupon = (CouponMainFragment) currentFragment;
                            coupon.scrollView.scrollTo(0, 0);
                        }
                    } catch (Exception ex) {
                        Log.e(logTag, "onClick: Error" + ex.getMessage());
                    }
                }
            });
            messageIcon = (ImageView)rootView.findViewById(R.id.iv_message);
            messageIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MessageActivity.class);
                    startActivity(intent);
                }
            });


            View searchView = rootView.findViewById(R.id.parent_interstitial);
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), SearchActivity.class);
                    getContext().startActivity(intent);
                }
            });
        }
        return rootView;
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            // Retries the tab load on every start until one succeeds; any exception here is
            // swallowed.
            if(!dataLoaded) {
                loadTabs();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Rebuilds the child fragment list from tabParas, passing this fragment as host to each child.
     * With a null list it leaves fragments empty and sets no adapter.
     */
    public void initPager() {
        fragments = new ArrayList<>();
        if (this.tabParas == null)
            return;
        for (int i = 0; i < tabParas.size(); i++) {
            TabPara tabPara = tabParas.get(i);

            String typeid = tabPara.getTypeid();
            String type = tabPara.getType();

            Fragment fragment = null;
            // Index 0 is the prepended overall tab and becomes a CouponMainFragment; every other
            // tab becomes a TaskFragment with its own type id.
            if (i == 0) {
                fragment = CouponMainFragment.newInstance(typeid, type, this);
            } else {
                fragment = TaskFragment.newInstance(typeid, type, this);
            }

            fragments.add(fragment);
        }

        pagerAdapter = new BasePagerAdapter(getChildFragmentManager(), this.fragments, this.tabParas);
        // Keeps up to 15 pages on each side of the current one alive, so with 10 tabs none is ever
        // destroyed and their loaded data and scroll state survive tab switches.
        viewPager.setOffscreenPageLimit(15);
        viewPager.setAdapter(pagerAdapter);


    }

    public void initIndicator() {
        // Stops when the fragment is not attached, because getResources below needs an attached
        // fragment.
        if (!this.isAdded())
            return;
        // Falls back to the top activity when no context is available.
        CommonNavigator commonNavigator = new CommonNavigator(getContext()==null ? MainActivity.getTopActivity() : getContext());
        commonNavigator.setScrollContainer(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reports zero titles until tabParas exists, so the strip stays empty before a
                // load.
                return tabParas == null ? 0 : tabParas.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 10dp width instead of the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DensityUtil.dpToPx(2));
                indicator.setLineWidth(DensityUtil.dpToPx(10));
                indicator.setColors(getResources().getColor(R.color.colorPrimary));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context) {
                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        super.onEnter(index, totalCount, enterPercent, leftToRight);
                        // A task tab loads its data the first time it comes into view
                        Fragment fragment = fragments.get(index);
                        if (fragment instanceof TaskFragment) {
                            TaskFragment taskFragment = ((TaskFragment) fragments.get(index));
                            // The autoLoad flag makes only the first entry into a task tab call
                            // loadCoupons. currentPosition is updated here only on that first
                            // entry; later changes come from onPageSelected.
                            if (!taskFragment.autoLoad) {
                                taskFragment.autoLoad = true;
                                taskFragment.loadCoupons(false);
                                currentPosition = index;
                            }
                        } else if (fragment instanceof CouponMainFragment) {

                        }
                    }
                };
                // A title gets text, colours and a click handler only when its index is within
                // tabParas; otherwise it stays blank.
                if (tabParas != null && index < tabParas.size()) {
                    titleView.setText(tabParas.get(index).getType());
                    titleView.setTextSize(15);
                    titleView.setNormalColor(Color.BLACK);
                    titleView.setSelectedColor(getResources().getColor(R.color.colorPrimary));
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Switching the page also moves the indicator, through the
                            // ViewPagerHelper binding below.
                            viewPager.setCurrentItem(index);
                        }
                    });
                }
                return titleView;
            }
        });
        // With adjust mode off, titles keep their natural widths and the strip scrolls sideways
        // instead of dividing the width equally.
        commonNavigator.setAdjustMode(false);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the selected page so the floating button scrolls the tab the user is
                // looking at.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
