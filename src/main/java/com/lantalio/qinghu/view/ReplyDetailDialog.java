/*
 * Shows a full-screen bottom dialog with one comment reply at the top and a paged, pull-to-refresh
 * list of the replies made to it, and lets the user like items and post a new reply over HTTP.
 * setReply must be called before show, because show reads the stored reply to fill the header and
 * binds the list that setReply stored. The refresh and load-more callbacks set the page field and
 * call loadReplies. Its callback either replaces or extends the replies list, then either rebinds
 * or notifies the adapter. sendStar and the like handlers share the action field, which decides
 * which views a successful like updates.
 */
package com.lantalio.qinghu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.AppApplication;
import com.lantalio.qinghu.adapter.ReplyListItemAdapter;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.FormHttpRequest;
import com.lantalio.qinghu.toolslibary.http.request.PostRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;

import app.request.CommentRequest2;
import app.dto.BaseResponse;
import app.dto.CommentListResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyDetailDialog implements View.OnClickListener, com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
    private Context context;
    private Activity activity;
    private Dialog dialog;
    private LayoutInflater inflater;
    FragmentManager fragmentManager;
    private TextView titleView;
    private ImageView closeView;
    private LinearLayout writeReplyLayout;
    private ImageView expressionView;
    private RelativeLayout likesLayout, shareLayout;
    private ImageView likesIconView;
    private TextView likesCountView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * List the adapter displays: first the reply's own list from setReply, then replaced when page
     * 0 loads and extended in place by each later page.
     */
    private List<CommentListResponse.CommentReply> replies;
    ReplyListItemAdapter replyAdapter;
    /**
     * Reply whose details are shown; show, sendReply and loadReplies all dereference it, so it
     * must be set first.
     */
    CommentListResponse.CommentReply reply;
    CommentDialog commentDialog;
    /**
     * Either "comment" for the header like or "reply" for a list row like; written just before
     * sendStar and read in its success callback to pick the views to update.
     */
    String action;
    /**
     * Zero-based page index sent to the server; 0 means a full refresh, anything higher means
     * load-more.
     */
    int page = 0;
    /**
     * Header star count, copied from the reply at click time and incremented on a successful like.
     */
    int likes = 0;
    /**
     * Star count of the list row last liked, copied from that row's reply before the request.
     */
    int replyStars = 0;
    /**
     * Set only after a successful header like; while true the header click sends no further
     * request.
     */
    boolean liked = false;
    /**
     * Views of the row last liked, captured in onLikeClick so the success callback can update that
     * row.
     */
    private TextView replyLikesView;
    private ImageView replyLikeIconView;

    /**
     * The context is cast to Activity here and again in show, so it must be an Activity or a
     * ClassCastException is thrown; the fragment manager is only used to show the comment input
     * dialog.
     */
    public ReplyDetailDialog(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.activity = (Activity) context;
        this.inflater = LayoutInflater.from(context);
        this.fragmentManager = fragmentManager;
    }

    /**
     * A new formatter is built per call, using the default locale and time zone, giving 24-hour
     * text such as year-month-day followed by hours:minutes:seconds.
     */
    public static String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Posts a JSON reply aimed at the current reply's id with an empty title and the given text.
     */
    private void sendReply(String content) {
        CommentRequest2 commentRequest = new CommentRequest2();
        commentRequest.setReplyToId(reply.getReply().getId());
        commentRequest.setTitle("");
        commentRequest.setContent(content);
        // This log runs before the user id is set, so the logged JSON does not include it.
        Log.i("发布回复", JsonEncoder.toJson(commentRequest));
        // An empty user id from the application falls back to "1".
        commentRequest.setUserId(TextUtils.isEmpty(AppApplication.getInstance().getUserId()) ? "1" : AppApplication.getInstance().getUserId());
        String url = "https://gate.app.example/services/qhcontent/api/replyForInfoStream";
        RequestBuilder requestBuilder = RequestFactory.post();
        requestBuilder.url(url);
        // The cast assumes RequestFactory.post() returns a PostRequest builder.
        PostRequest postRequest = (PostRequest) requestBuilder;
        postRequest.content(JsonEncoder.toJson(commentRequest));
        postRequest.build()
                .execute(new JsonCallback<CommentListResponse>(new ResponseParser()) {
                    @Override
                    public void onResponse(CommentListResponse response, int requestId) {
                        // On success the input dialog is closed and page reset; autoRefresh
                        // triggers onRefresh, which reloads page 0 and so shows the new reply.
                        commentDialog.dismiss();
                        page = 0;
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id, int status) {
                        Log.i("发布评论", "onError: " + e.getMessage());
                        // On failure only a toast is shown; the input dialog stays open.
                        Toast.makeText(context, "评论发布失败，请重试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds a like request whose id key depends on the type: "1" sends itemId, any other value
     * sends replayId. Both callers pass "2", so the id goes out as replayId; starType is always
     * "1".
     */
    private void sendStar(final String stype, final String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", stype);
        if (stype.equals("1")) {
            params.put("itemId", itemId);
        } else {
            params.put("replayId", itemId);
        }
        params.put("starType", "1");
        params.put("userId", !TextUtils.isEmpty(AppApplication.getInstance().getUserId()) ? AppApplication.getInstance().getUserId() : "1");
        String url = "https://gate.app.example/services/qhcontent/api/starForInfoStream";
        RequestBuilder requestBuilder = RequestFactory.post();
        requestBuilder.url(url);
        PostRequest postRequest = (PostRequest) requestBuilder;
        postRequest.content(JsonEncoder.toJson(params));
        postRequest.build()
                .execute(new JsonCallback<BaseResponse>(new ResponseParser()) {
                    @Override
                    public void onResponse(BaseResponse response, int requestId) {
                        // Only the status string "200" counts as success; any other status leaves
                        // all views unchanged.
                        if (response.getStatus().equals("200")) {
                            if (action.equals("comment")) {
                                // The displayed count is the server count copied at click plus
                                // one, e.g. a reply with 4 stars shows 5 and the icon switches to
                                // the liked image.
                                likes++;
                                likesCountView.setTextColor(context.getResources().getColor(R.color.ml_blue));
                                likesCountView.setText("" + likes);
                                likesIconView.setImageResource(R.drawable.like_already_img);
                                liked = true;
                            } else {
                                // Row likes do not set liked, so the same row can be liked again
                                // and each success adds one to the count copied at that click.
                                replyStars++;
                                replyLikesView.setTextColor(context.getResources().getColor(R.color.ml_blue));
                                replyLikesView.setText("" + replyStars);
                                replyLikeIconView.setImageResource(R.drawable.like_already_img);
                            }
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id, int status) {
                        // Failures are only logged; liked stays false, so the header like can be
                        // tried again.
                        Log.i("点赞", "onError: " + e.getMessage());
                    }
                });
    }

    /**
     * The input dialog is created once and reused; each submitted message goes to sendReply.
     */
    private void showCommentDialog() {
        if (commentDialog == null) {
            commentDialog = new CommentDialog(context, new CommentDialog.CommentListener() {
                @Override
                public void onCommentSubmitted(String message) {
                    sendReply(message);
                }
            });
        }
        commentDialog.show(fragmentManager, "");
    }

    /**
     * Requests one page of ten replies to the current reply as form parameters, using the current
     * page value.
     */
    private void loadReplies() {
        Map<String, String> params = new HashMap<>();
        params.put("replyToId", reply.getReply().getId() + "");
        params.put("page", page + "");
        params.put("pageSize", "10");
        Log.i("回复列表", params.toString());
        RequestBuilder requestBuilder = RequestFactory.form();
        requestBuilder.url("https://gate.app.example/services/qhcontent/api/queryReplyByReplyToId");
        FormHttpRequest formRequest = (FormHttpRequest) requestBuilder;
        formRequest.params(params);
        formRequest.build()
                .execute(new JsonCallback<CommentListResponse>(new ResponseParser()) {
                    @Override
                    public void onResponse(CommentListResponse response, int requestId) {
                        // A null or empty page changes neither the list nor the adapter, but the
                        // refresh or load-more indicator is still finished below.
                        if (response.getReplyList() != null && response.getReplyList().size() > 0) {
                            // Page 0 swaps in the new list object; later pages append to the
                            // existing one, which must therefore be non-null.
                            if (page == 0) {
                                replies = response.getReplyList();
                            } else {
                                replies.addAll(response.getReplyList());
                            }
                            // A fresh adapter is needed after page 0 because the old adapter still
                            // holds the previous list object; appended pages only need a notify.
                            if (page == 0 || replyAdapter == null) {
                                bindReplyList();
                            } else {
                                replyAdapter.notifyDataSetChanged();
                            }
                        }
                        // The indicator closed matches the request kind, taken from page, which is
                        // 0 only for refreshes.
                        if (page == 0) {
                            refreshLayout.finishRefresh(true);
                        } else {
                            refreshLayout.finishLoadMore(true);
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id, int status) {
                        Log.i("评论回复列表", "onError: " + e.getMessage());
                        // On error the matching indicator is finished as failed; page is left as
                        // it was.
                        if (page == 0) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * Creates a new adapter over the current replies list and replaces the one on the recycler
     * view, wiring row like clicks to sendStar.
     */
    private void bindReplyList() {
        replyAdapter = new ReplyListItemAdapter(context, replies, R.layout.item_video_details_comment, "reply");
        replyAdapter.setReplyListener(new ReplyListItemAdapter.ReplyClickListener() {
            @Override
            public void onReplyClick(CommentListResponse.CommentReply reply) {
            }

            @Override
            public void onLikeClick(CommentListResponse.CommentReply reply, ImageView likeIconView, TextView likesView) {
                // The row's views and star count are stored in fields before the request so the
                // success callback updates that exact row.
                action = "reply";
                replyLikeIconView = likeIconView;
                replyLikesView = likesView;
                // Here reply is the clicked row's reply, not the dialog's reply field.
                replyStars = reply.getReply().getStarCount();
                //喜欢
                sendStar("2", reply.getReply().getId());
            }
        });
        recyclerView.setAdapter(replyAdapter);
    }

    /**
     * Does nothing before show or once the dialog is no longer showing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // page is advanced before the request, so the first load-more asks for page 1.
        page++;
        loadReplies();
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Resetting to 0 makes loadReplies replace the list and rebind the adapter.
        page = 0;
        loadReplies();
    }

    /**
     * Takes the reply's own reply list as the initial content, so the list can show before any
     * request.
     */
    public void setReply(CommentListResponse.CommentReply reply) {
        this.reply = reply;
        this.replies = reply.getReplyList();
    }

    /**
     * Builds a new Dialog on each call, inflates the layout, fills the header from the stored
     * reply, wires the click and refresh listeners, binds the initial list and sizes the window.
     */
    public void show() {
        dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        View dialogView = inflater.inflate(R.layout.dialog_replay_details, null);
        titleView = dialogView.findViewById(R.id.tv_dialog_title);
        titleView.setText("回复详情");
        closeView = dialogView.findViewById(R.id.iv_dialog_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ImageView headPortraitView = dialogView.findViewById(R.id.iv_comment_head_portrait);
        TextView commentAuthorView = dialogView.findViewById(R.id.item_tv_comment_author);
        commentAuthorView.setText(reply.getReply().getReplyUserNickName());
        LinearLayout likeLayout = dialogView.findViewById(R.id.ll_item_likes_number);
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header count is re-read from the reply on every click, so a failed or
                // repeated attempt starts from the server value.
                action = "comment";
                likes = reply.getReply().getStarCount();
                if (!liked) {
                    sendStar("2", reply.getReply().getId());
                }
            }
        });
        likesCountView = dialogView.findViewById(R.id.tv_comment_likes_number);
        // Initial count comes straight from the reply; it changes only after a successful header
        // like.
        likesCountView.setText("" + reply.getReply().getStarCount());
        likesIconView = dialogView.findViewById(R.id.iv_comment_likes);
        TextView lastReplyTime = dialogView.findViewById(R.id.tv_last_reply_time);
        lastReplyTime.setText(formatDate(reply.getReply().getCreateData()));
        TextView commentContentView = dialogView.findViewById(R.id.item_tv_comment_content);
        commentContentView.setText(reply.getReply().getContent());
        TextView replyView = dialogView.findViewById(R.id.tv_replay);
        replyView.setText("回复");
        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
            }
        });
        LinearLayout replyLayout = dialogView.findViewById(R.id.ll_reply);
        // The embedded reply section of this layout is hidden in this dialog.
        replyLayout.setVisibility(View.GONE);
        refreshLayout = dialogView.findViewById(R.id.dialog_refresh_layout);
        // This object receives both refresh and load-more events, which drive loadReplies through
        // page.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = dialogView.findViewById(R.id.recycler_view_dialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        SpacesItemDecoration decoration = new SpacesItemDecoration(15, 1);
        recyclerView.addItemDecoration(decoration);
        // Shows the list stored by setReply immediately, before any network load.
        bindReplyList();
        expressionView = dialogView.findViewById(R.id.iv_expression);
        expressionView.setOnClickListener(this);
        writeReplyLayout = dialogView.findViewById(R.id.ll_write_reply);
        writeReplyLayout.setOnClickListener(this);
        likesLayout = dialogView.findViewById(R.id.rl_dialog_likes);
        likesLayout.setOnClickListener(this);
        shareLayout = dialogView.findViewById(R.id.rl_dialog_share);
        shareLayout.setOnClickListener(this);
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 is MATCH_PARENT, so the window fills the screen width and height.
        attributes.height = -1;
        attributes.width = -1;
        window.setAttributes(attributes);
        // Anchoring at the bottom with this animation makes the dialog slide up from below.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.showdialog_bottom_to_top);
        dialog.show();
    }

    /**
     * Routes shared clicks by view id: the close id dismisses the dialog and the write-reply area
     * opens the comment input dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dialog_close:
                dismiss();
                break;
            case R.id.ll_write_reply:
                showCommentDialog();
                break;
        }
    }
}
