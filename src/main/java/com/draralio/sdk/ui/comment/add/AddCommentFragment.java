package com.draralio.sdk.ui.comment.add;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.draralio.sdk.ui.comment.list.CommentApi;

import java.util.List;

import app.data.request.Playlist;
import app.data.request.PlaylistResponse;
import app.net.JsonCallback;
import ad.display2.ToastUtil;
import comment.ui.CommentPanel;

/**
 * The input dialog for a new comment on a content (newInstance) or a reply to a comment (newReplyInstance);
 * the posted comment goes to the listener, the comment panel, which puts it into its list.
 */
public class AddCommentFragment extends DialogFragment {

    /** Told of a posted comment: added, as a reply to target or, with a null target, new. */
    public interface OnCommentAddedListener {
        void onCommentAdded(int count, Playlist target, Playlist added);
    }

    private String contentId;
    private Playlist target;
    private OnCommentAddedListener listener;

    public static AddCommentFragment newInstance(String contentId) {
        AddCommentFragment fragment = new AddCommentFragment();
        fragment.contentId = contentId;
        return fragment;
    }

    public static AddCommentFragment newReplyInstance(Playlist target) {
        // A reply has no contentId, so add sends a null id with the target's id as reply_id.
        AddCommentFragment fragment = new AddCommentFragment();
        fragment.target = target;
        return fragment;
    }

    public void setListener(OnCommentAddedListener listener) {
        this.listener = listener;
    }

    public void setCommentController(CommentPanel controller) {
        // The comment panel is the listener for the posted comment.
        setListener(controller);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        final EditText input = new EditText(getContext());
        // The hint differs for a reply, naming the comment's author.
        input.setHint(target == null ? "写评论..." : "回复 " + target.getNickName());
        root.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getContext());
        send.setText("发送");
        root.addView(send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // Blank or whitespace-only text sends nothing.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                post(text);
            }
        });
        return root;
    }

    private void post(String text) {
        // A null reply id marks a new comment on the content; otherwise it answers target.
        CommentApi.getInstance().add(contentId, target == null ? null : target.getId(), text,
                new JsonCallback<PlaylistResponse>() {
                    @Override
                    public void onParsed(PlaylistResponse response) {
                        // Only the first Playlist returned is passed on, with a count of 1.
                        List<Playlist> added = response.getData() == null ? null : response.getData().getPlaylists();
                        if (listener != null && added != null && !added.isEmpty()) {
                            listener.onCommentAdded(1, target, added.get(0));
                        }
                        // Allows state loss because the answer can arrive after the state is
                        // saved. The dialog closes even when nothing was returned.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure the dialog stays open with the text kept. When the fragment
                        // is detached, the toast is skipped.
                        if (getContext() != null) {
                            ToastUtil.show(getContext(), "评论失败");
                        }
                    }
                });
    }
}
