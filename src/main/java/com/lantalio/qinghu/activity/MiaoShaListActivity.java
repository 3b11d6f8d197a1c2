/*
 * Shows flash-sale rounds as pages: one request fetches the round timestamps, and each becomes a
 * MagicIndicator tab showing its time and whether it is under way or upcoming, plus a
 * MiaoShaMainPageFragment in a ViewPager. Once the tabs are built it opens the round in progress
 * and asks that fragment to load goods. onCreate must find the indicator and the pager before
 * loadRounds, since the callback uses both. A failed request is only logged.
 */
package com.lantalio.qinghu.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.goods.MiaoShaBasePagerAdapter;
import com.lantalio.qinghu.fragment.MiaoShaMainPageFragment;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.util.DensityUtil;
import com.youth.banner.Banner;

import app.data.model.dto.MiaoShaRoundsResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class MiaoShaListActivity extends BaseActivity
{
    public Banner banner;
    private RelativeLayout searchBox;
    private MagicIndicator indicator;
    private ViewPager pager;
    private MiaoShaBasePagerAdapter pagerAdapter;
    private TextView titleText;
    public String errorHint;
    private ImageView backButton;

    private void loadRounds()
    {
        RequestBuilder requestBuilder = RequestFactory.newRequest();
        requestBuilder.url("https://gate.api.example/services/qhcoupon/api/miaosha-rounds");
        requestBuilder.build().execute(new JsonCallback<MiaoShaRoundsResponse>(new ResponseParser()) {
            @Override
            public void onSuccess(MiaoShaRoundsResponse response, int index)
            {
                // Rounds are compared with this through String.compareTo, which follows time order
                // only while both sides use this fixed-width pattern.
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                // Three parallel lists indexed by round position; the tab count, tab texts, pages
                // and clicks all read them by the same index.
                final List<String> roundStrings = new ArrayList<>();
                final List<String> statusStrings = new ArrayList<>();
                final List<MiaoShaMainPageFragment> fragments = new ArrayList<>();

                // -1 means no round has been chosen yet.
                int currentPage = -1;
                int i = 0;
                for(String s : response.getRounds())
                {
                    int j = s.indexOf(' ');
                    // Takes the five characters after the first space: a time part of "10:00:00"
                    // yields "10:00".
                    roundStrings.add(s.substring(j + 1, j + 6));
                    // A round later than now is upcoming ("提前抢"); one at or before now is under
                    // way ("正在抢").
                    statusStrings.add(s.compareTo(now) > 0 ? "提前抢" : "正在抢");
                    fragments.add(MiaoShaMainPageFragment.newInstance(s));
                    // Picks the round just before the first upcoming one. Example: rounds at
                    // 10:00, 12:00, 14:00 with now at 12:30 give first upcoming index 2, so
                    // currentPage = 1. If index 0 is upcoming this sets -1, which still reads as
                    // unchosen, so the next upcoming round sets 0.
                    if(s.compareTo(now) > 0 && currentPage == -1) currentPage = i - 1;
                    i++;
                }
                net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator navigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(MiaoShaListActivity.this);
                navigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter()
                {
                    @Override
                    public int getCount()
                    {
                        // The count equals the number of rounds.
                        return null == statusStrings ? 0 : statusStrings.size();
                    }

                    @Override
                    public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context)
                    {
                        net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                        indicator.setMode(2);
                        // Height and width are given in dp and converted to pixels.
                        indicator.setLineHeight(DensityUtil.dpToPx(2f));
                        indicator.setLineWidth(DensityUtil.dpToPx(30f));
                        indicator.setColors(getResources().getColor(R.color.colorPrimary));
                        return indicator;
                    }

                    @Override
                    public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int position)
                    {
                        final net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView titleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView(context);
                        // Inflated without a parent; the result becomes the content of the title
                        // view.
                        View miaoShaTabLayout = LayoutInflater.from(context).inflate(R.layout.miaosha_tab_layout, null);
                        final TextView roundView = (TextView) miaoShaTabLayout.findViewById(R.id.title_round);
                        final TextView statusView = (TextView) miaoShaTabLayout.findViewById(R.id.title_text);
                        roundView.setText(roundStrings.get(position));
                        statusView.setText(statusStrings.get(position));
                        titleView.setContentView(miaoShaTabLayout);
                        // The selected tab's texts turn white and the others light gray.
                        titleView.setOnPagerTitleChangeListener(new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView.OnPagerTitleChangeListener()
                        {
                            @Override
                            public void onDeselected(int index, int totalCount)
                            {
                                statusView.setTextColor(Color.LTGRAY);
                                roundView.setTextColor(Color.LTGRAY);
                                titleView.setSelected(false);
                            }

                            @Override
                            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight)
                            {

                            }

                            @Override
                            public void onSelected(int index, int totalCount)
                            {
                                statusView.setTextColor(Color.WHITE);
                                roundView.setTextColor(Color.WHITE);
                                titleView.setSelected(true);
                            }

                            @Override
                            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight)
                            {

                            }
                        });
                        // Tapping a tab switches the page and asks that round's fragment to load
                        // its goods, the same call used for the round opened at start.
                        titleView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                pager.setCurrentItem(position);
                                fragments.get(position).loadGoods(false);
                            }
                        });
                        return titleView;
                    }
                });
                // ViewPagerHelper.bind keeps the indicator in step with swipes on the pager.
                indicator.setNavigator(navigator);
                ViewPagerHelper.bind(indicator, pager);

                pagerAdapter = new MiaoShaBasePagerAdapter(getSupportFragmentManager(), fragments, statusStrings);
                pager.setAdapter(pagerAdapter);
                // No upcoming round means every round has started, so the last one is taken.
                // Example: rounds at 10:00, 12:00, 14:00 with now at 15:00 give currentPage 2.
                if(currentPage < 0) currentPage = roundStrings.size() - 1;
                // Keeps the index in range; with no rounds at all it is still -1 and no round
                // is opened.
                if(currentPage >= statusStrings.size()) currentPage = statusStrings.size() - 1;
                if(currentPage < 0) return;
                pager.setCurrentItem(currentPage);
                // Goods are requested here only for the round opened at start.
                fragments.get(currentPage).loadGoods(false);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int i, int index)
            {
                // Only a log line: no adapter is set, so the pager and indicator stay empty.
                Log.w("秒杀", "获取清单出错：" + errorHint);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miaosha_list);
        banner = findViewById(R.id.secondBanner);
        searchBox = (RelativeLayout)findViewById(R.id.rl_search_box);
        indicator = (MagicIndicator)findViewById(R.id.magic_indicator_miaosha);
        pager = (ViewPager)findViewById(R.id.page_miaosha);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        titleText = (TextView)findViewById(R.id.tv_toolbar_title);
        titleText.setText("爆款秒杀");
        titleText.setVisibility(View.VISIBLE);
        // The callback uses indicator and pager, so they are found first.
        loadRounds();
    }
}
