/*
 * Shows one feed article in a detail screen and lets the user like it, follow its author, and read
 * or post comments. The FeedItem passed in through start drives every request: its id fetches the
 * HTML body into the WebView and keys the like, like-count and comment calls, and its author id
 * keys the follow calls. Each network callback updates the views directly and shares state through
 * fields, such as the page counter for paged comments, the local like counts and the liked flag
 * that onClick reads to choose between like and cancelLike. initViews must bind every view before
 * the requests it fires can answer.
 */
package com.lantalio.qinghu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.ReplyListItemAdapter;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;
import com.lantalio.qinghu.toolslibary.http.request.FormHttpRequest;
import com.lantalio.qinghu.toolslibary.http.request.PostRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.util.KeyboardHeightProvider;
import com.lantalio.qinghu.view.CommentDialog;
import com.lantalio.qinghu.view.MyWebView;
import com.lantalio.qinghu.view.ReplyDetailDialog;
import com.lantalio.qinghu.view.SpacesItemDecoration;

import app.dto.AuthorFavourResponse;
import app.dto.BaseResponse;
import app.dto.CommentListResponse;
import app.common.core.model.ContentDetailResponse;
import app.dto.FeedItem;

import ad.display2.BannerAdLoader;
import app.request.CommentRequest2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener for the toolbar, like, follow, author and write-comment views,
 * and as the load-more listener for the comment list's refresh layout.
 */
public class MediaNewsDetailsActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {

    private ImageView closeButton;
    private TextView topTitle;
    private TextView titleView;
    private ImageView headPortrait;
    private LinearLayout writeCommentLayout;
    private RelativeLayout collectionLayout;
    private RelativeLayout wechatLayout;
    private RelativeLayout wechatFriendsLayout;
    private ImageView likeIcon;
    private TextView likesNumber;
    private LinearLayout likesLayout;
    TextView followButton;
    private MyWebView contentWebView;
    RelativeLayout authorLayout;
    private TextView authorNameView;
    private RelativeLayout queryCommentLayout;
    private RecyclerView commentRecycler;
    /**
     * Holds the comments shown in the list. The first page replaces it and later pages are
     * appended to it. It stays null until a non-empty page arrives.
     */
    private List<CommentListResponse.CommentReply> replyList;
    ReplyListItemAdapter replyAdapter;
    private ImageView replyLikeIcon;

    private TextView newsNumber;
    /**
     * The article whose detail is shown. It is read from the launching intent in onCreate before
     * initViews runs, because initViews reads its title, author and id at once.
     */
    private FeedItem infoItem;
    /**
     * Zero-based index of the comment page last requested. onLoadMore raises it, a failed
     * load-more lowers it back, and a new comment resets it to 0.
     */
    int page = 0;
    private LinearLayout adContainer;
    private SmartRefreshLayout refreshLayout;
    /**
     * Article like count as a number, so like and cancelLike can step it by one and rewrite the
     * label without asking the server again.
     */
    int likesCount = 0;
    /**
     * Label and count for the comment whose like icon was tapped last. onLikeClick refreshes them,
     * and the type "2" branches of like and cancelLike update them.
     */
    TextView replyLikesNumber;
    int replyLikesCount = 0;
    /**
     * Set when the comment dialog is shown. The keyboard listener uses it to close the dialog when
     * the keyboard hides.
     */
    private boolean commentShown = false;
    /**
     * Whether the current user has liked the article. checkLiked sets it from the server, like and
     * cancelLike flip it, and onClick reads it to pick which request to send.
     */
    private boolean liked = false;

