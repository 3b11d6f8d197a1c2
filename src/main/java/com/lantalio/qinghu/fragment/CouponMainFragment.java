/*
 * Builds a coupon home page with a banner carousel, a five-column icon grid, a flash-sale tab
 * strip with one page per round, and a paged coupon list, all inside a pull-to-refresh layout.
 * onCreateView inflates the layout only once and reads the type arguments. It then wires the views
 * through initViews and initRefresh and fires four independent asynchronous requests; each
 * request's callback fills its own section. Pull-to-refresh resets the page counter, clears the
 * list and the section flags, and repeats the four requests. Load-more advances the page and
 * appends to the list. The flags are shared between the callbacks and the refresh listener.
 */
package com.lantalio.qinghu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.AppApplication;
import com.lantalio.qinghu.activity.MiaoShaListActivity;
import com.lantalio.qinghu.adapter.MainBlockItemAdapter;
import com.lantalio.qinghu.adapter.coupon.CouponItemAdapter;
import com.lantalio.qinghu.adapter.goods.MiaoShaBasePagerAdapter;
import com.lantalio.qinghu.bean.BannerPara;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.request.FormHttpRequest;
import com.lantalio.qinghu.toolslibary.http.request.GetRequest;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.util.GoodsLinkHelper;
import com.lantalio.qinghu.util.DensityUtil;
import com.lantalio.qinghu.util.BannerJumpUtils;
import com.lantalio.qinghu.view.BannerImageLoader;
import com.lantalio.qinghu.view.TipView;
import com.youth.banner.Banner;

import app.dto.BannerParam;
import app.dto.CouponItem;
import app.data.model.dto.MiaoShaRoundsResponse;
import app.dto.ParaResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 商品列表
 */
public class CouponMainFragment extends Fragment {

    /**
     * typeId is read from the "typeid" argument and, in this class, appears only in error logs.
     * typeName becomes the type parameter of the category list request.
     */
    private String typeId;
    private String typeName;
    /**
     * When non-empty, loadList queries the search endpoint with this text instead of the category
     * list.
     */
    private String searchQuery;

    /**
     * Starts at 1 and is reset to 1 on refresh; load-more advances it through nextPage. loadList
     * wraps any value above 25 back to 1 before sending it as the pageNum query parameter.
     */
    private int pageNum = 1;

    public RecyclerView couponList;
    private CouponItemAdapter couponAdapter;
    public SmartRefreshLayout refreshLayout;

    private Banner banner;
    /**
     * Holds the banner entries in display order, so a click at position i maps to entry i;
     * bindBanner clears and refills it.
     */
    private List<BannerPara> banners = new ArrayList<BannerPara>();
    private RecyclerView mainIconList;
    private View rootView;
    private TipView tipView;

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private TextView moreText;
    private ImageView moreIcon;

    /**
     * Replaced each time the round list arrives.
     */
    private MiaoShaBasePagerAdapter pagerAdapter;
    public ScrollView scrollView;

    /**
     * Assigned directly in newInstance rather than through the arguments bundle, so a fragment the
     * framework recreates from its arguments has this field null.
     */
    private NewCouponFragment newCouponFragment;

    /**
     * Puts the type id and name under "typeid" and "typename", which onCreateView reads back; the
     * fragment must be created here for getArguments to be non-null there.
     */
    public static CouponMainFragment newInstance(String type, String name, NewCouponFragment newCouponFragment) {
        Bundle args = new Bundle();
        args.putString("typeid", type);
        args.putString("typename", name);

        CouponMainFragment fragment = new CouponMainFragment();
        fragment.setArguments(args);
        fragment.newCouponFragment = newCouponFragment;
        return fragment;
    }

    /**
     * 初始化页面控件
     */

