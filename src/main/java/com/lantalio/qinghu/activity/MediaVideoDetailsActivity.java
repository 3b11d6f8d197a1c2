/*
 * Shows one feed item as a video page: its resource URL plays through an AliPlayer drawn on a
 * SurfaceView, with the author, a follow button, a like count and a pageable comment list around
 * it. The FeedItem arrives through the launching Intent. initViews wires every view, fires the
 * reply, follow, like-state and like-count requests, then starts playback. Each network call runs
 * asynchronously and changes the UI only in its callbacks, so liked, likesCount, page, replies and
 * the follow button's text are the shared state that later clicks read. Comments come ten per
 * page: pulling up advances page and appends, while posting a comment resets to page 0 and
 * rebuilds the list.
 */
package com.lantalio.qinghu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.source.UrlSource;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.ReplyListItemAdapter;
import com.lantalio.qinghu.adapter.media.VideoDetailsListItemAdapter;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;
import com.lantalio.qinghu.toolslibary.http.request.FormHttpRequest;
import com.lantalio.qinghu.toolslibary.http.request.PostRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.util.StatusBarUtil;
import com.lantalio.qinghu.util.KeyboardHeightProvider;
import com.lantalio.qinghu.view.CommentDialog;
import com.lantalio.qinghu.view.ReplyDetailDialog;
import com.lantalio.qinghu.view.SpacesItemDecoration;

import app.dto.AuthorFavourResponse;
import app.dto.BaseResponse;
import app.dto.CommentListResponse;
import app.dto.FeedItem;
import app.request.CommentRequest2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频详情
 */
public class MediaVideoDetailsActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {

    /**
     * The item this screen shows, read from the Intent in onCreate; its id, author id, title,
     * author name and resource URL feed every request and label below.
     */
    private FeedItem infoItem;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout authorLayout;
    /**
     * replyLikeImage is not bound by id in initViews; onLikeClick points it at the clicked comment
     * row's icon so star's callback can restyle that row. bottomLikeImage mirrors likesImage for
     * the item's own like state.
     */
    private ImageView backButton,headPortrait,likesImage,replyLikeImage,bottomLikeImage;
    private LinearLayout writeCommentLayout;
    private RelativeLayout queryCommentLayout,collectionLayout,likesLayout,shareLayout;
    /**
     * replyLikesNumberView is likewise pointed at the clicked comment row's count view rather than
     * found by id.
     */
    private TextView videoNumberView,authorNameView,fansNumberView,followButton,titleView,playNumberView,likesNumberView,replyLikesNumberView;
    RecyclerView detailsRecycler,commentRecycler;
    private SurfaceView surfaceView;
    private AliPlayer player;
    LinearLayout shareWechatLayout,shareFriendsLayout,likesBarLayout;
    VideoDetailsListItemAdapter detailsAdapter;
    ReplyListItemAdapter replyAdapter;
    /**
     * Set true when the comment dialog is shown; the keyboard listener reads it before dismissing
     * the dialog.
     */
    private boolean commentDialogShown = false;
    /**
     * Created lazily on the first write-comment click and reused afterwards; submitComment
     * dismisses it after a post gets a response.
     */
    CommentDialog commentDialog;
    /**
     * Comments currently listed. The first page replaces it and later pages are appended to it.
     * The same list object is handed to ReplyListItemAdapter, so notifyDataSetChanged shows
     * appended rows.
     */
    private List<CommentListResponse.CommentReply> replies;

    /**
     * page is the zero-based comment page last requested. likesCount holds the item's like total
     * from loadLikeCount and moves by one on each accepted like or unlike. replyLikesCount holds
     * the clicked comment's star count while its like request runs.
     */
    int page = 0,likesCount = 0,replyLikesCount = 0;
    /**
     * Whether the current user has liked the item, as last set by checkLikeStatus, star or
     * cancelStar; the like click reads it to choose between liking and unliking.
     */
    private boolean liked = false;

