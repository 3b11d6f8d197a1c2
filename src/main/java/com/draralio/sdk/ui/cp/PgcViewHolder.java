/*
 * Shows a single video row with its cover, title, provider name and formatted duration. The
 * constructor looks up the child views through initViews, and bind then fills them from a
 * VideoItem. The cover is loaded through the cropping loader with a placeholder and a 5 dp value
 * that the local dpToPx converts to pixels.
 */
package com.draralio.sdk.ui.cp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.model.VideoItem;
import app.image.ImageLoader;
import app.util.StringUtils;
import ad.stats.AdResDrawable;
import com.draralio.sdk.player.R;
import ad.stats.ViewIds;

/**
 * PGC类型视频信息
 */
public class PgcViewHolder extends RecyclerView.ViewHolder{

    public ImageView cover;
    public TextView title;
    public TextView desc;
    private TextView duration;
    private ViewGroup contentLayout;
    public PgcViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    public static RecyclerView.ViewHolder create(ViewGroup root){
        return new PgcViewHolder(View.inflate(root.getContext(), R.layout.yl_item_cp_pgc,null));
    }

    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 5 dp at density 2.75 gives
        // 13.75 + 0.5 = 14.25, which becomes 14.
        return (int) (dp * scale + 0.5f);
    }


    public void bind(VideoItem item){
        title.setText(item.getTitle());
        // Falls back to an empty string when either the provider or its logo is null, so the text
        // view never receives null.
        desc.setText(item.getProvider()==null?"":item.getProvider().getLogo()==null?"":item.getProvider().getLogo());
        ImageLoader.loadPlaceholderCropped(cover, item.getCoverUrl(),
                dpToPx(cover.getContext(), 5), AdResDrawable.yl_ui_bg_video_place_holder);
        // The duration is narrowed to int before formatting.
        duration.setText(StringUtils.formatDuration((int) item.getDuration()));
    }

    public void initViews(){
        this.contentLayout = (ViewGroup)itemView.findViewById(ViewIds.layout_content);
        this.cover = (ImageView)itemView.findViewById(ViewIds.still);
        this.title = (TextView)itemView.findViewById(ViewIds.tv_ad_title);
        this.desc = (TextView)itemView.findViewById(ViewIds.tv_ad_desc);
        this.duration = (TextView)itemView.findViewById(ViewIds.tv_duration);
    }

}
