package com.draralio.sdk.ui.comment.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.uibase.ui.adapter.viewholder.AdapterViewHolder;

import app.data.request.Playlist;
import app.session.SessionManager;
import comment.ui.CommentActionListener;

/**
 * One comment row: author, text, and the like, reply, replies and delete actions, which go to the
 * action listener. Reply shows only with a view type above 1; delete only on the user's own
 * comments.
 */
public class CommentViewHolder extends AdapterViewHolder<Playlist, CommentViewHolder.InnerViewHolder> {

    private CommentActionListener listener;
    /**
     * 2 by default, so the reply action shows unless setViewType is given 1 or less.
     */
    private int viewType = 2;

    public void setActionListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
        // Rows are built in code rather than inflated, and type does not change the layout.
        return new InnerViewHolder(new LinearLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final InnerViewHolder holder, int position, final Playlist comment) {
        // Kept so that a click acts on the comment last bound to this row.
        holder.comment = comment;
        holder.nickName.setText(comment.getNickName());
        holder.content.setText(comment.getContent());
        holder.like.setText("赞 " + comment.getLikeCount());
        holder.replies.setText(comment.getReplyCount() + "条回复");
        holder.replies.setVisibility(comment.getReplyCount() > 0 ? View.VISIBLE : View.GONE);
        holder.reply.setVisibility(viewType > 1 ? View.VISIBLE : View.GONE);
        // A comment is the user's own when the logged-in nickname matches its author's. When
        // logged out, delete never shows.
        boolean own = SessionManager.getInstance().isLoggedIn()
                && TextUtils.equals(SessionManager.getInstance().getNickname(), comment.getNickName());
        holder.delete.setVisibility(own ? View.VISIBLE : View.GONE);
    }

    public class InnerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView nickName;
        public final TextView content;
        public final TextView like;
        public final TextView reply;
        public final TextView replies;
        public final TextView delete;
        private Playlist comment;

        InnerViewHolder(LinearLayout root) {
            super(root);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // 12 dp in pixels: at density 3 that is 36 px on each side.
            int padding = (int) (12 * root.getResources().getDisplayMetrics().density);
            root.setPadding(padding, padding, padding, padding);
            nickName = new TextView(root.getContext());
            content = new TextView(root.getContext());
            root.addView(nickName);
            root.addView(content);
            LinearLayout actions = new LinearLayout(root.getContext());
            root.addView(actions);
            // like and replies get their text in onBindViewHolder; reply and delete keep fixed
            // labels.
            like = action(actions, "");
            reply = action(actions, "回复");
            replies = action(actions, "");
            delete = action(actions, "删除");
        }

        private TextView action(LinearLayout actions, String text) {
            TextView view = new TextView(actions.getContext());
            view.setText(text);
            // 16 dp of space to the right of each action.
            view.setPadding(0, 0, (int) (16 * actions.getResources().getDisplayMetrics().density), 0);
            view.setOnClickListener(this);
            actions.addView(view);
            return view;
        }

        @Override
        public void onClick(View v) {
            // Read at click time, so it reflects moves since the row was bound.
            int position = getAdapterPosition();
            // Clicks before the first bind, or with no listener set, do nothing.
            if (listener == null || comment == null) {
                return;
            }
            if (v == like) {
                listener.onLikeClick(comment, position);
            } else if (v == reply) {
                listener.onReplyClick(comment, position);
            } else if (v == replies) {
                listener.onDetailClick(comment, position);
            } else if (v == delete) {
                listener.onDeleteClick(comment, position);
            }
        }
    }
}
