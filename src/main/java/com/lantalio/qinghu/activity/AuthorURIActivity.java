/*
 * Shows an author's profile screen. The launcher passes a display name and an author id as intent
 * extras. onCreate binds the header views, builds one list page per content tab, then requests the
 * author record. Both the tabs and the request depend on authorId being read from the intent
 * first, and each tab fragment receives that id so its list is scoped to the author. The header
 * first shows the passed name, and the server's name overwrites it once the author record arrives.
 */
package com.lantalio.qinghu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.CommonFragmentPagerAdapter;
import com.lantalio.qinghu.bean.TabPara;
import com.lantalio.qinghu.fragment.AuthorURIListFragment;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dto.AuthorInfo;
import okhttp3.Call;

public class AuthorURIActivity extends BaseActivity implements View.OnClickListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    private String author;

    private String authorId;

    public List<TabPara> tabParas;
    public List<AuthorURIListFragment> fragments;
    /**
     * The tab order is fixed, and each title's position becomes its type id in setupTabs: "全部" is
     * "0" and "小视频" is "4". Reordering this list changes the ids sent to the fragments.
     */
    public List<String> tabTitles = Arrays.asList("全部", "文章", "视频", "问答", "小视频");


    private ImageView closeButton;
    private ImageView moreMenuButton;
    private TextView titleView;
    private ImageView headPortrait;
    private TextView headlinesNumberView;
    private TextView followNumberView;
    private TextView fansNumberView;
    private TextView likesNumberView;
    private ImageView pullDownButton;
    private TextView followButton;
    //位置
    private TextView positionView;
    //简介
    private TextView briefingView;

    /**
     * The extra keys "author" and "authorId" must match the ones onCreate reads. The title is
     * shown in the toolbar until the server's name replaces it.
     */
    public static void start(Context context,String title, String authorId) {


        Intent intent = new Intent(context, AuthorURIActivity.class);
        intent.putExtra("author",title);
        intent.putExtra("authorId",authorId);

        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_uri);


        author = getIntent().getStringExtra("author");
        authorId = getIntent().getStringExtra("authorId");
        Log.i("authorId",authorId);

        closeButton = (ImageView)findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        moreMenuButton = (ImageView)findViewById(R.id.iv_more_menu);
        moreMenuButton.setVisibility(View.VISIBLE);

        moreMenuButton.setOnClickListener(this);


        titleView = (TextView) findViewById(R.id.tv_top_title);
        titleView.setText(author);


        headPortrait = (ImageView) findViewById(R.id.iv_author_head_portrait);
        headlinesNumberView =  (TextView) findViewById(R.id.tv_headlines_number);
        followNumberView =  (TextView) findViewById(R.id.tv_follow_number);
        fansNumberView =  (TextView) findViewById(R.id.tv_author_fans_number);
        likesNumberView =  (TextView) findViewById(R.id.tv_author_likes_number);
        //关注
        followButton =  (TextView) findViewById(R.id.tv_follow);
        followButton.setOnClickListener(this);
        //下拉
        pullDownButton = (ImageView) findViewById(R.id.iv_pull_down);
        pullDownButton.setOnClickListener(this);

        //位置
        positionView =  (TextView) findViewById(R.id.tv_author_position);
        briefingView =  (TextView) findViewById(R.id.tv_author_briefing);


        tabLayout = (TabLayout) findViewById(R.id.tb_author_uri);
        viewPager = (ViewPager) findViewById(R.id.view_pager_author_uri);

        // setupTabs runs before loadAuthorInfo, so the pager is filled without waiting for the
        // network. Both use the authorId taken from the intent above.
        setupTabs();
        loadAuthorInfo();

    }

    private void loadAuthorInfo() {
        RequestBuilder builder = RequestFactory.newGetBuilder();
        // The author id is appended as a path segment, so id "42" requests .../api/authors/42.
        builder.url("https://gate.example/services/qhcontent/api/authors/" + authorId);

        builder.build().execute(new JsonCallback<AuthorInfo>(new ResponseParser()) {
            @Override
            public void onSuccess(AuthorInfo authorInfo, int id) {
                Log.i("authorInfo",String.valueOf(authorInfo));

                if (authorInfo != null){

                    // The portrait is loaded only when the record has a non-empty pct path. That
                    // path is appended to the gateway host and the image is circle-cropped;
                    // otherwise the layout's default image stays.
                    if(!TextUtils.isEmpty(authorInfo.getPct())){

                        RequestOptions options = RequestOptions.circleCropTransform();
                        com.bumptech.glide.Glide.with(AuthorURIActivity.this)
                                .load("https://gate.example/" + authorInfo.getPct() )
                                .apply(options)//头像
                                .into(headPortrait);
                    }
                    // Replaces the intent title with the server's name. The position and briefing
                    // views get only their label prefixes, and all four counters are set to "0"
                    // regardless of the response.
                    titleView.setText(authorInfo.getName());
                    positionView.setText("位置：");
                    briefingView.setText("简介：");
                    headlinesNumberView.setText("0");
                    followNumberView.setText("0");
                    fansNumberView.setText("0");
                    likesNumberView.setText("0");

                }
            }
            @Override
            public void onError(Call call, Exception e, int id, int errorId) {
                // Failures are only logged, so the header keeps the intent title and the layout
                // defaults.
                Log.i("评论列表", "onError: " + e.getMessage());

            }
        });

    }

    private void setupTabs() {
        //获取标签的id、名称
        tabParas = new ArrayList<>();
        TabPara tabPara;
        // Each title gets its index as a string type id; for example, index 2 gives typeid "2"
        // with type "视频".
        for (int i = 0; i < tabTitles.size(); i++) {
            tabPara = new TabPara();
            tabPara.setTypeid(i+"");
            tabPara.setType(tabTitles.get(i));
            tabParas.add(tabPara);
        }
        fragments = new ArrayList<>();
        AuthorURIListFragment authorURIListFragment;
        for (int i = 0; i < tabParas.size(); i++) {
            // One fragment is built per tab from that tab's id, name and the author id, in the
            // same order as tabParas, so the adapter can pair fragments and tabs by position.
            authorURIListFragment = AuthorURIListFragment.newInstance(tabParas.get(i).getTypeid(), tabParas.get(i).getType(),     authorId);
            fragments.add(authorURIListFragment);
        }
        CommonFragmentPagerAdapter adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabParas);
        viewPager.setAdapter(adapter);
        // Setting the offscreen limit to the page count (5) keeps every tab fragment alive, so
        // switching tabs does not rebuild a page and its list.
        viewPager.setOffscreenPageLimit(fragments.size());

        // Links the tab strip to the pager after the adapter is set, so the tabs are created from
        // the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public void onClick(View v) {
        // Only the close icon has an action; any other clicked id falls to default and does
        // nothing.
        switch (v.getId()){
            case R.id.iv_close:
            {
                finish();
                break;
            }
            default:
                break;
        }
    }
}
