/*
 * Binds comment replies into a list built on the project's BaseAdapter, which receives the item
 * list and row layout id from the constructor. onBindViewHolder reads each CommentReply, fills in
 * the nickname, content, like count and creation time, and wires the like and reply buttons to the
 * ReplyClickListener registered through setReplyListener. When listType is "comment", up to two
 * nested replies are drawn inline below the reply with the author nick coloured; for any other
 * list type the inline area is hidden.
 */
package com.lantalio.qinghu.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.adapter.BaseAdapter;
import com.lantalio.qinghu.toolslibary.adapter.BaseViewHolder;

import app.dto.CommentListResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReplyListItemAdapter extends BaseAdapter {

    /**
     * Stays null until setReplyListener is called. The click handlers read this field when they
     * fire, not when the row is bound, so a listener set after binding still receives clicks.
     */
    private ReplyClickListener replyListener;
    private Context context;

    /**
     * Compared with "comment" in onBindViewHolder to decide whether nested replies show inline; it
     * must be non-null because equals is called on it.
     */
    private String listType;

    public ReplyListItemAdapter(Context context,
                                List<?> items,
                                int itemDesId,
                                String listType) {
        super(context, items, itemDesId);
        this.context = context;
        this.listType = listType;
    }

    /**
     * Pattern "HH" is the 24-hour clock, so 13:05 and 01:05 print differently.
     * A new formatter is built per call because SimpleDateFormat keeps mutable state.
     */
    public static String formatDate(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Inflates one inline reply row, appends it to replyLayout and shows "nick：content" with only
     * the nick coloured blue. For nick "ab" and content "ok" the text is "ab：ok", and the span
     * covers indices 0 to 2, leaving the full-width colon and the content uncoloured. An empty or
     * null nick gets no span, and a null nick is still printed as "null" because string
     * concatenation converts it.
     */
    private void addReplyView(LinearLayout replyLayout, String nick, String replyContent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_reply,null);
        TextView replyTextView = v.findViewById(R.id.tv_item_reply_content);

        SpannableStringBuilder sb = new SpannableStringBuilder(nick + "：" + replyContent);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.ml_blue1));

        if (!TextUtils.isEmpty(nick)) {
            sb.setSpan(blueSpan, 0, nick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        replyTextView.setText(sb);
        replyLayout.addView(v);
    }

    @Override
    public void convert(Context context, BaseViewHolder holder, Object object) {
    }

    public void setReplyListener(ReplyClickListener listener) {
        this.replyListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        // Each item is cast to CommentReply, so the list passed to the constructor must hold only
        // that type or binding throws ClassCastException.
        final CommentListResponse.CommentReply reply = (CommentListResponse.CommentReply)getItems().get(position);
        ImageView headImageView = (ImageView)holder.getView(R.id.iv_comment_head_portrait);
        TextView nickView = (TextView)holder.getView(R.id.item_tv_comment_author);

        LinearLayout likesButton = (LinearLayout)holder.getView(R.id.ll_item_likes_number);
        // The like callback receives this holder's like icon and count views along with the reply,
        // so the listener can change them in place without a rebind.
        likesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyListener != null) {
                    replyListener.onLikeClick(reply, (ImageView) holder.getView(R.id.iv_comment_likes),
                            (TextView)holder.getView(R.id.tv_comment_likes_number));
                }
            }
        });

        TextView likesNumberView = (TextView)holder.getView(R.id.tv_comment_likes_number);
        // Concatenating with an empty string turns the star count into its decimal text, so a
        // count of 12 shows as "12".
        likesNumberView.setText("" + reply.getReply().getStarCount());

        TextView lastReplyTimeView = (TextView)holder.getView(R.id.tv_last_reply_time);
        TextView replyContentView = (TextView)holder.getView(R.id.item_tv_comment_content);

        TextView replyView = (TextView) holder.getView(R.id.tv_replay);
        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyListener != null) {
                    replyListener.onReplyClick(reply);
                }
            }
        });
        nickView.setText(reply.getReply().getReplyUserNickName());
        replyContentView.setText(reply.getReply().getContent());
        lastReplyTimeView.setText(formatDate(reply.getReply().getCreateData()));

        // Inline rows are appended with addView, so the layout is cleared first to drop rows
        // left from an earlier bind of a recycled holder.
        LinearLayout replyLayout = (LinearLayout)holder.getView(R.id.ll_reply);
        replyLayout.removeAllViews();
        List<CommentListResponse.CommentReply> subReplyList = reply.getReplyList();
        if (listType.equals("comment")) {
            if (subReplyList != null && subReplyList.size() > 0) {
                // The button shows the reply count stored on the reply record, not the number of
                // rows drawn: a count of 5 gives "5回复", while at most two rows appear below it.
                String replyButtonStr = reply.getReply().getReplyCount() + "回复";
                replyView.setText(replyButtonStr);

                replyLayout.setVisibility(View.VISIBLE);

                // only the first two sub-replies are shown inline
                for (int i = 0; i < subReplyList.size(); i++) {
                    CommentListResponse.CommentReply reply1 = subReplyList.get(i);
                    if ( i <= 1) {
                        addReplyView(replyLayout, reply1.getReply().getReplyUserNickName(), reply1.getReply().getContent());
                    }
                }
            } else {
                // With no sub-replies the button reads a plain "回复", and GONE removes the inline
                // area from the layout so it takes no space.
                replyView.setText("回复");
                replyLayout.setVisibility(View.GONE);
            }
        } else {
            // Lists of any type other than "comment" log each bound reply's content under the tag
            // dialog_reply and never show inline rows.
            Log.i("dialog_reply", reply.getReply().getContent());

            replyView.setText("回复");
            replyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both callbacks receive the reply that was bound to the clicked row when the row was last
     * bound.
     */
    public interface ReplyClickListener {
        void onReplyClick(CommentListResponse.CommentReply reply);
        void onLikeClick(CommentListResponse.CommentReply reply, ImageView likeImage, TextView likesNumber);
    }
}
