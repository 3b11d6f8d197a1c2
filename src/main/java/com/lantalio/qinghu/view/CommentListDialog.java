/*
 * Shows a bottom dialog listing the comments of one feed item and lets the user post new ones.
 * showCommentDialog inflates the layout, binds commentCountView and commentListView, and calls
 * loadComments, which fetches one page of replies and swaps in a new adapter when the page is not
 * empty. The release button creates a CommentDialog on first tap, and its submit callback calls
 * postComment. A successful post closes the editor, reloads the list and raises the count kept as
 * a tag on commentCountView, mirroring it onto countLabel. showCommentDialog must run before
 * either request callback fires, because both use the views it assigns.
 */
package com.lantalio.qinghu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.AppApplication;
import com.lantalio.qinghu.adapter.media.VideoCommentAdapter;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.FormHttpRequest;
import com.lantalio.qinghu.toolslibary.http.request.PostRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;
import com.lantalio.qinghu.util.KeyboardHeightProvider;

import app.request.CommentRequest2;

import app.dto.CommentItem;
import app.dto.CommentListResponse;
import app.dto.FeedItem;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListDialog {

    private Context context;
    Dialog dialog;
    private ListView commentListView;
    VideoCommentAdapter commentAdapter;
    /**
     * commentCountView holds the count twice, as display text and as an Integer tag; postComment
     * increments from the tag, not from the text.
     */
    TextView releaseButton, commentCountView;
    LayoutInflater inflater;
    /**
     * Set by the caller if wanted; when non-null it gets the same count, as text and tag, after
     * each successful post.
     */
    public TextView countLabel;
    FragmentManager fragmentManager;
    CommentDialog commentDialog;
    /**
     * Set on every release-button tap and cleared when the keyboard hides; it decides whether the
     * keyboard listener dismisses the editor.
     */
    boolean commentDialogOpen;
    private FeedItem itemInfo;
    /**
     * Sent as the page parameter of every list request; it starts at 1.
     */
    private int page = 1;

    public CommentListDialog(Context context, FragmentManager fragmentManager, FeedItem item) {
        this.itemInfo = item;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.fragmentManager = fragmentManager;
    }

    /**
     * Requests one page of 10 replies for itemId and unwraps each CommentReply into its
     * CommentItem. Each response builds a new adapter, so the list shows only the latest page
     * rather than appending. Errors are only logged.
     */
    private void loadComments(String itemId) {
        Log.i("infoItemId", itemId);
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("page", page + "");
        params.put("pageSize", "10");
        RequestBuilder builder = RequestFactory.form();

        builder.url("https://api.backend.example/services/content/api/queryReplyByItemId");

        // Relies on RequestFactory.form() returning a FormHttpRequest; params() is only reachable
        // through that cast.
        FormHttpRequest request = (FormHttpRequest) builder;
        request.params(params);
        request.build().execute(new JsonCallback<CommentListResponse>(new ResponseParser()) {
            @Override
            public void onResponse(CommentListResponse result, int id) {
                // A null or empty reply list leaves the current adapter and rows untouched.
                if (result.getReplyList() != null && result.getReplyList().size() > 0) {
                    List<CommentItem> tempList = new ArrayList<>();
                    for (CommentListResponse.CommentReply item : result.getReplyList()) {
                        tempList.add(item.getReply());
                    }
                    commentAdapter = new VideoCommentAdapter(context, tempList);
                    commentListView.setAdapter(commentAdapter);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id, int statusCode) {
                Log.i("评论列表", "onError: " + e.getMessage());
            }
        });
    }

    /**
     * Sends the comment as a JSON body with an empty title and the current user id from
     * AppApplication.
     */
    private void postComment(String comment, String itemId) {
        CommentRequest2 reqData = new CommentRequest2();
        reqData.setItemId(itemId);
        reqData.setTitle("");
        reqData.setContent(comment);
        reqData.setUserId(AppApplication.getInstance().getUserId());
        RequestBuilder builder = RequestFactory.post();
        builder.url("https://api.backend.example/services/content/api/replyForInfoStream");
        PostRequest request = (PostRequest) builder;
        request.content(JsonEncoder.toJson(reqData));
        request.build().execute(new JsonCallback<CommentListResponse>(new ResponseParser()) {
            @Override
            public void onResponse(CommentListResponse result, int id) {
                // commentDialog is non-null here because postComment is only called from that
                // editor's submit callback.
                commentDialog.dismiss();
                page = 0;
                loadComments(itemId);
                // The count changes only if showCommentDialog already stored a tag. For example,
                // tag 12 becomes 13, the text reads "总评论数13" and countLabel shows "13".
                if (commentCountView.getTag() != null) {
                    final int newCount = (int) (commentCountView.getTag()) + 1;
                    commentCountView.setTag(newCount);
                    commentCountView.setText("总评论数" + newCount);
                    if (countLabel != null) {
                        countLabel.setTag(newCount);
                        countLabel.setText(newCount + "");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id, int statusCode) {
                Log.i("发布评论", "onError: " + e.getMessage());
                // On failure the editor stays open with its text, so the user can resend.
                Toast.makeText(context, "评论发布失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示评论，num 不小于 5 时弹窗高度取屏幕高度的 80%
     */
    public void showCommentDialog(int num) {
        // Each call registers a new keyboard listener on the activity. When the keyboard hides, it
        // closes the editor only if a tap had marked it open.
        new KeyboardHeightProvider((Activity)
                context).setKeyboardStateListener(new KeyboardHeightProvider.KeyboardStateListener() {
            @Override
            public void onVisibilityChanged(boolean isKeyboardOpen, int keyborardHeight) {
                // 键盘收起时关闭编辑评论对话框
                if (!isKeyboardOpen) {
                    if (commentDialogOpen) {
                        commentDialog.dismiss();
                    }
                    commentDialogOpen = false;
                }
            }
        });

        // A new Dialog is built on every call; the field keeps only the latest one.
        dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        View contentView = inflater.inflate(R.layout.dialog_swipe_video_comment, null);
        commentCountView = (TextView) contentView.findViewById(R.id.tv_dialog_comment_count);
        commentListView = (ListView) contentView.findViewById(R.id.comment_list_view);
        // The request starts before the dialog is shown; its callback fills commentListView, which
        // is assigned just above.
        loadComments(itemInfo.getId());
        //编辑评论对话框
        releaseButton = (TextView) contentView.findViewById(R.id.tv_dialog_comment_release);
        releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor is created on the first tap and shown again on later taps unless it is
                // already showing.
                if (commentDialog == null) {
                    commentDialog = new CommentDialog(context, new CommentDialog.CommentListener() {
                        @Override
                        public void onCommentSubmitted(String comment) {
                            postComment(comment, itemInfo.getId());
                        }
                    });
                }
                // isAdded stops a second show of the same fragment when the button is tapped again
                // while the editor is up.
                if (!commentDialog.isAdded()) {
                    commentDialog.show(fragmentManager, "");
                }
                commentDialogOpen = true;
            }
        });
        // set content
        dialog.setContentView(contentView);
        // set height or width
        Window dialogWindow = dialog.getWindow();
        // context must be an Activity for this cast and for KeyboardHeightProvider.
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();

        // With num 5 on a 2000px-tall display the height is 1600px; with num 4 the window wraps
        // its content.
        params.height = num >= 5 ? (int) ((double) size.y * 0.8) : WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.showdialog_bottom_to_top);
        commentCountView.setText("总评论数" + itemInfo.getReplyCount());
        // This tag is the Integer that postComment casts and increments after a successful post.
        commentCountView.setTag(itemInfo.getReplyCount());
        dialog.show();
    }
}