    private void initViews(View view) {

        tipView = (TipView) view.findViewById(R.id.tip_view);
        couponList = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Turns off the list's own nested scrolling so that it scrolls together with the outer
        // scroll view.
        couponList.setNestedScrollingEnabled(false);
        couponList.setHasFixedSize(true);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(true);
        // Keeps load-more available when the first page is too short to fill the screen; otherwise
        // a short page could never page further.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);

        // Once the list comes to rest, resumes any Glide image requests for this context that were
        // paused.
        couponList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RequestManager mGlide = Glide.with(getContext());
                    // 滚动静止时
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mGlide.resumeRequests();
                    } else {
                        mGlide.pauseRequests();
                    }
                }
            }
        });

        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator_miaosha);
        viewPager=(ViewPager)view.findViewById(R.id.page_miaosha);
        moreText=(TextView)view.findViewById(R.id.tv_more_miaosha);
        moreIcon=(ImageView)view.findViewById(R.id.iv_more_miaosha);
        // One listener is shared by the "more" text and icon, and it opens the full flash-sale
        // list activity.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getContext(), MiaoShaListActivity.class);
                startActivity(intent);
            }
        };
        moreIcon.setOnClickListener(onClickListener);
        moreText.setOnClickListener(onClickListener);

    }
    /**
     * 绑定焦点图数据
     */
    private void bindBanner(BannerParam bannerParam, Banner banner, String file, List<BannerPara> bannerParas) {
        // Copies each entry's picture URL into the image list and its text into the title list,
        // and keeps the entry itself in bannerParas at the same index; with three entries, for
        // example, positions 0 to 2 map to bannerParas entries 0 to 2. Any exception is logged and
        // leaves bannerLoaded false, so the next loadBanner call asks again.
        try {
            List<String> images = new ArrayList<String>();
            List<String> urls = new ArrayList<String>();
            bannerParas.clear();
            for (int i = 0; i < bannerParam.getPara().size(); i++) {
                images.add(bannerParam.getPara().get(i).getPic_url());
                urls.add(bannerParam.getPara().get(i).getText());
                bannerParas.add(bannerParam.getPara().get(i));
            }
            banner.setImageLoader(new BannerImageLoader());
            banner.setBannerStyle(0);
            banner.setImages(images);
            banner.setBannerTitles(urls);
            banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Reads bannerParas at click time, so it always uses the entries from the
                    // latest bind.
                    BannerJumpUtils.handleBannerClick(bannerParas.get(position),getContext());
                }

            });
            banner.start();
            // Set only after the banner has started, which is why loadBanner can use this flag to
            // skip a repeat request.
            bannerLoaded = true;
            checkAllLoaded();
        } catch (Exception e) {
            Log.e("CouponMainFragment", "Error: " + e.getMessage());
        }
    }

    /**
     * Advances the page and wraps past 50; for example, 50 becomes 51 and then 1.
     */
    private void nextPage() {
        pageNum++;
        if (pageNum > 50) {
            pageNum = 1;
        }
    }

    /**
     * 获取广告图
     */
    private void loadBanner() {
        // Skips the request once a banner has been bound; refresh clears the flag first, so it
        // fetches again. Failures are ignored and leave the flag false.
        if (!bannerLoaded) {
            RequestBuilder builder = RequestFactory.createFormRequest();
            builder.setUrl( "https://gate.qinghulife.com/services/qhcoupon/api/mainBanner");
            ((FormHttpRequest) builder).build().enqueue(new JsonCallback<BannerParam>(new ResponseParser()) {
                @Override
                public void onResponse(BannerParam bannerParam, int id) {
                    // Only status "0" is bound; any other status leaves the current banner as it
                    // is.
                    if (bannerParam.getStatus().equals("0")) {
                        bindBanner(bannerParam, banner, "main_banner1", banners);
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id, int statusCode) {

                }
            });


        }
    }
    /**
     * 获取小图标
     */
    private void loadIcons() {

        // No loaded guard is applied here, so every call requests again. On status "0" a new
        // five-column grid and adapter replace the previous ones, and the response is saved under
        // "main_icon" through the application object.
        RequestBuilder builder = RequestFactory.createFormRequest();
        builder.setUrl( "https://gate.qinghulife.com/services/qhcoupon/api/mainIco");
        ((FormHttpRequest) builder).build().enqueue(new JsonCallback<BannerParam>(new ResponseParser()) {
            @Override
            public void onResponse(BannerParam bannerParam, int id) {
                if (bannerParam.getStatus().equals("0")) {
                    GridLayoutManager manager = new GridLayoutManager(getContext(), 5); //（上下文，列数）
                    MainBlockItemAdapter adapter = new MainBlockItemAdapter(getContext(), bannerParam.getPara());
                    mainIconList.setLayoutManager(manager);
                    mainIconList.setNestedScrollingEnabled(false);
                    mainIconList.setAdapter(adapter);
                    iconsLoaded = true;
                    checkAllLoaded();
                    AppApplication.getInstance().saveToFile("main_icon", bannerParam);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id, int statusCode) {

            }
        });

    }

    /**
     * 获取秒杀的轮数
     */
    private void loadMiaoShaRounds() {
        // Each round is handled as a date-time string in the same layout as currentTime. Because
        // that layout is zero-padded with the largest field first, String.compareTo orders such
        // strings by time.
        RequestBuilder builder = RequestFactory.createGetRequest();
        builder.setUrl("https://gate.qinghulife.com/services/qhcoupon/api/miaosha-rounds");
        builder.build().enqueue(new JsonCallback<MiaoShaRoundsResponse>(new ResponseParser()) {


            @Override
            public void onResponse(MiaoShaRoundsResponse response, int id) {
                final List<String> titles = new ArrayList<>();
                final List<String> subtitles = new ArrayList<>();
                final List<MiaoShaMainPageFragment> pageFragments = new ArrayList<>();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String currentTime  = sdf.format(new Date());
                int index = -1;
                // pos counts rounds in response order, so index refers to the same position in
                // titles, subtitles and pageFragments.
                int pos = 0;
                for(String round : response.getRounds()){
                    int first_space = round.indexOf(' ');
                    // Takes the five characters after the first space, so a round written as
                    // "yyyy-MM-dd 10:00:00" gets the tab title "10:00".
                    titles.add(round.substring(first_space + 1, first_space + 6));
                    // Rounds later than now get the first label and rounds already started get the
                    // second.
                    subtitles.add(round.compareTo(currentTime) > 0 ?"提前抢":"正在抢");

                    MiaoShaMainPageFragment fragment = MiaoShaMainPageFragment.newInstance(round);
                    // The last round already started is the one running now, also when every
                    // round has started. If the first round is still in the future this stays -1,
                    // which is clamped to 0 below.
                    if(round.compareTo(currentTime) <= 0)
                        index = pos;
                    pageFragments.add(fragment);
                    pos++;
                }

                // The navigator builds one tab per subtitle, and its count follows
                // subtitles.size().
                CommonNavigator commonNavigator = new CommonNavigator(getContext());
                commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        return subtitles == null ? 0 : subtitles.size();
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        // Draws a fixed 30dp-wide, 2dp-tall line in the primary color under the
                        // selected tab.
                        LinePagerIndicator indicator = new LinePagerIndicator(context);
                        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                        indicator.setLineHeight(DensityUtil.dpToPx(2));
                        indicator.setLineWidth(DensityUtil.dpToPx(30));
                        indicator.setColors(getContext().getResources().getColor(R.color.colorPrimary));
                        return indicator;

                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, final int index) {
                        final CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                        View promptView = LayoutInflater.from(context).inflate(R.layout.miaosha_tab_layout, null);
                        final TextView titleRound = (TextView)promptView.findViewById(R.id.title_round);
                        final TextView titleText = (TextView)promptView.findViewById(R.id.title_text);
                        titleRound.setText(titles.get(index));
                        titleText.setText(subtitles.get(index));
                        titleView.setContentView(promptView);
                        titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                            @Override
                            public void onDeselected(int position, int count) {
                                titleText.setTextColor(Color.LTGRAY);
                                titleRound.setTextColor(Color.LTGRAY);
                                titleView.setSelected(false);
                            }

                            @Override
                            public void onLeave(int position, int count, float fraction, boolean leftToRight) {

                            }

                            @Override
                            public void onSelected(int position, int count) {
                                titleText.setTextColor(Color.WHITE);
                                titleRound.setTextColor(Color.WHITE);
                                titleView.setSelected(true);
                            }

                            @Override
                            public void onEnter(int position, int count, float fraction, boolean leftToRight) {

                            }
                        });
                        // Tapping a tab switches the pager and asks that round's page fragment to
                        // load its goods with false.
                        titleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewPager.setCurrentItem(index);
                                ((MiaoShaMainPageFragment)pageFragments.get(index)).loadGoods(false);
                            }
                        });

                        return titleView;

                    }
                });
                magicIndicator.setNavigator(commonNavigator);
                // Binding keeps the indicator and the pager in step when the user swipes.
                ViewPagerHelper.bind(magicIndicator, viewPager);
                // Uses the child fragment manager because the round pages are nested inside this
                // fragment.
                pagerAdapter = new MiaoShaBasePagerAdapter(getChildFragmentManager(), pageFragments, subtitles);
                viewPager.setAdapter(pagerAdapter);
                // Clamps into range. If the list is empty, index ends at -1 and no page is
                // selected.
                if(index < 0) index = 0;
                if(index >= subtitles.size()) index = subtitles.size() - 1;
                if(index >= 0) {
                    // Example: with rounds at 08:00, 10:00 and 12:00 and the time now 11:00, index
                    // is 1, so the 10:00 page is shown and loaded.
                    viewPager.setCurrentItem(index);
                    ((MiaoShaMainPageFragment)pageFragments.get(index)).loadGoods(false);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id, int statusCode) {
                // On failure only a warning is logged, and any tab strip from an earlier load
                // stays in place.
                Log.w("秒杀", "获取清单出错：" + typeId);
            }

        });
    }

    /**
     * 初始化下拉刷新控件
     */
    private void initRefresh() {
        // Must run after initViews, because it uses couponList and refreshLayout assigned there.
        couponAdapter = new CouponItemAdapter(getContext());

        couponList.setLayoutManager(new LinearLayoutManager(getContext()));
        couponList.setAdapter(couponAdapter);

        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Ends the spinner at once instead of waiting for the requests, which complete
                // later. resetNoMoreData makes load-more available again.
                refreshlayout.finishRefresh();
                refreshlayout.resetNoMoreData();
                pageNum = 1;

                // Clears the list before the reload; loadList(true) also passes the refresh flag
                // to the adapter.
                couponAdapter.clearItems();

                // Clearing bannerLoaded is what lets loadBanner fetch again.
                roundsLoaded = false;
                bannerLoaded = false;
                iconsLoaded = false;
                allLoaded = false;

                loadList(true);
                loadBanner();
                loadIcons();
                loadMiaoShaRounds();
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Ends the load-more spinner immediately, then advances the page and appends the
                // next page with loadList(false).
                refreshlayout.finishLoadMore();
                nextPage();

                loadList(false);

            }
        });
    }
    /**
     * 获取列表
     */
    public void loadList(final boolean bRefresh) {
        //当前页面可能已经不存在了
        if(!isAdded())
            return;
        String requestUrl = "";
        // Wraps the page number; for example, 26 is sent as 1.
        if(pageNum > 25)
            pageNum = 1;
        // A non-empty search query selects the search endpoint with the query as q; otherwise the
        // category list for typeName is requested.
        if (searchQuery != null && searchQuery.length() > 0) {
            requestUrl = "https://gate.qinghulife.com/services/qhcoupon/api/searchSuggest/taobao?pageNum=" + pageNum + "&q=" + searchQuery;
        } else {
            requestUrl = "https://gate.qinghulife.com/services/qhcoupon/api/list/taobaoke?pageNum=" + pageNum + "&type=" + typeName;
        }

        RequestBuilder builder = RequestFactory.createGetRequest();
        builder.setUrl(requestUrl);
        ((GetRequest)builder).build().enqueue(new JsonCallback<ParaResult>(new ResponseParser()) {
            @Override
            public void onResponse(ParaResult goodsList, int id) {
                try {
                    // A null response or an empty list changes nothing, so a page with no items
                    // leaves the current list as it is.
                    if (goodsList != null && goodsList.getPara() != null && goodsList.getPara().size() > 0) {
                        List<CouponItem> items = goodsList.getPara();
                        // addItems receives bRefresh, and notifyDataSetChanged then redraws the
                        // whole list.
                        couponAdapter.addItems(items, bRefresh);
                        couponAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.e("CouponMainFragment", "Error: " + e.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id, int statusCode) {
                // Errors are only logged, tagged with typeId, and the list stays as it is.
                Log.w("淘客", "获取清单出错：" + typeId);
            }
        });

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Caches the view, so inflation, wiring and the initial requests happen only on the first
        // call; later calls return the same view with its data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_list_coupon, null);
            banner = (Banner)rootView.findViewById(R.id.mainBanner);
            mainIconList = rootView.findViewById(R.id.mainIconRecycler);
            scrollView = rootView.findViewById(R.id.scroll_view_main_coupon);

            SmartRefreshLayout smartRefreshLayout = rootView.findViewById(R.id.refresh_layout);
            // Enables nested scrolling on both the refresh layout and the scroll view, so pull and
            // load gestures pass through the inner scroll view.
            smartRefreshLayout.setEnableNestedScroll(true);

            scrollView.setNestedScrollingEnabled(true);
            final Bundle bundle = getArguments();
            typeId = bundle.getString("typeid");
            typeName = bundle.getString("typename");

            // initViews must come first because initRefresh and the load calls use the views it
            // assigns; initRefresh creates the adapter that loadList's callback adds to.
            initViews(rootView);
            initRefresh();
            loadBanner();
            loadIcons();
            loadMiaoShaRounds();
            loadList(false);

            // Requests a link and, only when the status is "200", opens the returned extra data
            // through GoodsLinkHelper in the host activity.
            rootView.findViewById(R.id.tv_test).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RequestBuilder builder = RequestFactory.createGetRequest();
                    builder.setUrl("https://gate.qinghulife.com/services/qhuser/api/taobao-auth-link?type=false");
                    builder.build().enqueue(new JsonCallback<BannerParam>(new ResponseParser()) {
                        @Override
                        public void onResponse(BannerParam resultParam, int id) {
                            if("200".equals(resultParam.getStatus())){

                                GoodsLinkHelper.openTaobaoUrl(resultParam.getExtraData(), getActivity());
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id, int statusCode) {

                        }
                    });
                }
            });
        }

        return rootView;
    }

    /**
     * The banner and icon callbacks set these section flags, pull-to-refresh clears all four
     * together, and checkAllLoaded tests them.
     */
    public boolean iconsLoaded = false;
    public boolean bannerLoaded = false;
    public boolean roundsLoaded = false;
    public boolean allLoaded = false;
    /**
     * Called after the banner and icons bind. Its condition holds only when all three section
     * flags are true and allLoaded is still false.
     */
    public void checkAllLoaded() {
        if (iconsLoaded && bannerLoaded && roundsLoaded && allLoaded == false) {
        }
    }

}