    /**
     * Packs the item as a Serializable extra under the key "infoItem", which onCreate reads back
     * under the same key. Any caller must use this key or onCreate finds no item.
     */
    public static void start(Context context, FeedItem item) {
        Intent intent = new Intent(context, MediaNewsDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("infoItem", item);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_news_detail);
        // Expects the extras that start puts in. A launch without them has no item, and initViews
        // cannot fill the title.
        infoItem = (FeedItem) getIntent().getExtras().getSerializable("infoItem");
        initViews();
        // Watches keyboard visibility so that the comment dialog closes once the soft keyboard
        // goes away.
        KeyboardHeightProvider provider = new KeyboardHeightProvider(this);
        provider.setKeyboardStateListener(new KeyboardHeightProvider.KeyboardStateListener() {
            @Override
            public void onVisibilityChanged(boolean visible, int keyboardHeight) {
                // commentShown is checked first so that dismiss is called only after the dialog
                // has been created and shown at least once.
                if (!visible && commentShown) {
                    commentDialog.dismiss();
                }
            }
        });
    }

    /**
     * Created lazily on the first write-comment tap and reused after that. postComment dismisses
     * it when a comment posts.
     */
    CommentDialog commentDialog;

    /**
     * Binds views and click handlers, then fires the article, comment, follow, like-state and
     * like-count requests, then loads the banner ad. The requests run asynchronously, so their
     * callbacks may land in any order.
     */
    @SuppressLint("WrongViewCast")
    private void initViews() {
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        topTitle = findViewById(R.id.tv_top_title);
        // Fixed screen heading. The article's own title goes in titleView below.
        topTitle.setText("资讯详情");
        titleView = findViewById(R.id.tv_news_details_title);
        titleView.setText(infoItem.getTitle());
        writeCommentLayout = findViewById(R.id.ll_news_write_comment);
        writeCommentLayout.setOnClickListener(this);
        queryCommentLayout = findViewById(R.id.rl_news_query_comment);
        queryCommentLayout.setOnClickListener(this);
        collectionLayout = findViewById(R.id.rl_news_collection);
        collectionLayout.setOnClickListener(this);
        wechatLayout = findViewById(R.id.rl_wechat);
        wechatLayout.setOnClickListener(this);
        wechatFriendsLayout = findViewById(R.id.rl_wechat_friends);
        wechatFriendsLayout.setOnClickListener(this);
        newsNumber = findViewById(R.id.tv_news_number);
        likeIcon = findViewById(R.id.iv_news_islike);
        likesNumber = findViewById(R.id.tv_news_details_likes_number);
        likesLayout = findViewById(R.id.ll_news_likes);
        likesLayout.setOnClickListener(this);
        followButton = findViewById(R.id.tv_news_details_follow);
        followButton.setOnClickListener(this);
        contentWebView = findViewById(R.id.tv_news_content);
        setupWebView();
        authorLayout = findViewById(R.id.iv_media_author);
        authorLayout.setOnClickListener(this);
        authorNameView = findViewById(R.id.tv_news_author);
        authorNameView.setText(infoItem.getAuthorName());
        headPortrait = findViewById(R.id.iv_news_details_head_portrait);
        // GET request for the article detail, with the item id appended as the last path segment.
        RequestBuilder requestBuilder = RequestFactory.get();
        requestBuilder.url("https://gate.example/services/content/api/content/" + infoItem.getId());
        requestBuilder.build()
                .execute(new JsonCallback<ContentDetailResponse>(new ResponseParser()) {
                    @Override
                    public void onResponse(ContentDetailResponse response, int id) {
                        // The template string resource holds a "${content}" placeholder, which is
                        // replaced with the article HTML. For example, a template wrapping
                        // ${content} in a body tag turns content "<p>Hi</p>" into a full page.
                        String content = getResources().getString(R.string.articalBase).replace("${content}", response.getData().getContent());
                        // A null base URL and an explicit UTF-8 charset let the WebView render the
                        // HTML string straight from memory.
                        contentWebView.loadDataWithBaseURL(null, content, "text/html;charset=UTF-8", "UTF-8", null);
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id, int errCode) {
                        Log.i("资讯详情", "onError: " + e.getMessage());
                    }
                });
        commentRecycler = findViewById(R.id.recycler_media_comment);
        commentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        commentRecycler.addItemDecoration(new SpacesItemDecoration(15, 1));
        refreshLayout = findViewById(R.id.comment_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Pull-to-refresh is turned off, so only load-more runs. This is why onRefresh is empty.
        refreshLayout.setEnableRefresh(false);
        // First comment page, with page still 0.
        loadComments();
        checkFollow();
        checkLiked();
        loadLikesCount();
        adContainer = findViewById(R.id.ll_ad_container);
        BannerAdLoader.loadBanner(adContainer, this);
    }

    /**
     * Asks the server whether this user has starred the article (type "1") and sets the icon, the
     * count colour and the liked flag to match.
     */
    private void checkLiked() {
        Map<String, String> params = new HashMap<>();
        params.put("type","1");
        params.put("itemId",infoItem.getId()+"");
        params.put("starType","1");
        // When no user id is stored, the literal "1" is sent as the user id. The same fallback is
        // repeated in every user-scoped request in this class.
        params.put("userId", TextUtils.isEmpty(AppApplication.getInstance().getUserId())?"1":AppApplication.getInstance().getUserId());
        RequestBuilder requestBuilder = RequestFactory.postString();
        requestBuilder.url("https://gate.example/services/content/api/isStarStreamItemStarData");
        PostRequest request = (PostRequest) requestBuilder;
        String json = JsonEncoder.toJson(params);
        request.content(json);
        request.build()
                .execute(new JsonCallback<BaseResponse>(new ResponseParser()) {
                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        // Starts from the not-liked look and switches to the liked look only in
                        // the non-200 branch.
                        int alreadyResourceId = R.drawable.likes_img1;
                        int numberColor = getResources().getColor(R.color.s99);
                        //状态为200时显示未点赞
                        if (!response.getStatus().equals("200")) {
                            alreadyResourceId = R.drawable.like_already_img;
                            numberColor = getResources().getColor(R.color.ml_blue);
                            // liked is updated here so that the next tap on the like area sends
                            // the opposite request.
                            liked = true;
                        }else{
                            liked = false;
                        }
                        likesNumber.setTextColor(numberColor);
                        likeIcon.setImageResource(alreadyResourceId);
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id, int errCode) {
                        Log.i("是否点赞", "onError: " + e.getMessage());
                    }
                });
    }

