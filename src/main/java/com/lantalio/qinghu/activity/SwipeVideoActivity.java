/*
 * Shows a vertically paged feed of shop videos, loading five at a time from the server and
 * appending them to the adapter as the user nears the end. The layout manager reports page changes
 * through onSelectPage and onStopPage. Each page view carries an AliPlayer as its own tag, and its
 * list position as the play icon's tag. onSelectPage rebinds the shared text-view fields and the
 * player field to the current page, so likes, comments and cleanup act on the last selected page.
 * Like, comment and shop actions arrive from the adapter's action listener or from onClick.
 */
package com.lantalio.qinghu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.media.MyDouYinAdapter;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;
import com.lantalio.qinghu.toolslibary.http.request.PostRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.view.CommentListDialog;
import com.lantalio.qinghu.view.GoodsListDialog;
import com.lantalio.qinghu.view.MyLayoutManager;

import app.listener.PageListener;
import app.dto.BaseResponse;
import app.dto.FeedItem;
import app.dto.VideoListResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SwipeVideoActivity extends BaseActivity
        implements View.OnClickListener, PageListener {


    /**
     * Player of the currently selected page; until a page with a player is selected it holds the
     * instance built in onCreate.
     */
    private AliPlayer                       player;
    /**
     * True while player still holds the onCreate instance, so onSelectPage releases that instance
     * once before adopting a page player.
     */
    private boolean                         playerFromCreate = true;

    ViewFlipper                     flipper;
    ImageView                       closeButton;
    RecyclerView                    videoList;
    /**
     * These point at the views of the last selected page; they are reassigned in onSelectPage and
     * stay null until the first selection.
     */
    TextView                        followView,  authorNameView,    commentNumberView,     likesNumberView;
    MyDouYinAdapter adapter;
    /**
     * Server page number, starting at 1; onSelectPage increments it before each further load.
     */
    private int currentPage = 1;
    /**
     * Adapter position of the selected page, read from the play icon's tag in onSelectPage.
     */
    private int selectedPosition = 0;

    /**
     * 点赞
     * @param infoId 点赞的文章id
     */
    private void likeVideo(String infoId) {
        // 构造请求参数
        Map args = new HashMap();
        args.put("type", "1");
        args.put("itemId", infoId);
        args.put("starType", "1");
        args.put("userId", AppApplication.getInstance().getUserId());

        // 创建HTTP请求构造器
        RequestBuilder builder = RequestFactory.postString();
        builder.url("https://gate.videoshop.example/services/qhcontent/api/starForInfoStream");
        PostRequest postRequest = (PostRequest) builder;
        // The argument map is serialized as the JSON body; the user id comes from the application
        // singleton.
        postRequest.content(JsonEncoder.toJson(args));

        postRequest.build().execute(new JsonCallback<BaseResponse>(new ResponseParser()) {
            @Override
            public void onResponse(BaseResponse response, int id) {
                // A 200 status raises the on-screen count by one and writes the same value into
                // the adapter item; for example, a label reading 12 becomes 13 and
                // setStarCount(13) is called. This relies on likesNumberView already pointing at
                // the selected page. Any other status is treated as a repeated like.
                if (response.getStatus().equals("200")) {
                    int count = Integer.parseInt(likesNumberView.getText().toString()) + 1;
                    likesNumberView.setText(count + "");
                    adapter.getItem(selectedPosition).setStarCount(count);
                } else {
                    showToast("请勿重复点赞");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id, int arg3) {
                Log.i("点赞", "onError: " + e.getMessage());
            }
        });
    }

    /**
     * 加载视频列表
     */
    private void loadVideoList() {
        RequestBuilder builder = RequestFactory.get();
        // Asks for five items of currentPage; page 2, for example, covers the sixth to tenth
        // videos.
        builder.url("https://gate.videoshop.example/services/qhcontent/api/listShopVideo?page=" + currentPage + "&pageSize=5");
        builder.build().execute(new JsonCallback<VideoListResponse>(new ResponseParser()) {
            @Override
            public void onResponse(VideoListResponse response,
                          int id) {
                Log.e("status", "response.getStatus()" + response.getStatus());
                String status = response.getStatus();
                if ("200".equals(status)) {
                    // Non-200 replies are dropped silently; an empty list only shows a
                    // no-more-data toast.
                    if (response.getDataList().size() > 0) {
                        // The count is read before appending, so the insert notice starts at the
                        // first new row: with 5 rows and 5 new ones, rows 5 to 9 are announced.
                        int originCount = adapter.getItemCount();
                        adapter.appendVideos(response.getDataList());
                        adapter.notifyItemRangeInserted(originCount, response.getDataList().size());
                    } else {
                        showToast("没有更多数据了");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id, int arg3) {
                Log.e("VideoList", "onError: ", e);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the last selected player and the players tagged on the pages still
        // attached to the list.
        player.stop();
        for (int i = 0; i < videoList.getChildCount(); i++) {
            Object tag = videoList.getChildAt(i).getTag();
            // The selected page's player is also tagged on its view, so it is skipped here and
            // released once after the loop.
            if (tag instanceof AliPlayer && tag != player) {
                ((AliPlayer) tag).stop();
                ((AliPlayer) tag).release();
            }
        }
        player.release();
    }

    @Override
    public void onStopPage(View view) {
        // Shows the play icon again and stops the page's own player when the page leaves; views
        // without a player tag only get the icon change.
        view.findViewById(R.id.img_play).animate().alpha(1f).start();
        if(view.getTag() instanceof AliPlayer) {
            ((AliPlayer)view.getTag()).stop();
        }

    }

    @Override
    public void onSelectPage(View view) {

        // Rebinding on every selection makes later like and comment results update the visible
        // page.
        followView      = (TextView) view.findViewById(R.id.tv_swipe_video_follow);
        authorNameView  = (TextView) view.findViewById(R.id.tv_author_name);
        commentNumberView = (TextView) view.findViewById(R.id.tv_comment_number);
        likesNumberView   = (TextView) view.findViewById(R.id.tv_swip_video_likes_number);
        flipper = (ViewFlipper) view.findViewById(R.id.view_flipper);

        ImageView playImg = (ImageView) view.findViewById(R.id.img_play);
        selectedPosition = (int)playImg.getTag();
        ImageView previewImg = (ImageView) view.findViewById(R.id.iv_background);
        FeedItem video = adapter.getItem(selectedPosition);
        if (video != null) {
            playImg.animate().alpha(0f).start();
            // Only a view that carries a player is started. The first adoption releases the player
            // built in onCreate; after that the field simply follows the selection.
            if(view.getTag() instanceof AliPlayer) {
                AliPlayer selectedPlayer = (AliPlayer)view.getTag();
                selectedPlayer.start();
                if (playerFromCreate) {
                    player.release();
                    playerFromCreate = false;
                }
                player = selectedPlayer;
            }

        }

        // Requests the next page once the adapter's current position is within the last two items:
        // with 10 items, position 8 gives 8 > 7 and triggers a load.
        if (adapter.currentPosition > adapter.getItemCount() - 3) {
            currentPage++;
            loadVideoList();
        }

        // The listener body is empty, so taps on the play icon are consumed without effect.
        playImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Looked up once for every branch; it may be null, which the like and comment branches
        // check.
        FeedItem video = adapter.getItem(selectedPosition);
        switch (v.getId()) {
            case R.id.iv_swipe_video_colse:
                finish();
                break;

            //点击购物车弹出dialog，选择商品
            case R.id.tv_shop_number:
                    // Opens the goods dialog with the video's goods list, passing 3 straight
                    // through to showGoodsDialog.
                    GoodsListDialog mGoodsListDialog = new GoodsListDialog(this);
                    mGoodsListDialog.showGoodsDialog(3, video.getGoods());
                break;
            case R.id.swip_video_likes_layout:
                if (video != null) likeVideo(video.getId());
                break;
            //点击评论弹框消息区域
            case R.id.comment_number_layout:
                //判断用户是否登录
                if (TextUtils.isEmpty(AppApplication.getInstance().getUserId())) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    if (video != null) {
                        CommentListDialog commentListDialog = new CommentListDialog(this, getSupportFragmentManager(), video);
                        commentListDialog.showCommentDialog(5);
                    }
                }
                break;
        }
    }


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_swipe_video);
        closeButton = (ImageView) findViewById(R.id.iv_swipe_video_colse);
        closeButton.setOnClickListener(this);
        videoList = (RecyclerView) findViewById(R.id.recycler_video_list);
        MyLayoutManager layoutManager = new MyLayoutManager(this);
        layoutManager.setPageListener(this);
        videoList.setLayoutManager(layoutManager);

        adapter = new MyDouYinAdapter(this);
        // Callbacks from the page views; each one receives its own page's FeedItem rather than
        // relying on selectedPosition.
        adapter.setListener(new MyDouYinAdapter.OnVideoActionListener() {

            @Override
            public void onShopClick(FeedItem item) {
                GoodsListDialog mGoodsListDialog = new GoodsListDialog(SwipeVideoActivity.this);
                mGoodsListDialog.showGoodsDialog(3, item.getGoods());
            }

            @Override
            public void onCommentClick(FeedItem item) {
                //判断用户是否登录
                if (TextUtils.isEmpty(AppApplication.getInstance().getUserId())) {

                    Intent i = new Intent(SwipeVideoActivity.this, LoginActivity.class);
                    startActivity(i);

                } else {
                    if (item != null) {
                        CommentListDialog commentListDialog = new CommentListDialog(SwipeVideoActivity.this, getSupportFragmentManager(), item);
                        // Giving the dialog the selected page's comment label lets it update that
                        // count; the onClick path does not pass it.
                        commentListDialog.countLabel = commentNumberView;
                        commentListDialog.showCommentDialog(5);
                    }
                }
            }

            @Override
            public void onLikeClick(FeedItem item) {
                if (item != null) likeVideo(item.getId());
            }
        });
        // Looping and fill scaling apply to this initial instance, which onSelectPage releases
        // once a page player takes over.
        player = AliPlayerFactory.createAliPlayer(this);
        player.setLoop(true);
        player.setScaleMode(IPlayer.ScaleMode.SCALE_TO_FILL);
        videoList.setAdapter(adapter);

        // Fetches page 1; onSelectPage requests the later pages.
        loadVideoList();
	}
	


}
