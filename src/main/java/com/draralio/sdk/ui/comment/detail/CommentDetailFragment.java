package com.draralio.sdk.ui.comment.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.data.request.Playlist;
import app.data.request.PlaylistItem;
import comment.ui.FragmentUtil;

/**
 * One comment with its replies, laid over the comment list; tapping the title closes it.
 */
public class CommentDetailFragment extends Fragment {

    private Playlist comment;

    public static Fragment newInstance(Playlist comment) {
        CommentDetailFragment fragment = new CommentDetailFragment();
        Bundle args = new Bundle();
        // The comment travels in the arguments so it survives recreation; Playlist must be
        // Serializable.
        args.putSerializable("data", comment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        comment = (Playlist) getArguments().getSerializable("data");
        ScrollView scroll = new ScrollView(getContext());
        scroll.setBackgroundColor(Color.WHITE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(root);
        // The count comes from getReplyCount, not from the number of replies listed below.
        TextView title = line(root, comment.getReplyCount() + "条回复");
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is looked up by the simple name of this class.
                FragmentUtil.removeFragment(getFragmentManager(), CommentDetailFragment.class.getSimpleName());
            }
        });
        line(root, comment.getNickName() + ": " + comment.getContent());
        // Replies appear in list order; getItems must not return null.
        for (PlaylistItem reply : comment.getItems()) {
            line(root, reply.getNickName() + ": " + reply.getContent());
        }
        return scroll;
    }

    private TextView line(LinearLayout root, String text) {
        TextView view = new TextView(getContext());
        // This converts 12 dp to pixels. At density 2 that is 24 px at the sides and 12 px at the
        // top and bottom.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setText(text);
        root.addView(view);
        return view;
    }
}
