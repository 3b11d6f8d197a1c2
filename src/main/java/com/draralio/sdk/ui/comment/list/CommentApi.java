package com.draralio.sdk.ui.comment.list;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import app.data.request.PlaylistResponse;
import app.data.request.RequestParams;
import app.net.ApiUrls;
import app.net.JsonCallback;
import app.net.request.RequestSender;
import app.session.SessionManager;

/**
 * The comment requests of the SDK's comment panel: the list of a video's comments by page, adding
 * a comment or a reply, deleting and liking one. A comment is a Playlist whose items are its
 * replies.
 */
public class CommentApi extends RequestSender {

    private static CommentApi instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized CommentApi getInstance() {
        if (instance == null) {
            instance = new CommentApi();
        }
        return instance;
    }

    public void list(String contentId, int page, JsonCallback<PlaylistResponse> cb) {
        // list, delete and like send signed query parameters, while add posts an unsigned JSON
        // body.
        Map<String, String> params = RequestParams.commonParams();
        params.put("id", contentId);
        params.put("page", String.valueOf(page));
        get(ApiUrls.getCoreUrl("/comment/list"), RequestParams.signParams(params), cb);
    }

    /** replyId is the id of the comment answered, or null for a new comment on the content. */
    public void add(String contentId, String replyId, String content, JsonCallback<PlaylistResponse> cb) {
        Map<String, String> body = new HashMap<>();
        body.put("id", contentId);
        body.put("reply_id", replyId);
        body.put("content", content);
        // user_hash carries the session's nickname.
        body.put("user_hash", SessionManager.getInstance().getNickname());
        postJson(ApiUrls.getCoreUrl("/comment/add"), new Gson().toJson(body), cb);
    }

    public void delete(String commentId, JsonCallback<String> cb) {
        // delete and like differ only in their path.
        send("/comment/delete", commentId, cb);
    }

    public void like(String commentId, JsonCallback<String> cb) {
        send("/comment/like", commentId, cb);
    }

    private void send(String path, String commentId, JsonCallback<String> cb) {
        Map<String, String> params = RequestParams.commonParams();
        params.put("id", commentId);
        params.put("user_hash", SessionManager.getInstance().getNickname());
        get(ApiUrls.getCoreUrl(path), RequestParams.signParams(params), cb);
    }
}
