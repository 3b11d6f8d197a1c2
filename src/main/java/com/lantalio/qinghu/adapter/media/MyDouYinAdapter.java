/*
 * Feeds a vertical short-video RecyclerView. Each bound row gets a fresh AliPlayer wired to the
 * row's SurfaceView, plus its cover image, author and count text, a flipping strip of up to ten
 * comments fetched over HTTP, and a follow button whose state is checked and toggled with form
 * POST requests. Clicks on the comment area, likes and goods count go to an optional
 * OnVideoActionListener. Each player's state listener adds its watched seconds to the static
 * playSeconds counter. Items arrive only through appendVideos, and getItem returns null for
 * positions outside the list.
 */
package com.lantalio.qinghu.adapter.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.AppApplication;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.request.FormHttpRequest;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;

import app.dto.AuthorFavourResponse;
import app.dto.BaseResponse;
import app.dto.CommentListResponse;
import app.dto.FeedItem;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MyDouYinAdapter extends RecyclerView.Adapter<MyDouYinAdapter.DouYinViewHolder> {

    /**
     * Written by both onBindViewHolder and getItemViewType, so it holds whichever position was
     * most recently bound or queried.
     */
    public int currentPosition;
    private List<FeedItem> videoList  = new ArrayList<>();
    private Context context;

    /**
     * May stay null; every click handler checks it before calling, so clicks with no listener do
     * nothing.
     */
    public OnVideoActionListener listener;
    /**
     * Static, so it is one total shared by every adapter instance and every player. AtomicInteger
     * keeps the additions consistent if state callbacks arrive on different threads.
     */
    public static AtomicInteger playSeconds=new AtomicInteger(0);//总播放时间
    public void setListener(OnVideoActionListener listener) {
        this.listener = listener;
    }

    public MyDouYinAdapter(Context context){
        this.context = context;
    }


    @Override
    public void onBindViewHolder(@NonNull DouYinViewHolder holder, int position) {

        currentPosition = position;
        FeedItem video = videoList.get(position);
        holder.playButton.setTag(position);
        // Glide ties the load to the item view's lifecycle. A null cover URL passes null to load
        // instead of parsing it.
        com.bumptech.glide.Glide.with(holder.itemView)
                .load(video.getCoverUrls() != null ? Uri.parse(video.getCoverUrls()) : null)
                .into(holder.coverImage);

        // A recycled holder still owns the player from its previous row. That player is stopped
        // and released before a new one is created, so each holder keeps at most one live player.
        if (holder.player != null) {
            holder.player.stop();
            holder.player.release();
        }
        AliPlayer aliPlayer = com.aliyun.player.AliPlayerFactory.createAliPlayer(context);
        holder.player = aliPlayer;
        // The player is also stored as the root view's tag, so code that has only the item view
        // can still reach it.
        holder.rootView.setTag(aliPlayer);

        // When a clip ends, the play button reappears; tapping it seeks to 0 and starts again.
        aliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                holder.playButton.setVisibility(View.VISIBLE);
            }
        });
        //获取SurfaceView的Holder
        if (holder.surfaceCallback != null) {
            // Detaches the callback bound to the previously released player, so surface events
            // reach only the new one.
            holder.videoView.getHolder().removeCallback(holder.surfaceCallback);
        }
        holder.surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {

                //设置SurfaceView到播放器中
                aliPlayer.setDisplay(surfaceHolder);
            }
            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                //将视频画面大小改变事件传递给播放器
                aliPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                //设置为null以释放资源
                aliPlayer.setDisplay(null);
            }
        };
        holder.videoView.getHolder().addCallback(holder.surfaceCallback);
        // surfaceCreated fires only when a surface comes into being. If the recycled row's surface
        // already exists and is valid, the display is set here; otherwise the callback sets it
        // later.
        if (holder.videoView.getHolder().getSurface() != null
                && holder.videoView.getHolder().getSurface().isValid()) {
            aliPlayer.setDisplay(holder.videoView.getHolder());
        }

        // Measures wall-clock time between STARTED and the next PAUSED, COMPLETION or STOPPED. For
        // example, started at 10,000 ms and paused at 14,500 ms gives (14,500 − 10,000)/1000 = 4
        // seconds after integer truncation.
        aliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            private long playStartTime;

            @Override
            public void onStateChanged(int newState) {
                if(newState==IPlayer.STATE_STARTED){
                    playStartTime = System.currentTimeMillis();
                }else if(newState==IPlayer.STATE_PAUSED||newState==IPlayer.STATE_COMPLETION||newState==IPlayer.STATE_STOPPED){
                    // A zero start time means no STARTED since the last accounting, as with
                    // STOPPED right after COMPLETION. Returning here keeps the same interval from
                    // being added twice.
                    if(playStartTime == 0)
                        return;
                    int playedSeconds = (int) ((System.currentTimeMillis()-playStartTime)/1000);
                    // getDuration is in milliseconds, so both sides are compared in seconds. On a
                    // 3,000 ms clip, a measured 5 seconds is cut to 3.
                    if(playedSeconds>(aliPlayer.getDuration()/1000))
                        playedSeconds = (int) (aliPlayer.getDuration()/1000);
                    // Resetting the start time arms the zero-check above for the next stop-type
                    // state.
                    playStartTime =0;
                    playSeconds.addAndGet(playedSeconds);
                    Log.d("VideoSwipeTime", "onStateChanged: "+ playSeconds);
                }

            }
        });

        FeedItem videoItem=videoList.get(position);
        String sourceUrl = videoItem.getResourceUrls();
        // Rows with no resource URL get a player with no data source and no prepare call.
        if(sourceUrl !=null){
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(sourceUrl);
            aliPlayer.setDataSource(urlSource);
            // Only prepares the stream; playback is not started here.
            aliPlayer.prepare();
        }

        //点击评论
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onCommentClick(videoList.get(position));
                }
            }
        });

        // Passes the FeedItem captured at bind time, not a fresh lookup.
        holder.shopNumber.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onShopClick(videoItem);
                }
            }
        });

        //点性点赞
        holder.likesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onLikeClick(videoList.get(position));
                }
            }
        });

        //短视频信息滚动按钮
        bindVideoInfo(videoItem, holder.authorName,
                holder.commentNumber, holder.likesNumber, holder.commentFlipper);

        // Asks the server for the follow state first; the label it sets is what the click handler
        // below branches on.
        updateFollowState(videoItem.getAuthorId(),holder.followButton);
        //关注
        holder.followButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The button's current label picks the action: the unfollowed label sends a follow
                // request, any other text sends a cancel. Each request changes the label only
                // after a successful reply.
                if("关注".equals(((TextView)v).getText())){
                    follow(videoItem.getAuthorId(),holder.followButton);
                }else{
                    cancelFollow(videoItem.getAuthorId(),holder.followButton);
                }
            }
        });

        // Shows the number of goods, so getGoods must not return null.
        holder.shopNumber.setText(""+videoItem.getGoods().size());
    }

    /**
     * Sets the author and count text at once, then requests page 1 with pageSize 10 of the item's
     * replies. On success, up to ten reply contents go to showComments. On error the call only
     * logs, so the flipper is left untouched.
     */
    private void bindVideoInfo(FeedItem video, TextView authorName, TextView commentNumber, TextView likesNumber, ViewFlipper commentFlipper) {

        authorName.setText(video.getAuthorName());
        commentNumber.setText(""+video.getReplyCount());
        likesNumber.setText(""+video.getStarCount());

        Map<String,String> param = new HashMap<>();
        param.put("itemId",""+video.getId());
        param.put("page","1");
        param.put("pageSize","10");
        RequestBuilder requestBuilder = RequestFactory.post();
        requestBuilder.url("https://gate.example/services/content/api/queryReplyByItemId");
        // The cast relies on RequestFactory.post() returning a FormHttpRequest; any other builder
        // type throws ClassCastException here.
        FormHttpRequest formHttpRequest = (FormHttpRequest) requestBuilder;
        formHttpRequest.params(param);
        formHttpRequest.build().execute(new JsonCallback<CommentListResponse>(new ResponseParser()) {
            @Override
            public void onResponse(CommentListResponse info, int id) {
                // Also stops at ten entries, even if the server sends more than the requested page
                // size.
                List<String> list = new ArrayList<>(10);
                if (info.getReplyList() != null) {
                    for (CommentListResponse.CommentReply commentReply : info.getReplyList()) {
                        list.add(commentReply.getReply().getContent());
                        if(list.size()>=10)
                            break;
                    }
                }
                showComments(list, commentFlipper);
            }

            @Override
            public void onError(Call call, Exception e, int id, int requestId) {
                Log.i("评论列表", "onError: "+e.getMessage());
            }
        });
    }

    /**
     * Clears the flipper and inflates one text row per comment. With zero or one comment it stays
     * static, and flipping starts only when there are at least two.
     */
    private void showComments(List<String> comments, ViewFlipper viewFlipper) {
        viewFlipper.removeAllViews();
        for (int i = 0; i < comments.size() ; i++) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.viewflipper_item_layout, null);
            TextView viewById = inflate.findViewById(R.id.viewflipper_item_tv);
            viewById.setText(comments.get(i));
            viewFlipper.addView(inflate);
        }
        if(comments.size()>1){
            viewFlipper.startFlipping();
        }
    }

    /**
     * Sends the author id with the app's user id, falling back to "1" when that id is empty. Only
     * a reply with a non-null favour DTO switches the label back to the red unfollowed style.
     */
    private void cancelFollow(String authorId, TextView textView) {
        Map<String,String> param  = new HashMap<>();
        param.put("authorId", authorId);
        param.put("userId", TextUtils.isEmpty(AppApplication.getInstance().getUserId())
                ?"1":AppApplication.getInstance().getUserId());
        RequestBuilder requestBuilder = RequestFactory.post();
        requestBuilder.url("https://gate.example/services/content/api/cancelAuthorFavourData");
        FormHttpRequest formHttpRequest = (FormHttpRequest) requestBuilder;
        formHttpRequest.params(param);
        formHttpRequest.build().execute(new JsonCallback<AuthorFavourResponse>(new ResponseParser()) {
            @Override
            public void onResponse(AuthorFavourResponse info, int id) {
                if(info.getAuthorFavourDataDTO()!=null){
                    Drawable drawable = context.getResources().getDrawable(R.drawable.red_round_bg2);
                    int t_color = context.getResources().getColor(R.color.white);
                    // Bounds are set to the drawable's minimum size before it becomes the
                    // background.
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    textView.setBackground(drawable);
                    textView.setTextColor(t_color);
                    textView.setText("关注");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id, int requestId) {
                Log.i("取消关注", "onError: "+e.getMessage());
            }
        });
    }

    /**
     * Mirrors cancelFollow against the save endpoint. A reply with a non-null favour DTO switches
     * the label to the grey followed style.
     */
    private void follow(String authorId, TextView textView) {
        Map<String,String> param  = new HashMap<>();
        param.put("authorId", authorId);
        param.put("userId", TextUtils.isEmpty(AppApplication.getInstance().getUserId())
                ?"1":AppApplication.getInstance().getUserId());
        RequestBuilder requestBuilder = RequestFactory.post();
        requestBuilder.url("https://gate.example/services/content/api/saveAuthorFavourData");
        FormHttpRequest formHttpRequest = (FormHttpRequest) requestBuilder;
        formHttpRequest.params(param);
        formHttpRequest.build().execute(new JsonCallback<AuthorFavourResponse>(new ResponseParser()) {
            @Override
            public void onResponse(AuthorFavourResponse info, int id) {
                if(info.getAuthorFavourDataDTO()!=null){
                    Drawable drawable = context.getResources().getDrawable(R.drawable.gray_line_radius);
                    int t_color = context.getResources().getColor(R.color.s99);
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    textView.setBackground(drawable);
                    textView.setTextColor(t_color);
                    textView.setText("已关注");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id, int requestId) {
                Log.i("关注", "onError: "+e.getMessage());
            }
        });
    }

    /**
     * Returns early without a request when authorId is null, leaving the label as it was.
     * Otherwise a status of exactly "200" shows the grey followed style. Any other status,
     * including an empty one, shows the red unfollowed label. On error the call only logs.
     */
    public void updateFollowState(String authorId, TextView textView) {
        if(authorId==null)
            return;
        Map<String,String> param  = new HashMap<>();

        param.put("userId", TextUtils.isEmpty(AppApplication.getInstance().getUserId())
                ?"1":AppApplication.getInstance().getUserId());
        param.put("authorId",authorId);
        Log.i("Follow", "参数---"+com.lantalio.qinghu.toolslibary.http.util.JsonEncoder.toJson(param));
        RequestBuilder requestBuilder = RequestFactory.post();
        requestBuilder.url("https://gate.example/services/content/api/checkAuthorFavourData");
        FormHttpRequest formHttpRequest = (FormHttpRequest) requestBuilder;
        formHttpRequest.params(param);
        formHttpRequest.build().execute(new JsonCallback<BaseResponse>(new ResponseParser()) {
            @Override
            public void onResponse(BaseResponse info, int id) {
                Log.i("Follow", "是否关注---"+info.getStatus());
                int t_color;
                Drawable drawable;
                String string;

                if(!TextUtils.isEmpty(info.getStatus()) && info.getStatus().equals("200")){
                    drawable = context.getResources().getDrawable(R.drawable.gray_line_radius);
                    t_color = context.getResources().getColor(R.color.s99);
                    string = "已关注";
                }else{
                    drawable = context.getResources().getDrawable(R.drawable.red_round_bg2);
                    t_color = context.getResources().getColor(R.color.white);
                    string = "关注";
                }
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                textView.setBackground(drawable);
                textView.setTextColor(t_color);
                textView.setText(string);
            }

            @Override
            public void onError(Call call, Exception e, int id, int requestId) {
                Log.i("Follow","是否关注onError: "+e.getMessage());
            }
        });
    }

    /**
     * Returns null instead of throwing for an index below 0 or at or beyond the list size.
     */
    public FeedItem getItem(int index){
        if(index>=0 && index<videoList.size()){
            return videoList.get(index);
        }
        return null;
    }

    /**
     * Appends to the end of the list; getItemCount reflects the new size on its next call.
     */
    public void appendVideos(List<FeedItem> videoList2) {
        videoList.addAll(videoList2);
    }

    /**
     * Caches the row's views plus the row's current player and surface callback, which
     * onBindViewHolder swaps out on each rebind.
     */
    class DouYinViewHolder extends RecyclerView.ViewHolder {

        public AliPlayer player;
        private SurfaceHolder.Callback surfaceCallback;
        private View rootView;
        private ImageView playButton;
        private ImageView coverImage;
        private SurfaceView videoView;
        private TextView likesNumber;
        private TextView commentNumber;
        private TextView authorName;
        private TextView followButton;
        private ViewFlipper commentFlipper;
        TextView shopNumber;
        RelativeLayout likesLayout;
        LinearLayout commentLayout;

        public DouYinViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            playButton = itemView.findViewById(R.id.img_play);
            coverImage = itemView.findViewById(R.id.iv_background);
            videoView = itemView.findViewById(R.id.sv_item_video_view);
            likesNumber = itemView.findViewById(R.id.tv_swip_video_likes_number);
            commentNumber = itemView.findViewById(R.id.tv_comment_number);
            authorName = itemView.findViewById(R.id.tv_author_name);
            followButton = itemView.findViewById(R.id.tv_swipe_video_follow);
            commentFlipper = itemView.findViewById(R.id.view_flipper);
            // Uses whatever player the holder owns at tap time, which is assigned during binding.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    player.seekTo(0);
                    player.start();
                    playButton.setVisibility(View.GONE);
                }
            });
            commentLayout = itemView.findViewById(R.id.comment_number_layout);
            shopNumber = itemView.findViewById(R.id.tv_shop_number);
            likesLayout = itemView.findViewById(R.id.swip_video_likes_layout);
        }
    }
    @androidx.annotation.NonNull
    @Override
    public DouYinViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        // Passes the parent with attachToRoot false, so the parent's layout params apply but
        // RecyclerView does the attaching.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_douyin, parent, false);
        return new DouYinViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return this.videoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Records the queried position as a side effect and returns the default single view type.
        currentPosition = position;
        return super.getItemViewType(position);
    }

    /**
     * Callbacks for taps on the comment area, like area and goods count, each given the row's
     * FeedItem.
     */
    public interface OnVideoActionListener{
        void onCommentClick(FeedItem video);
        void onLikeClick(FeedItem video);
        void onShopClick(FeedItem video);
    }
}