    /**
     * Launches this screen with the item in a Bundle under the key "infoItem", so FeedItem must be
     * Serializable, and onCreate reads the same key back.
     */
    public static void start(Context context, FeedItem infoItem){
        Intent starter = new Intent(context, MediaVideoDetailsActivity.class);
        Bundle outState = new Bundle();
        outState.putSerializable("infoItem",infoItem);
        starter.putExtras(outState);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_video_details);
        // Relies on the extras written by start(); a launch without them leaves getExtras() null,
        // and this line throws before any view is set up.
        infoItem = (FeedItem) getIntent().getExtras().getSerializable("infoItem");
        // initViews also creates the player, so the lifecycle methods below depend on it having
        // run and player being non-null.
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback whenever the screen loses focus; onResume starts it again.
        player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on the first resume, right after initViews has already called start.
        player.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        player.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player once the activity is gone; no method here uses player after this point.
        player.release();
    }

    /**
     * Undoes a like. type "1" targets the feed item, and any other value (callers use "2") targets
     * a comment. starType "1" and the user id are always sent. Only a response status of "200"
     * changes the counters and icons.
     */
    private void cancelStar(final String type ,String itemId){
        Map<String,String> params = new HashMap<>();
        params.put("type",type);
        // The key name follows type: "1" sends itemId, anything else sends replayId.
        params.put(type.equals("1") ? "itemId" : "replayId",itemId);
        params.put("starType","1");
        // When no user id is stored, the literal "1" is sent in its place.
        params.put("userId",!TextUtils.isEmpty(AppApplication.getInstance().getUserId()) ? AppApplication.getInstance().getUserId() : "1");
        RequestBuilder requestBuilder = RequestFactory.postJson();
        requestBuilder.url("https://api.media.example/services/content/api/cancelStarForInfoStream");
        // The cast assumes postJson() returns a builder that is a PostRequest; otherwise it throws
        // ClassCastException.
        PostRequest postRequest = (PostRequest) requestBuilder;

        postRequest.content(JsonEncoder.toJson(params));
        postRequest.build()
        .execute(new JsonCallback<BaseResponse>(new ResponseParser()) {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.getStatus().equals("200")){
                    if (type.equals("1")){
                        // Example: with likesCount at 6, an accepted unlike shows "点赞5" in grey
                        // and switches both like icons to the unliked image.
                        likesCount --;
                        likesNumberView.setTextColor(getResources().getColor(R.color.s99));
                        likesNumberView.setText("点赞" + likesCount);
                        likesImage.setImageResource(R.drawable.likes_img1);
                        bottomLikeImage.setImageResource(R.drawable.likes_img1);
                        liked = false;
                    }else {
                        // Comment unlikes restyle whichever row's views onLikeClick stored last.
                        replyLikesCount --;
                        replyLikesNumberView.setTextColor(getResources().getColor(R.color.s99));
                        replyLikesNumberView.setText(replyLikesCount + "");
                        replyLikeImage.setImageResource(R.drawable.likes_img1);
                    }
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id, int totalCount) {
                Log.i("取消点赞","onError: "+e.getMessage());
            }
        });
    }

    /**
     * Adds a like with the same fields as cancelStar. On status "200", type "1" raises likesCount
     * and sets liked. Any other type raises replyLikesCount and restyles the comment row stored by
     * onLikeClick.
     */
    private void star(final String type, final String itemId){
        Map<String,String> params = new HashMap<>();
        params.put("type",type);
        params.put(type.equals("1") ? "itemId" : "replayId",itemId);
        params.put("starType","1");
        params.put("userId",!TextUtils.isEmpty(AppApplication.getInstance().getUserId()) ? AppApplication.getInstance().getUserId() : "1");
        RequestBuilder requestBuilder = RequestFactory.postJson();
        requestBuilder.url("https://api.media.example/services/content/api/starForInfoStream");
        PostRequest postRequest = (PostRequest) requestBuilder;

        postRequest.content(JsonEncoder.toJson(params));
        postRequest.build()
        .execute(new JsonCallback<BaseResponse>(new ResponseParser()) {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.getStatus().equals("200")) {
                    if (type.equals("1")) {
                        // Example: likesCount 5 becomes 6, and the label reads "点赞6" in blue with
                        // both icons in the liked image.
                        likesCount++;
                        likesNumberView.setTextColor(getResources().getColor(R.color.ml_blue));
                        likesNumberView.setText("点赞" + likesCount);
                        likesImage.setImageResource(R.drawable.like_already_img);
                        bottomLikeImage.setImageResource(R.drawable.like_already_img);
                        liked = true;
                    } else {
                        // Example: a comment with starCount 3 shows "4" once its like is accepted;
                        // onLikeClick loaded replyLikesCount from that comment just before the
                        // request.
                        replyLikesCount++;
                        replyLikesNumberView.setTextColor(getResources().getColor(R.color.ml_blue));
                        replyLikesNumberView.setText(replyLikesCount + "");
                        replyLikeImage.setImageResource(R.drawable.like_already_img);
                    }
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id, int totalCount) {
                Log.i("点赞","onError: "+e.getMessage());
            }
        });
    }

    /**
     * Posts a new comment on the current item with an empty title. On a response, the dialog
     * closes and the list reloads from page 0, so the new comment appears through a full
     * first-page refresh rather than a local insert.
     */
    private void submitComment(String content){
        CommentRequest2 commentRequest = new CommentRequest2();
        commentRequest.setItemId(""+ infoItem.getId());
        commentRequest.setTitle("");
        commentRequest.setContent(content);
        commentRequest.setUserId(TextUtils.isEmpty(AppApplication.getInstance().getUserId()) ? "1" : AppApplication.getInstance().getUserId());
        RequestBuilder requestBuilder = RequestFactory.postJson();
        requestBuilder.url("https://api.media.example/services/content/api/replyForInfoStream");
        PostRequest postRequest = (PostRequest) requestBuilder;

        postRequest.content(JsonEncoder.toJson(commentRequest));
        postRequest.build()
        .execute(new JsonCallback<CommentListResponse>(new ResponseParser()) {
            @Override
            public void onResponse(CommentListResponse response, int id) {
                // The response body is not inspected; reaching onResponse is enough to close the
                // dialog and reload.
                commentDialog.dismiss();
                // With page reset, loadReplies replaces replies and rebuilds the adapter instead
                // of appending.
                page = 0;
                loadReplies();
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id, int totalCount) {
                Log.i("发布评论","onError: "+e.getMessage());
                showToast("评论发布失败，请重试！");
                // Only a pending load-more indicator is closed here; a refresh indicator is left
                // as it is.
                if (page > 0){
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * Unfollows the item's author through a form POST. When the reply carries an
     * AuthorFavourDataDTO, the button goes back to the red "关注" style, which is the text onClick
     * reads to pick the next action.
     */
    private void cancelFollow(){
        Map<String,String> params = new HashMap<>();
        params.put("authorId",infoItem.getAuthorId());
        params.put("userId",TextUtils.isEmpty(AppApplication.getInstance().getUserId()) ? "1" : AppApplication.getInstance().getUserId());
        RequestBuilder requestBuilder = RequestFactory.form();
        requestBuilder.url("https://api.media.example/services/content/api/cancelAuthorFavourData");
        FormHttpRequest request = (FormHttpRequest) requestBuilder;
                request.params(params);
                request.build().execute(new JsonCallback<AuthorFavourResponse>(new ResponseParser()) {
                    @Override
                    public void onResponse(AuthorFavourResponse response, int id) {
                        // A null DTO leaves the button unchanged, so it keeps showing "已关注" and
                        // the next click tries to unfollow again.
                        if (response.getAuthorFavourDataDTO() != null){
                            Drawable drawable = getResources().getDrawable(R.drawable.red_round_bg2);
                            int color = getResources().getColor(R.color.white);
                            // Sizes the drawable to its intrinsic minimum; follow and
                            // checkFollowStatus style the button with the same three steps.
                            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                            followButton.setBackground(drawable);
                            followButton.setTextColor(color);
                            followButton.setText("关注");
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id, int totalCount) {
                        Log.i("取消关注","onError: "+e.getMessage());
                    }
                });
    }

    /**
     * Requests one page of ten comments for the item, at the current page value. The callback
     * first closes the matching SmartRefreshLayout indicator, then merges the rows.
     */
    private void loadReplies(){
        Map<String,String> params = new HashMap<>();
        params.put("itemId",""+ infoItem.getId());
        params.put("page",""+page);
        params.put("pageSize","10");
        RequestBuilder requestBuilder = RequestFactory.form();
        requestBuilder.url("https://api.media.example/services/content/api/queryReplyByItemId");
        FormHttpRequest request = (FormHttpRequest) requestBuilder;
        request.params(params);
        request.build().execute(new JsonCallback<CommentListResponse>(new ResponseParser()) {
            @Override
            public void onResponse(CommentListResponse response, int id) {
                // page 0 marks the initial or post-comment load, which ends a refresh; any higher
                // page ends a load-more.
                if (page > 0){
                    refreshLayout.finishLoadMore(true);
                }else {
                    refreshLayout.finishRefresh(true);
                }
                // A missing or empty list leaves replies and the adapter as they were, so a page
                // past the end shows no change.
                if (response.getReplyList()!= null && response.getReplyList().size() > 0) {
                    if (page == 0){
                        replies = response.getReplyList();
                    }else {
                        replies.addAll(response.getReplyList());
                    }
                    // A new adapter is built on page 0, because the list object was replaced, or
                    // when none exists yet. Otherwise the shared list already holds the new rows.
                    // Example: page 1 returns 10 rows, replies grows from 10 to 20, and
                    // notifyDataSetChanged redraws.
                    if (page == 0 || replyAdapter == null) {
                        initReplyAdapter();
                    } else {
                        replyAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id, int totalCount) {
                Log.i("评论列表","onError: "+e.getMessage());
                // Rolls page back so the next pull-up asks for the same page again. Example: a
                // request for page 2 fails, page drops to 1, and the next onLoadMore requests 2
                // once more.
                if (page > 0){
                    page = page - 1;
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * The annotation silences the view-cast check for these findViewById assignments. initViews
     * binds the views and sends their clicks to onClick. It sets up both lists, fires four initial
     * requests, and attaches the keyboard listener and the player. It then fills the labels and
     * starts playback.
     */
    @SuppressLint("WrongViewCast")
    private void initViews() {
        backButton = findViewById(R.id.iv_video_back);
        backButton.setOnClickListener(this);

        authorLayout = findViewById(R.id.iv_video_author);
        authorLayout.setOnClickListener(this);

        // The surface gets its callback further down, after the player exists.
        surfaceView = findViewById(R.id.sv_video_view);

        headPortrait = findViewById(R.id.iv_video_details_head_portrait);
        authorNameView = findViewById(R.id.tv_video_author);
        fansNumberView = findViewById(R.id.tv_fans_number);
        followButton = findViewById(R.id.tv_video_details_follow);
        followButton.setOnClickListener(this);

        titleView = findViewById(R.id.tv_video_details_titel);
        playNumberView = findViewById(R.id.tv_video_details_play_number);

        writeCommentLayout = findViewById(R.id.ll_write_comment);
        writeCommentLayout.setOnClickListener(this);

        queryCommentLayout = findViewById(R.id.rl_query_comment);
        queryCommentLayout.setOnClickListener(this);

        collectionLayout = findViewById(R.id.rl_collection);
        collectionLayout.setOnClickListener(this);

        likesLayout = findViewById(R.id.rl_likes);
        likesLayout.setOnClickListener(this);

        shareLayout = findViewById(R.id.rl_share);
        shareLayout.setOnClickListener(this);

        videoNumberView = findViewById(R.id.tv_video_number);
        //沉浸式状态栏设置
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black),0);

        likesNumberView = findViewById(R.id.tv_video_details_likes_number);
        likesImage = findViewById(R.id.iv_video_likes);
        likesBarLayout = findViewById(R.id.layout_video_details_likes);
        // Both the like bar and the bottom rl_likes view fall into the same onClick case.
        likesBarLayout.setOnClickListener(this);

        shareWechatLayout = findViewById(R.id.ll_video_details_share_wechat);
        shareWechatLayout.setOnClickListener(this);
        shareFriendsLayout = findViewById(R.id.ll_video_details_share_friends);
        shareFriendsLayout.setOnClickListener(this);

        refreshLayout = findViewById(R.id.comment_video_refresh_layout);
        // Pulling up triggers onLoadMore, which pages the comment list.
        refreshLayout.setOnRefreshLoadMoreListener(this);

        detailsRecycler = findViewById(R.id.recycler_video_details);
        commentRecycler = findViewById(R.id.recycler_video_details_comment);
        detailsRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        detailsRecycler.addItemDecoration(new SpacesItemDecoration(15,1));
        // The details adapter is set at once; the comment adapter is set only when loadReplies
        // returns rows.
        initDetailsAdapter();
        commentRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        commentRecycler.addItemDecoration(new SpacesItemDecoration(15,1));
        // Bound before the requests below are sent, because the like callbacks set this image.
        bottomLikeImage = findViewById(R.id.iv_bottom_like);
        // These four requests can answer in any order. checkLikeStatus sets the like label's
        // colour and both icons, while loadLikeCount sets the number on that same label.
        loadReplies();
        checkFollowStatus(); //检查是否已关注
        checkLikeStatus(); //检查是否已点赞
        loadLikeCount(); //获取该资讯点赞数量

        // When the keyboard hides after the comment dialog has been shown, the dialog is dismissed
        // with it.
        final KeyboardHeightProvider provider = new KeyboardHeightProvider(this);
        provider.setKeyboardStateListener(new KeyboardHeightProvider.KeyboardStateListener() {
            @Override
            public void onVisibilityChanged(boolean visible, int keyboardHeight) {
                if (!visible) {
                    if (commentDialogShown){
                        commentDialog.dismiss();
                    }
                }
            }
        });

        //视频
        player = AliPlayerFactory.createAliPlayer(getApplicationContext());
        // Ties the player to the surface: it binds on creation, redraws on a size change, and
        // unbinds on destruction so it does not keep a destroyed surface.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                player.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.setDisplay(null);
            }
        });
        titleView.setText(infoItem.getTitle()); //视频标题
        authorNameView.setText(infoItem.getAuthorName()); //作者名称
        String videoUri = infoItem.getResourceUrls();
        // Without a resource URL, no source is set and nothing is prepared, but the player object
        // still exists for the lifecycle calls.
        if (videoUri!=null){ //视频地址
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(videoUri);
            player.setDataSource(urlSource);
            // The source has to be set before prepare, and start follows prepare.
            player.prepare();
            player.start();
        }
    }

    /**
     * 查询是否已关注该用户
     */
    private void checkFollowStatus(){
        // Asks whether the user follows the item's author. A status of exactly "200" renders the
        // grey "已关注" button; anything else, an empty status included, renders the red "关注" one.
        Map<String,String> params = new HashMap<>();
        params.put("userId",TextUtils.isEmpty(AppApplication.getInstance().getUserId()) ? "1" : AppApplication.getInstance().getUserId());
        params.put("authorId",infoItem.getAuthorId());
        Log.i("Follow","参数---"+JsonEncoder.toJson(params));
        RequestBuilder requestBuilder = RequestFactory.form();
        requestBuilder.url("https://api.media.example/services/content/api/checkAuthorFavourData");
        FormHttpRequest request = (FormHttpRequest) requestBuilder;
        request.params(params);
        request.build().execute(new JsonCallback<BaseResponse>(new ResponseParser()) {

            @Override
            public void onResponse(BaseResponse response, int id) {
                Log.i("Follow","是否关注---"+response.getStatus());
                int color;
                String status;
                Drawable drawable;
                // The isEmpty check sends a missing status to the not-followed style instead of
                // calling equals on null.
                if (!TextUtils.isEmpty(response.getStatus()) && response.getStatus().equals("200")){
                    drawable = getResources().getDrawable(R.drawable.gray_line_radius);
                    color = getResources().getColor(R.color.s99);
                    status = "已关注";
                }else {
                    drawable= getResources().getDrawable(R.drawable.red_round_bg2);
                    color = getResources().getColor(R.color.white);
                    status = "关注";
                }
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                followButton.setBackground(drawable);
                followButton.setTextColor(color);
                followButton.setText(status);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id, int totalCount) {
                Log.i("Follow","是否关注onError: "+e.getMessage());
            }
        });
    }

    /**
     * 查询是否已点赞当前资讯
     */
    private void checkLikeStatus(){
        // Asks the server for this item's like state, using the same fields star sends. From the
        // reply status it sets liked, the label colour and both like icons.
        Map<String,String> params = new HashMap<>();
        params.put("type","1");
        params.put("itemId",""+ infoItem.getId());
        params.put("starType","1");
        params.put("userId",!TextUtils.isEmpty(AppApplication.getInstance().getUserId()) ? AppApplication.getInstance().getUserId() : "1");
        RequestBuilder requestBuilder = RequestFactory.postJson();
        requestBuilder.url("https://api.media.example/services/content/api/isStarStreamItemStarData");
        PostRequest postRequest = (PostRequest) requestBuilder;

        postRequest.content(JsonEncoder.toJson(params));
        postRequest.build()
        .execute(new JsonCallback<BaseResponse>(new ResponseParser()) {
            @Override
            public void onResponse(BaseResponse response, int id) {
                boolean isLike;
                int color,imageResult;
                if (response.getStatus().equals("200")){
                    isLike = false;
                    color = getResources().getColor(R.color.s99);
                    imageResult = R.drawable.likes_img1;
                }else {
                    isLike = true;
                    color = getResources().getColor(R.color.ml_blue);
                    imageResult = R.drawable.like_already_img;
                }
                // The value stored here decides whether the next like click calls star or
                // cancelStar.
                liked = isLike;
                likesNumberView.setTextColor(color);
                likesImage.setImageResource(imageResult);
                bottomLikeImage.setImageResource(imageResult);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id, int totalCount) {
                Log.i("是否点赞","onError: "+e.getMessage());
            }
        });
    }

    /**
     * 获取当前资讯信息的点赞数
     */
    private void loadLikeCount() {
        // Fetches the item's like total, with no userId sent. On status "200" the count arrives as
        // the msg string. Example: msg "12" sets likesCount to 12 and the label to "点赞12", so a
        // later accepted like shows 13.
        Map<String,String> params = new HashMap<>();
        params.put("type","1");
        params.put("itemId",""+ infoItem.getId());
        params.put("starType","1");
        RequestBuilder requestBuilder = RequestFactory.postJson();
        requestBuilder.url("https://api.media.example/services/content/api/countStreamItemStarData");
        PostRequest postRequest = (PostRequest) requestBuilder;

        postRequest.content(JsonEncoder.toJson(params));
        postRequest.build()
        .execute(new JsonCallback<BaseResponse>(new ResponseParser()) {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response.getStatus().equals("200")){
                    likesCount = Integer.parseInt(response.getMsg());
                    likesNumberView.setText("点赞"+response.getMsg());
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id, int totalCount) {
                Log.i("获取点赞数量","onError: "+e.getMessage());
            }
        });
    }

    /**
     * 关注
     */
    private void follow(){
        // Follows the author. On a reply with an AuthorFavourDataDTO, the button switches to the
        // grey "已关注" style, the text that routes the next click to cancelFollow.
        Map<String,String> params = new HashMap<>();
        params.put("authorId",infoItem.getAuthorId());
        params.put("userId",TextUtils.isEmpty(AppApplication.getInstance().getUserId()) ? "1" : AppApplication.getInstance().getUserId());
        RequestBuilder requestBuilder = RequestFactory.form();
        requestBuilder.url("https://api.media.example/services/content/api/saveAuthorFavourData");
        FormHttpRequest request = (FormHttpRequest) requestBuilder;
        request.params(params);
        request.build().execute(new JsonCallback<AuthorFavourResponse>(new ResponseParser()) {
            @Override
            public void onResponse(AuthorFavourResponse response, int id) {
                if (response.getAuthorFavourDataDTO() != null){
                    Drawable drawable = getResources().getDrawable(R.drawable.gray_line_radius);
                    int color = getResources().getColor(R.color.s99);
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    followButton.setBackground(drawable);
                    followButton.setTextColor(color);
                    followButton.setText("已关注");
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id, int totalCount) {
                Log.i("关注","onError: "+e.getMessage());
            }
        });
    }

    /**
     * 初始化评论列表
     */
    private void initReplyAdapter(){
        // Builds the comment adapter over the replies list, using layout
        // item_video_details_comment and mode "comment". Its listener opens a ReplyDetailDialog on
        // a row click and likes the comment on a like click.
        replyAdapter = new ReplyListItemAdapter(MediaVideoDetailsActivity.this,replies,R.layout.item_video_details_comment,"comment");
        replyAdapter.setReplyListener(new ReplyListItemAdapter.ReplyClickListener() {
            @Override
            public void onReplyClick(CommentListResponse.CommentReply item) {
                ReplyDetailDialog dialog = new ReplyDetailDialog(MediaVideoDetailsActivity.this,getSupportFragmentManager());
                dialog.setReply(item);
                dialog.show();
            }

            @Override
            public void onLikeClick(CommentListResponse.CommentReply item,ImageView imageView,TextView countView) {
                // Stores the clicked row's views and its starting count in fields for star's
                // callback; only the latest clicked row is held at a time.
                replyLikeImage = imageView;
                replyLikesNumberView = countView;
                replyLikesCount = item.getReply().getStarCount();
                // Comment likes always go through star with type "2"; this listener never calls
                // cancelStar.
                star("2",item.getReply().getId());
            }
        });
        commentRecycler.setAdapter(replyAdapter);
    }

    /**
     * 初始化资讯信息
     */
    private List<FeedItem> infoItems;
    /**
     * Fills the details list with three newly built FeedItem objects and binds them to
     * VideoDetailsListItemAdapter with layout item_video_details.
     */
    private void initDetailsAdapter(){
        infoItems = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            FeedItem nItem = new FeedItem();
            infoItems.add(nItem);
        }
        detailsAdapter = new VideoDetailsListItemAdapter(this,infoItems,R.layout.item_video_details);
        detailsRecycler.setAdapter(detailsAdapter);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        //上拉加载
        page = page + 1;
        // page has been raised just before this call, so loadReplies requests the next page and
        // appends; its onError lowers page again.
        loadReplies();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //下拉刷新
    }

    @Override
    public void onClick(View view) {
        // Routes clicks by view id; an id with no case here does nothing.
        switch (view.getId()){
            case R.id.iv_video_back: //返回
                finish();
                break;
            case R.id.iv_video_author: //作者
                // Opens the author page with the item's author name and id.
                AuthorURIActivity.start(MediaVideoDetailsActivity.this,infoItem.getAuthorName(),infoItem.getAuthorId());
                break;
            case R.id.layout_video_details_likes: //点赞
            case R.id.rl_likes:
                // liked picks the action, so a click made while a like request is still pending
                // acts on the state from before that reply.
                if (liked){
                    cancelStar("1",""+infoItem.getId());
                }else {
                    star("1",""+ infoItem.getId());
                }
                break;
            case R.id.ll_write_comment: //发表评论
                // The dialog and its listener are built once, and later clicks reuse them.
                if (commentDialog == null){
                    commentDialog = new CommentDialog(MediaVideoDetailsActivity.this, new CommentDialog.CommentListener() {
                        @Override
                        public void onCommentSubmitted(String content) {
                            submitComment(content);
                        }
                    });
                }
                commentDialog.show(getSupportFragmentManager(),"");
                commentDialogShown = true;
                break;
            case R.id.tv_video_details_follow: //关注
                // Follow state is read back from the button text set by the follow callbacks. A
                // click before checkFollowStatus answers acts on the layout's initial text,
                // calling follow() unless that text is "已关注".
                if (followButton.getText().toString().equals("已关注")){
                    cancelFollow();
                }else {
                    follow();
                }
                break;
        }
    }
}