    /**
     * Fetches the article's total star count. The response msg carries the count as decimal text.
     */
    private void loadLikesCount() {
        Map<String, String> params = new HashMap<>();
        params.put("type","1");
        params.put("itemId",infoItem.getId()+"");
        params.put("starType","1");
        RequestBuilder requestBuilder = RequestFactory.postString();
        requestBuilder.url("https://gate.example/services/content/api/countStreamItemStarData");
        PostRequest request = (PostRequest) requestBuilder;
        String json = JsonEncoder.toJson(params);
        request.content(json);
        request.build()
                .execute(new JsonCallback<BaseResponse>(new ResponseParser()) {
                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        if (response.getStatus().equals("200")){
                            // The count is parsed into likesCount, so later like or cancel taps
                            // change it by one from the server's value. For example, msg "12"
                            // gives likesCount 12 and the label "点赞12".
                            likesCount = Integer.parseInt(response.getMsg());
                            likesNumber.setText("点赞"+response.getMsg());
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id, int errCode) {
                        Log.i("获取点赞数量", "onError: " + e.getMessage());
                    }
                });
    }

    /**
     * Builds a new adapter over replyList and attaches it, which replaces any earlier adapter. It
     * is called for the first page, or when no adapter exists yet.
     */
    private void setupReplyAdapter() {
        replyAdapter = new ReplyListItemAdapter(this, replyList, R.layout.item_video_details_comment, "comment");
        replyAdapter.setReplyListener(new ReplyListItemAdapter.ReplyClickListener() {
            @Override
            public void onReplyClick(CommentListResponse.CommentReply reply) {
                // Tapping a comment opens its reply detail dialog, built with this activity's
                // fragment manager.
                ReplyDetailDialog replyDetailDialog = new ReplyDetailDialog(MediaNewsDetailsActivity.this, getSupportFragmentManager());
                replyDetailDialog.setReply(reply);
                replyDetailDialog.show();
            }

            @Override
            public void onLikeClick(CommentListResponse.CommentReply reply, ImageView imageView, TextView textView) {
                // The tapped row's views and its current star count are stored in fields, because
                // the async like callback has no other way to reach that row.
                replyLikeIcon = imageView;
                replyLikesNumber = textView;
                replyLikesCount = reply.getReply().getStarCount();
                // Always sends a like of type "2", keyed by the reply id.
                like("2",reply.getReply().getId());
            }
        });
        commentRecycler.setAdapter(replyAdapter);
    }

