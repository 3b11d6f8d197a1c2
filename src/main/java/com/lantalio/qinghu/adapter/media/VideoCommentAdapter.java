/*
 * Fills rows for an AdapterView from a list of CommentItem. getView inflates the comment layout
 * once per new row and caches its child views in a holder stored as the view's tag. On every call
 * it writes the author nickname, like count, content and formatted creation time for that
 * position. The list is held by reference, so later changes to it show on the next refresh.
 */
package com.lantalio.qinghu.adapter.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.util.DateFormatter;

import app.dto.CommentItem;

import java.util.Date;
import java.util.List;

/**
 * 短视频列表评论适配器
 */
public class VideoCommentAdapter extends BaseAdapter {
    /**
     * Must be non-null: getCount and getView use it directly.
     */
    private List<CommentItem> comments;
    private Context context;

    public VideoCommentAdapter(Context context, List<CommentItem> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return this.comments.size();
    }

    @Override
    public Object getItem(int i) {
        return this.comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the row id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CommentItem item = comments.get(position);
        CommentViewHolder2 tag;
        // A null view means no recycled row is available. Otherwise the holder is read back from
        // the tag, skipping findViewById on reuse.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_swipe_video_comment, null);
            tag = new CommentViewHolder2();
            view.setTag(tag);
            initView(view, tag);
        } else {
            tag = (CommentViewHolder2) view.getTag();
        }
        initData(tag,item);
        return view;
    }

    private void initData(CommentViewHolder2 tag, CommentItem item) {

        tag.authorText.setText(item.getReplyUserNickName());
        tag.likesText.setText(""+item.getStarCount());
        tag.contentText.setText(item.getContent());
        Date date = item.getCreateData();
        // The creation date goes straight to DateFormatter for display.
        tag.timeText.setText(DateFormatter.format(date));
    }


    private void initView(View view, CommentViewHolder2 tag) {
        tag.authorText = view.findViewById(R.id.item_tv_dialog_comment_author);
        tag.timeText = view.findViewById(R.id.item_tv_dialog_comment_time);
        tag.contentText = view.findViewById(R.id.item_tv_dialog_comment_content);
        tag.likesText = view.findViewById(R.id.tv_dialog_comment_likes_number);
        tag.avatar = view.findViewById(R.id.iv_comment_dialog_head_portrait);
    }

    /**
     * Holds the looked-up child views of one row so reuse skips the lookups.
     */
    class CommentViewHolder2 {
        TextView authorText;//昵称
        TextView timeText;//时间
        TextView contentText;
        TextView likesText;//点赞
        ImageView avatar;//头像
    }
}
