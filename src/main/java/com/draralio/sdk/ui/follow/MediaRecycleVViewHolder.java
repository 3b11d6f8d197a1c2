/*
 * Sizes the shared media card for a portrait video. The cover is 59% of the screen wide and 1.69
 * times that tall, while the content and player areas span the full width at the same height. bind
 * also loads the cover into backIcon.
 */
package com.draralio.sdk.ui.follow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;
import com.draralio.sdk.player.R;
import app.image.ImageLoader;

public class MediaRecycleVViewHolder extends MediaRecycleViewHolder {

    public MediaRecycleVViewHolder(@NonNull View itemView) {
        super(itemView);
        int screenWidth = ScreenUtils.getScreenWidth(itemView.getContext());
        float videoWidth = screenWidth * 0.59f;
        // For a 1080 px screen, videoWidth is 637.2, so the height is (int) 1076.868 = 1076 and
        // the cover width is 637.
        int videoHeight = (int) (videoWidth * 1.69);

        ViewGroup.LayoutParams contentLayoutParams = contentLayout.getLayoutParams();
        contentLayoutParams.width = screenWidth;
        contentLayoutParams.height = videoHeight;
        contentLayout.setLayoutParams(contentLayoutParams);

        // The cast requires the cover's parent in the layout to be a RelativeLayout; any other
        // parent throws ClassCastException here.
        RelativeLayout.LayoutParams coverLayoutParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
        coverLayoutParams.height = videoHeight;
        coverLayoutParams.width = (int) videoWidth;
        coverView.setLayoutParams(coverLayoutParams);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ViewGroup.LayoutParams playerLayoutParams = playerLayout.getLayoutParams();
        playerLayoutParams.width = screenWidth;
        playerLayoutParams.height = videoHeight;
        playerLayout.setLayoutParams(playerLayoutParams);
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yl_item_media, null, false);
        MediaRecycleViewHolder holder = new MediaRecycleVViewHolder(view);
        return holder;
    }

    @Override
    public void bind(int position, Object data) {
        super.bind(position, data);
        // Runs after super.bind so media is the item just bound; backIcon loads the same cover URL
        // that coverView shows.
        ImageLoader.loadTransformed(backIcon,media.getCover(),10,2);
    }
}
