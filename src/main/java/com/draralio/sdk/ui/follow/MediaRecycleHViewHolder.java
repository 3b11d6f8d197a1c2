/*
 * Sizes the shared media card for landscape video: the content and player areas take the full
 * screen width and a 16:9 height. All other behaviour comes from MediaRecycleViewHolder.
 */
package com.draralio.sdk.ui.follow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;
import com.draralio.sdk.player.R;

public class MediaRecycleHViewHolder extends MediaRecycleViewHolder {

    public MediaRecycleHViewHolder(@NonNull View itemView) {
        super(itemView);
        // On a 1080 px wide screen the height is 1080 * 9 / 16 = 607, because integer division
        // drops the .5.
        int screenWidth = ScreenUtils.getScreenWidth(itemView.getContext());
        // 16:9 landscape item
        int height = screenWidth * 9 / 16;
        ViewGroup.LayoutParams contentParam = contentLayout.getLayoutParams();
        contentParam.width = screenWidth;
        contentParam.height = height;
        contentLayout.setLayoutParams(contentParam);
        ViewGroup.LayoutParams playerLayoutParams = playerLayout.getLayoutParams();
        playerLayoutParams.width = screenWidth;
        playerLayoutParams.height = height;
        playerLayout.setLayoutParams(playerLayoutParams);
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent){
        // With no parent passed, the root view's own layout attributes from the XML are not
        // applied; only the child sizes forced in the constructor are.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yl_item_media, null, false);
        MediaRecycleViewHolder holder = new MediaRecycleHViewHolder(view);
        return holder;
    }
}
