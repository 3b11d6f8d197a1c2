/*
 * Shows the end-of-playback panel: a replay area that dispatches 66315 and a horizontal list of
 * related items whose clicks dispatch 66317 with the chosen item. The related data is pushed in
 * through setRelateData and read only in show. show builds a new adapter on every call and hides
 * the list when there are no items.
 */
package com.draralio.sdk.player.views;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.player.R;
import com.draralio.sdk.player.controller.PlaylistHolder;
import com.draralio.sdk.player.media.MediaItem;

public class PlayDoneView2 extends ControlView implements View.OnClickListener, PlayDoneRelateAdapter.OnRelateClickListener {
    public final static String TAG = PlayDoneView2.class.getSimpleName();

    private PlaylistHolder relateData;
    private RecyclerView recyclerView ;
    private LinearLayoutManager layoutManager;

    public void setRelateData(PlaylistHolder relateData) {
        this.relateData = relateData;
    }

    @Override
    public void onRelateClick(MediaItem item) {
        dispatchEvent(66317, item);
    }

    @Override
    protected View createView(ViewGroup root) {
        View v = LayoutInflater.from(context).inflate(R.layout.yl_mp_layout_play_done_view, root);

        v.findViewById(R.id.play_done_re_layout).setOnClickListener(this);
        // 点击 menu 事件的穿透  注意 RecyclerView 点击事件的穿透
        v.findViewById(R.id.play_done_ctrl_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("PlayDoneView", "点击了 PlayView Container");
            }
        });

        recyclerView = v.findViewById(R.id.play_done_relate);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Returns the panel found under root, because inflating into root returns root itself.
        return v.findViewById(R.id.play_done_ctrl_layout);
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        // Null items and items with a non-empty extra are dropped, so the previously stored item
        // stays in place.
        if (mediaItem == null) {
            return;
        }
        if (TextUtils.isEmpty(mediaItem.getExtra())) {
            super.setMediaItem(mediaItem);
        }
    }

    @Override
    public void show() {
        super.show();
        // setRelateData has to come before show. A null holder, null items or an empty list hide
        // the list.
        if (relateData != null && relateData.getItems() != null && !relateData.getItems().isEmpty()) {
            this.recyclerView.setVisibility(View.VISIBLE);
            PlayDoneRelateAdapter adapter = new PlayDoneRelateAdapter(layoutManager, relateData.getItems());
            adapter.setListener(this);
            this.recyclerView.setAdapter(adapter);
        } else {
            this.recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_done_re_layout) {
            dispatchEvent(66315);
        }
    }
}
