/*
 * Plays a vertically paged feed of shop videos through one AliPlayer that all pages share.
 * onCreateView builds the list, the player and the surface once, then fetches the first page of
 * videos. After that, the layout manager calls onSelectPage and onStopPage as pages change.
 * onSelectPage reads the page's position from its play-icon tag, points the per-page view fields
 * at that page, starts follow-state and reply requests, and hands the player the item's URL. Like,
 * follow and reply responses arrive asynchronously and write into the view fields that
 * onSelectPage set most recently.
 */
package com.lantalio.qinghu.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.AppApplication;
import com.lantalio.qinghu.activity.LoginActivity;
import com.lantalio.qinghu.adapter.media.MyDouYinAdapter;
import com.lantalio.qinghu.toolslibary.activity.BaseFrgment;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.request.FormHttpRequest;
import com.lantalio.qinghu.toolslibary.http.request.PostRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;
import com.lantalio.qinghu.view.CommentListDialog;
import com.lantalio.qinghu.view.GoodsListDialog;
import com.lantalio.qinghu.view.MyLayoutManager;

import app.dto.BaseResponse;
import app.dto.CommentListResponse;
import app.dto.FeedItem;
import app.dto.VideoListResponse;
import app.listener.PageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 类描述： 短视频页面，支持滑动切换播放
 */
public class SwipeVideoFragment extends BaseFrgment implements PageListener, View.OnClickListener {

    ImageView closeButton;
    /**
     * Inflated once and kept, so later onCreateView calls return the same hierarchy without
     * building a second player or reloading the list.
     */
    View rootView;
    // 关注
    TextView followButton;
    // 用户名
    TextView authorNameView;
    // 评论数
    TextView commentCountView;
    // 点赞数
    TextView likeCountView;
    // 评论列表
    ViewFlipper viewFlipper;

    // 视频列表
    RecyclerView videoList;
    /**
     * Holds the video items. currentPosition indexes into it for the like count and the follow
     * lookup.
     */
    MyDouYinAdapter adapter;
    // 当前播放的索引
    private int currentPosition = 0;
    /**
     * Query page for the video list. It starts at 1 and is sent as-is by loadVideoList.
     */
    private int page = 1;