    /**
     * Prepares the WebView for the article HTML. It turns on JavaScript, DOM storage and image
     * loading, scales the page to wide viewport overview, and sets the default font size to 30.
     */
    private void setupWebView() {
        WebSettings webSettings = contentWebView.getSettings();
        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        //允许加载图片
        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultFontSize(30);
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every navigated URL inside itself.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        contentWebView.setWebChromeClient(new WebChromeClient());

        //允许http、https混合加载
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            contentWebView.getSettings().setMixedContentMode(0);
        }
        contentWebView.getSettings().setBlockNetworkImage(false);
        CookieManager instance = CookieManager.getInstance();
        // Clears all WebView cookies each time the screen sets up its WebView, then accepts
        // cookies again, including third-party ones for this view.
        instance.removeAllCookie();
        instance.setAcceptCookie(true);
        instance.setAcceptThirdPartyCookies(contentWebView, true); //允许第三方cookie
    }

    /**
     * Asks whether the user follows the article's author and styles the follow button to match.
     * onClick later reads the label text set here to choose between follow and unfollow.
     */
    public void checkFollow() {
        Map<String, String> params = new HashMap<>();

        params.put("userId", TextUtils.isEmpty(AppApplication.getInstance().getUserId())?"1":AppApplication.getInstance().getUserId());
        params.put("authorId",infoItem.getAuthorId());
        Log.i("Follow","参数---"+JsonEncoder.toJson(params));
        RequestBuilder requestBuilder = RequestFactory.postForm();
        requestBuilder.url("https://gate.example/services/content/api/checkAuthorFavourData");
        FormHttpRequest request = (FormHttpRequest)requestBuilder;
        request.params(params);
        request.build().execute(new JsonCallback<BaseResponse>(new ResponseParser()) {
            @Override
            public void onResponse(BaseResponse response, int id) {
                Log.i("Follow","是否关注---"+response.getStatus());
                int alreadyResourceId = R.drawable.red_round_bg2;
                int numberColor = getResources().getColor(R.color.white);
                String show = "关注";
                // An empty status and any status other than "200" both keep the not-followed look
                // set above. Only "200" switches to the followed look.
                if (!TextUtils.isEmpty(response.getStatus())){
                    if (response.getStatus().equals("200")) {
                        alreadyResourceId = R.drawable.gray_line_radius;
                        numberColor = getResources().getColor(R.color.s99);
                        show = "已关注";
                    }
                }
                Drawable drawable = getResources().getDrawable(alreadyResourceId);
                // Bounds are set to the drawable's minimum size before it becomes the button
                // background.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                followButton.setBackground(drawable);
                followButton.setTextColor(numberColor);
                followButton.setText(show);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id, int errCode) {
                Log.i("Follow", "是否关注onError: " + e.getMessage());
            }
        });
    }

    /**
     * Requests one page of ten comments for the current page index. The callback ends whichever
     * refresh-layout animation is running and merges the results into replyList.
     */
    private void loadComments() {
        Log.i("infoItemId",""+infoItem.getId());
        Map<String,String> params = new HashMap<>();
        params.put("itemId",""+ infoItem.getId());
        params.put("page",""+page);
        params.put("pageSize","10");
        RequestBuilder requestBuilder = RequestFactory.postForm();
        requestBuilder.url("https://gate.example/services/content/api/queryReplyByItemId");
        FormHttpRequest request = (FormHttpRequest) requestBuilder;
        request.params(params);
        request.build().execute(new JsonCallback<CommentListResponse>(new ResponseParser()) {
            @Override
            public void onResponse(CommentListResponse response, int id) {
                // page above 0 means the call came from load-more, so the load-more animation is
                // finished. Otherwise the refresh animation is finished.
                if (page > 0) {
                    refreshLayout.finishLoadMore(true);
                } else {
                    refreshLayout.finishRefresh(true);
                }
                // An empty or null page leaves the list and adapter as they were, so a load-more
                // past the end shows nothing new.
                if (response.getReplyList() != null && response.getReplyList().size() > 0) {
                    if (page == 0){
                        replyList = response.getReplyList();
                    }else{
                        replyList.addAll(response.getReplyList());
                    }
                    // Page 0 rebuilds the adapter because replyList was replaced with a new list
                    // object. Later pages only notify, since they appended to the list the adapter
                    // already holds.
                    if (page == 0 || replyAdapter == null) {
                        setupReplyAdapter();
                    } else {
                        replyAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id, int errCode) {
                Log.i("评论列表", "onError: " + e.getMessage());
                // Lowers page back after a failed load-more, so the next pull asks for the same
                // page again. For example, page 2 fails and returns to 1, and the next onLoadMore
                // requests 2 again. A failed first page (page 0) changes nothing.
                if (page > 0) {
                    page--;
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * Sends each clickable view's tap by view id. The collection, share and query-comment views
     * are registered but have no case here, so their taps do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_media_author:
                AuthorURIActivity.start(this, infoItem.getAuthorName(), infoItem.getAuthorId());
                break;
            case R.id.tv_news_details_follow:
                // Follow state is read from the button's current label, so it depends on
                // checkFollow, followAuthor or unfollowAuthor having set that text.
                if (followButton.getText().toString().equals("已关注")) {
                    unfollowAuthor();
                } else {
                    followAuthor();
                }
                break;
            case R.id.ll_news_likes:
                // Picks the request from the liked flag. If checkLiked has not answered yet, liked
                // is still false and a like is sent.
                if (liked){
                    cancelLike("1",""+infoItem.getId());
                }else {
                    like("1",""+infoItem.getId());
                }
                break;
            case R.id.ll_news_write_comment:
                // The dialog is built once and reused. Each submitted text is passed to
                // postComment.
                if (commentDialog == null) {
                    commentDialog = new CommentDialog(this, new CommentDialog.CommentListener() {
                        @Override
                        public void onCommentSubmitted(String comment) {
                            postComment(comment);
                        }
                    });
                }
                commentDialog.show(getSupportFragmentManager(), "");
                // Marks the dialog as shown so that the keyboard listener can dismiss it when the
                // keyboard hides.
                commentShown = true;
                break;
        }
    }

    /**
     * Removes a star. Type "1" targets the article and any other type targets a reply. On status
     * 200 it lowers the matching local count and restores the not-liked look.
     */
    private void cancelLike(String type, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("type",type);
        // The id key depends on the target: "itemId" for the article (type "1"), and "replayId"
        // spelled as shown for a reply.
        params.put(type.equals("1")?"itemId":"replayId",id);
        params.put("starType","1");
        params.put("userId", TextUtils.isEmpty(AppApplication.getInstance().getUserId())?"1":AppApplication.getInstance().getUserId());
        RequestBuilder requestBuilder = RequestFactory.postString();
        requestBuilder.url("https://gate.example/services/content/api/cancelStarForInfoStream");
        PostRequest request = (PostRequest) requestBuilder;
        String json = JsonEncoder.toJson(params);
        request.content(json);
        request.build()
                .execute(new JsonCallback<BaseResponse>(new ResponseParser()) {
                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        // Only status "200" changes the UI, so a failed cancel leaves the count
                        // and icon as they were.
                        if (response.getStatus().equals("200")){
                            if (type.equals("1")){
                                // Counts only locally. For example, 12 becomes 11 and the label
                                // becomes "点赞11" without re-reading the server.
                                likesCount --;
                                int alreadyResourceId = R.drawable.likes_img1;
                                int numberColor = getResources().getColor(R.color.s99);
                                likesNumber.setTextColor(numberColor);
                                likesNumber.setText("点赞"+likesCount);
                                likeIcon.setImageResource(alreadyResourceId);
                                liked = false;
                            }else{
                                // Acts on whatever reply views onLikeClick stored last, so it
                                // assumes a reply like tap came first.
                                replyLikesCount --;
                                int alreadyResourceId = R.drawable.likes_img1;
                                int numberColor = getResources().getColor(R.color.s99);
                                replyLikesNumber.setTextColor(numberColor);
                                replyLikesNumber.setText(""+replyLikesCount);
                                replyLikeIcon.setImageResource(alreadyResourceId);
                            }
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id, int errCode) {
                        Log.i("取消点赞", "onError: " + e.getMessage());
                    }
                });
    }

    /**
     * Adds a star, sent as the same JSON shape as cancelLike to the star endpoint. On status 200
     * it raises the matching local count and shows the liked icon and blue count colour.
     */
    private void like(String type, String id) {
        Map<String,String> params = new HashMap<>();
        params.put("type",type);
        params.put(type.equals("1")?"itemId":"replayId",id);
        params.put("starType","1");
        params.put("userId", TextUtils.isEmpty(AppApplication.getInstance().getUserId())?"1":AppApplication.getInstance().getUserId());
        RequestBuilder requestBuilder = RequestFactory.postString();
        requestBuilder.url("https://gate.example/services/content/api/starForInfoStream");
        PostRequest request = (PostRequest) requestBuilder;
        String json = JsonEncoder.toJson(params);
        request.content(json);
        request.build()
                .execute(new JsonCallback<BaseResponse>(new ResponseParser()) {
                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        if (response.getStatus().equals("200")){
                            if (type.equals("1")){
                                // For example, a likesCount of 12 becomes 13 and the label "点赞13",
                                // and liked turns true so the next tap cancels.
                                likesCount ++;
                                int alreadyResourceId = R.drawable.like_already_img;
                                int numberColor = getResources().getColor(R.color.ml_blue);
                                likesNumber.setTextColor(numberColor);
                                likesNumber.setText("点赞"+likesCount);
                                likeIcon.setImageResource(alreadyResourceId);
                                liked = true;
                            }else{
                                // Updates the row stored by onLikeClick, starting from that
                                // reply's star count as it was when tapped.
                                replyLikesCount ++;
                                int alreadyResourceId = R.drawable.like_already_img;
                                int numberColor = getResources().getColor(R.color.ml_blue);
                                replyLikesNumber.setTextColor(numberColor);
                                replyLikesNumber.setText(""+replyLikesCount);
                                replyLikeIcon.setImageResource(alreadyResourceId);
                            }
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id, int errCode) {
                        Log.i("点赞", "onError: " + e.getMessage());
                    }
                });
    }

    /**
     * Posts the typed comment as JSON built from a CommentRequest2 with an empty title and the
     * article id. On success it reloads the comment list from the first page.
     */
    private void postComment(String commentText) {
        CommentRequest2 request = new CommentRequest2();
        request.setItemId(""+infoItem.getId());
        request.setTitle("");
        request.setContent(commentText);
        request.setUserId(TextUtils.isEmpty(AppApplication.getInstance().getUserId())?"1":AppApplication.getInstance().getUserId());
        RequestBuilder requestBuilder = RequestFactory.postString();
        requestBuilder.url("https://gate.example/services/content/api/replyForInfoStream");
        PostRequest postRequest = (PostRequest) requestBuilder;
        String json = JsonEncoder.toJson(request);
        postRequest.content(json);
        postRequest.build()
                .execute(new JsonCallback<CommentListResponse>(new ResponseParser()) {
                    @Override
                    public void onResponse(CommentListResponse response, int id) {
                        // Dismisses the dialog, then resets to page 0 so that loadComments
                        // replaces the whole list and rebuilds the adapter, with the new comment
                        // fetched from the server.
                        commentDialog.dismiss();
                        page = 0;
                        loadComments();
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id, int errCode) {
                        Log.i("发布评论", "onError: " + e.getMessage());
                        // On failure the dialog stays open, so the typed text is kept for another
                        // attempt.
                        showToast("评论发布失败，请重试！");
                        if (page > 0) {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * Saves a follow of the author for this user. The button switches to the followed look only
     * when the response carries author-favour data.
     */
    private void followAuthor() {
        Map<String,String> params = new HashMap<>();
        params.put("authorId",infoItem.getAuthorId());
        params.put("userId", TextUtils.isEmpty(AppApplication.getInstance().getUserId())?"1":AppApplication.getInstance().getUserId());
        RequestBuilder requestBuilder = RequestFactory.postForm();
        requestBuilder.url("https://gate.example/services/content/api/saveAuthorFavourData");
        FormHttpRequest request = (FormHttpRequest)requestBuilder;
        request.params(params);
        request.build().execute(new JsonCallback<AuthorFavourResponse>(new ResponseParser()) {
            @Override
            public void onResponse(AuthorFavourResponse response, int id) {
                // A response without author-favour data leaves the button unchanged, so the next
                // tap sends a follow again.
                if (response.getAuthorFavourDataDTO() != null) {
                    int alreadyResourceId = R.drawable.gray_line_radius;
                    int numberColor = getResources().getColor(R.color.s99);
                    Drawable drawable = getResources().getDrawable(alreadyResourceId);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    followButton.setBackground(drawable);
                    followButton.setTextColor(numberColor);
                    followButton.setText("已关注");
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id, int errCode) {
                Log.i("关注", "onError: " + e.getMessage());
            }
        });
    }

    /**
     * Removes the follow. When the response has author-favour data, the button goes back to the
     * red background, white text and the label that onClick treats as not followed.
     */
    private void unfollowAuthor() {
        Map<String,String> params = new HashMap<>();
        params.put("authorId",infoItem.getAuthorId());
        params.put("userId", TextUtils.isEmpty(AppApplication.getInstance().getUserId())?"1":AppApplication.getInstance().getUserId());
        RequestBuilder requestBuilder = RequestFactory.postForm();
        requestBuilder.url("https://gate.example/services/content/api/cancelAuthorFavourData");
        FormHttpRequest request = (FormHttpRequest)requestBuilder;
        request.params(params);
        request.build().execute(new JsonCallback<AuthorFavourResponse>(new ResponseParser()) {
            @Override
            public void onResponse(AuthorFavourResponse response, int id) {
                if (response.getAuthorFavourDataDTO() != null) {
                    int alreadyResourceId = R.drawable.red_round_bg2;
                    int numberColor = getResources().getColor(R.color.white);
                    Drawable drawable = getResources().getDrawable(alreadyResourceId);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    followButton.setBackground(drawable);
                    followButton.setTextColor(numberColor);
                    followButton.setText("关注");
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id, int errCode) {
                Log.i("取消关注", "onError: " + e.getMessage());
            }
        });
    }


    /**
     * Called by the refresh layout when the user pulls past the end. It moves to the next page
     * before loading, and loadComments' error branch undoes this if the request fails.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        loadComments();
    }

    /**
     * Left empty because initViews turns refresh off for this layout.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }


}
