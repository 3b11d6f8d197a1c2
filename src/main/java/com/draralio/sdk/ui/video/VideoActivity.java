package com.draralio.sdk.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.draralio.sdk.ui.video.normal.VideoFragment;

import app.data.model.VideoItem;
import comment.ui.CommentFragmentUtil;

/**
 * The video detail screen: hosts VideoFragment for the video passed in as "data".
 */
public class VideoActivity extends AppCompatActivity {

    private VideoFragment fragment;

    public static void start(Context context, VideoItem item) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("data", item);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = VideoFragment.newInstance();
        Bundle args = new Bundle();
        // Passed on as is; it is null when the intent carries no "data".
        args.putSerializable("data", getIntent().getSerializableExtra("data"));
        fragment.setArguments(args);
        // replace rather than add, so that after recreation the restored fragment is swapped out
        // and only one VideoFragment is in the container.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    /** An ad's full-screen page opened over the video: playback pauses. */
    public void onAdOverlayOpened() {
        // fragment is set in onCreate, so these calls assume onCreate has run.
        fragment.pausePlayback();
    }

    public void onAdOverlayClosed() {
        fragment.resumePlayback();
    }

    /** Back closes an open comment layer first. */
    @Override
    public void onBackPressed() {
        // While isCommentHidden returns false, back goes no further than this check.
        if (CommentFragmentUtil.isCommentHidden(getSupportFragmentManager())) {
            super.onBackPressed();
        }
    }
}