    /**
     * Latest state reported by the player's state listener.
     */
    private int playerState;
    /**
     * Video output target. The player draws into its holder once the surface exists.
     */
    private SurfaceView surfaceView;
    /**
     * Created in onCreateView, stopped in onDestroyView and released in onDestroy.
     */
    private AliPlayer player;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView==null) {
           rootView = inflater.inflate(R.layout.activity_swipe_video, null);
            closeButton = rootView.findViewById(R.id.iv_swipe_video_colse);
            closeButton.setOnClickListener(this);
            surfaceView = rootView.findViewById(R.id.sv_video_view);
            videoList = rootView.findViewById(R.id.recycler_video_list);
            MyLayoutManager layoutManager = new MyLayoutManager(getContext());
            // The layout manager reports page changes back through onSelectPage and onStopPage.
            layoutManager.setPageListener(this);
            videoList.setLayoutManager(layoutManager);
            adapter = new MyDouYinAdapter(getContext());
            adapter.setListener(new MyDouYinAdapter.OnVideoActionListener() {
                @Override
                public void onShopClick(FeedItem item) {
                    GoodsListDialog dialog = new GoodsListDialog(getContext());
                    dialog.showGoodsDialog(3, item.getGoods());
                }

                @Override
                public void onCommentClick(FeedItem item) {
                    // Comments require a logged-in user. With an empty user id, the login screen
                    // opens and no dialog is shown.
                    if (TextUtils.isEmpty(AppApplication.getInstance().getUserId())) {
                        Intent startIntent = new Intent(getContext(), LoginActivity.class);
                        startActivity(startIntent);
                        return;
                    }
                    if (item != null) {
                        CommentListDialog dialog = new CommentListDialog(getContext(), getChildFragmentManager(), item);
                        dialog.showCommentDialog(5);
                    }
                }

                @Override
                public void onLikeClick(FeedItem item) {
                    if (item != null) {
                        starVideo(item.getId());
                    }
                }
            });
            // Looping, fill-scaled player. The same instance serves every page; onSelectPage only
            // swaps its data source.
            player = AliPlayerFactory.createAliPlayer(getContext());
            player.setLoop(true);
            player.setScaleMode(IPlayer.ScaleMode.SCALE_TO_FILL);
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    // Attaches the player to the surface only once the surface exists. Until then,
                    // playback has nowhere to render.
                    player.setDisplay(surfaceHolder);
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                    player.redraw();
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    // Detaches the display so the player stops drawing into a surface that is
                    // going away.
                    player.setDisplay(null);
                }
            });
            player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
                @Override
                public void onStateChanged(int newState) {
                    playerState = newState;
                }
            });
            videoList.setAdapter(adapter);

            // Fetches the first page of videos. The adapter must already be set on the list so the
            // appended items show up.
            loadVideoList();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops playback when the view goes away. The player itself lives until onDestroy, because
        // the cached rootView and this player are reused if the view is created again.
        player.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onClick(View view) {
    }


    /**
     * 当选中页时调用
     * @param view
     */
    @Override
    public void onSelectPage(View view) {
        followButton = view.findViewById(R.id.tv_swipe_video_follow);
        authorNameView = view.findViewById(R.id.tv_author_name);
        commentCountView = view.findViewById(R.id.tv_comment_number);
        likeCountView = view.findViewById(R.id.tv_swip_video_likes_number);
        viewFlipper = view.findViewById(R.id.view_flipper);
        ImageView imgPlay = view.findViewById(R.id.img_play);
        // The play icon's tag carries the adapter position of the page, which becomes
        // currentPosition for every later lookup.
        Integer index = (Integer) imgPlay.getTag();
        currentPosition = index;
        ImageView imgBackground = view.findViewById(R.id.iv_background);
        FeedItem item = adapter.getItem(currentPosition);
        // With no item at this position, the play icon gets an empty click handler and the player
        // keeps its current state.
        if (item == null) {
            // 没有数据，退出
            imgPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            return;
        }
        // 根据索引刷新关注状态
        refreshFollowState(adapter.getItem(currentPosition).getAuthorId());
        bindVideoInfo(adapter.getItem(currentPosition));

        imgPlay.animate().alpha(0f).start();
        // Stops the previous page's video before swapping sources. The background cover is shown
        // until a new source is in place.
        player.stop();
        String resourceUrls = item.getResourceUrls();
        imgBackground.setVisibility(View.VISIBLE);
        // Without a URL the player stays stopped and the cover stays visible. With one, the source
        // is prepared and started and the cover is hidden.
        if (resourceUrls != null) {
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(resourceUrls);
            player.setDataSource(urlSource);
            player.prepare();
            player.start();
            imgBackground.setVisibility(View.GONE);
        }

        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * 绑定视频信息
     */
    private void bindVideoInfo(FeedItem item) {
        // Counts come from the feed item. The reply request below then fills the flipper
        // asynchronously.
        authorNameView.setText(item.getAuthorName());
        commentCountView.setText("" + item.getReplyCount());
        likeCountView.setText("" + item.getStarCount());

        Map<String, String> params = new HashMap<>();
        params.put("itemId", "" + item.getId());
        params.put("page", "1");
        params.put("pageSize", "10");

        RequestBuilder builder = RequestFactory.postForm();
        builder.url("https://gate.shop.example/services/content/api/queryReplyByItemId");
        FormHttpRequest formRequest = (FormHttpRequest) builder;
        formRequest.params(params);
        formRequest.build().execute(new JsonCallback<CommentListResponse>(new ResponseParser()) {
            @Override
            public void onResponse(CommentListResponse result, int id) {
                // Keeps at most 10 reply texts, in list order. For example, 15 replies give the
                // first 10; a null list gives an empty flipper.
                List<String> datas =  new ArrayList<>(10);
                if (result.getReplyList() != null) {
                    for (CommentListResponse.CommentReply rep : result.getReplyList()) {
                        datas.add(rep.getReply().getContent());
                        if (datas.size() >= 10) {
                            break;
                        }
                    }
                }
                showReplies(datas);
            }

            @Override
            public void onError(Call call, Exception e, int id, int retultId) {
                Log.i("评论列表", "onError: " + e.getMessage());
            }
        });
    }

    private void showReplies(List<String> replies) {
        // Clears the previous page's replies before adding this page's, so pages never mix
        // entries.
        viewFlipper.removeAllViews();
        for (int i = 0; i < replies.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.viewflipper_item_layout, null);
            TextView tvScrollMassage = view.findViewById(R.id.viewflipper_item_tv);
            tvScrollMassage.setText(replies.get(i));
            viewFlipper.addView(view);
        }
        // Flipping starts only with two or more replies, since a single entry has nothing to cycle
        // to.
        if (replies.size() > 1) {
            viewFlipper.startFlipping();
        }
    }

    @Override
    public void onStopPage(View view) {
        // Restores the play icon to full opacity on the page being left, undoing the fade from
        // onSelectPage.
        ImageView imgPlay = view.findViewById(R.id.img_play);
        imgPlay.animate().alpha(1f).start();
    }

    /**
     * 点赞视频
     */
    private void starVideo(String itemId) {
        Map<String, String> params = new HashMap<>();
        // Sends the like as JSON with fixed type and starType values, plus the logged-in user id.
        params.put("type", "1");
        params.put("itemId", itemId);
        params.put("starType", "1");
        params.put("userId", AppApplication.getInstance().getUserId());

        RequestBuilder builder = RequestFactory.postJson();
        builder.url("https://gate.shop.example/services/content/api/starForInfoStream");
        PostRequest postRequest = (PostRequest) builder;
        postRequest.content(JsonEncoder.toJson(params));
        postRequest.build().execute(new JsonCallback<BaseResponse>(new ResponseParser()) {
            @Override
            public void onResponse(BaseResponse result, int id) {
                // On status "200", the shown count is parsed, incremented and written both to the
                // view and to the item at currentPosition. For example, "41" becomes 42. Any other
                // status is shown to the user as a duplicate-like message.
                if (result.getStatus().equals("200")){
                    int count2 = Integer.parseInt(likeCountView.getText().toString()) + 1;
                    likeCountView.setText("" + count2);
                    adapter.getItem(currentPosition).setStarCount(count2);
                } else {
                    showToast("请勿重复点赞");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id, int stautsCode) {
                Log.i("点赞", "onError: " + e.getMessage());
            }
        });
    }

    /**
     * 加载视频列表
     */
    private void loadVideoList() {
        RequestBuilder builder = RequestFactory.get();
        // Requests the video list for the current page number.
        builder.url("https://gate.shop.example/services/content/api/listShopVideo?page=" + page);
        builder.build().execute(new JsonCallback<VideoListResponse>(new ResponseParser()) {
            @Override
            public void onResponse(VideoListResponse result, int id) {
                 Log.e("status", "response.getStatus()" + result.getStatus());
                // Only status "200" appends items and refreshes the list. Other statuses and
                // errors are just logged.
                if ("200".equals(result.getStatus())) {
                    adapter.appendVideos(result.getDataList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id, int retultId) {
                Log.e("SUNING", "onError: ", e);
            }
        });
    }

    /**
     * 刷新关注状态
     */
    public void refreshFollowState(String authorId) {
        Map<String, String> params = new HashMap<>();
        // Falls back to user id "1" when nobody is logged in, so the check still runs.
        params.put("userId", TextUtils.isEmpty(AppApplication.getInstance().getUserId()) ? "1" : AppApplication.getInstance().getUserId());
        params.put("authorId", authorId);
        Log.i("Follow", "参数---" + JsonEncoder.toJson(params));

        RequestBuilder builder = RequestFactory.postForm();
        builder.url("https://gate.shop.example/services/content/api/checkAuthorFavourData");
        FormHttpRequest formRequest = (FormHttpRequest) builder;
        formRequest.params(params);
        formRequest.build().execute(new JsonCallback<BaseResponse>(new ResponseParser()) {
            @Override
            public void onResponse(BaseResponse result, int id) {
                Log.i("Follow", "是否关注---" + result.getStatus());
                // The fragment may have detached before the response arrives. getResources needs
                // an attached fragment, so the update is skipped then.
                if (!isAdded()) {
                    return;
                }
                Drawable drawable;
                int textColor;
                String followStr;
                // Status "200" means the author is followed: gray background and "已关注". An empty
                // or any other status gives the red "关注" style.
                if (TextUtils.isEmpty(result.getStatus()) || !result.getStatus().equals("200")) {
                    drawable = getResources().getDrawable(R.drawable.red_round_bg2);
                    textColor = getResources().getColor(R.color.white);
                    followStr = "关注";
                } else {
                    drawable = getResources().getDrawable(R.drawable.gray_line_radius);
                    textColor = getResources().getColor(R.color.s99);
                    followStr = "已关注";
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                followButton.setBackground(drawable);
                followButton.setTextColor(textColor);
                followButton.setText(followStr);
            }

            @Override
            public void onError(Call call, Exception e, int id, int retultId) {
                Log.i("Follow", "是否关注onError: " + e.getMessage());
            }
        });
    }

}
