package com.draralio.sdk.ui.littlevideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.draralio.sdk.player.PlayerView;

import java.util.ArrayList;

import app.data.model.VideoItem;

/**
 * Plays a little (short, vertical) video full screen: the first of the videos passed in.
 */
public class LittleVideoActivity extends AppCompatActivity {

    private PlayerView playerView;

    public static void start(Context context, ArrayList<VideoItem> videos) {
        Intent intent = new Intent(context, LittleVideoActivity.class);
        // The whole list is sent as a Serializable extra, though only its first video plays.
        intent.putExtra("data", videos);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerView = new PlayerView(this);
        playerView.setBackgroundColor(Color.BLACK);
        setContentView(playerView);
        // The cast is unchecked because the extra comes back as Serializable. A missing or empty
        // list leaves a black screen with nothing playing.
        ArrayList<VideoItem> videos = (ArrayList<VideoItem>) getIntent().getSerializableExtra("data");
        if (videos != null && !videos.isEmpty()) {
            playerView.play(videos.get(0));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback follows the activity: it pauses when the activity leaves the foreground and
        // resumes on return.
        playerView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.resume();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity's own teardown.
        playerView.destroy();
        super.onDestroy();
    }
}
