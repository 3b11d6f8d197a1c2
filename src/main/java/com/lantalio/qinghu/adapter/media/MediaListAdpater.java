/*
 * Drives a mixed feed RecyclerView of FeedItem entries with three row kinds. getItemViewType maps
 * each item's ContentType to a video, image or banner-ad type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills the row after checking the holder's
 * class. Taps on rows and delete icons go to the MediaItemListener set by setListener, and ad rows
 * load a banner through BannerAdLoader with the Activity given at construction. setMediaList swaps
 * the whole list and redraws every row.
 */
package com.lantalio.qinghu.adapter.media;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.MediaGridAdapter;

import ad.display2.BannerAdLoader;

import app.dto.ContentType;
import app.dto.FeedItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MediaListAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns only these three values, and onCreateViewHolder switches on them.
     */
    private static final int VIEW_TYPE_VIDEO = 0;
    private static final int VIEW_TYPE_IMAGE = 3;
    private static final int VIEW_TYPE_AD = 4;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference and read on every count and bind; setMediaList replaces it.
     */
    private List<FeedItem> mediaList;
    private Activity activity;

    /**
     * May stay null; each click handler checks it when the click happens, so a listener set after
     * binding still receives clicks.
     */
    private MediaItemListener listener;

    public void setListener(MediaItemListener listener) {
        this.listener = listener;
    }

    public interface MediaItemListener{

        void onVideoItemClick(FeedItem item);

        void onImageItemClick(FeedItem item);

        void onDeleteClick(FeedItem item);
    }

    public void setMediaList(List<FeedItem> mediaList) {
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    public MediaListAdpater(Context context, List<FeedItem> mediaList, Activity activity ) {
        this.context=context;
        this.activity=activity;
        this.mediaList=mediaList;
        inflater=LayoutInflater.from(context);
    }

    /**
     * Formats as year-month-day hour:minute:second, with a new SimpleDateFormat on each call so no
     * formatter state is shared between calls.
     */
    public static String formatDate(Date d){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(d);
    }

    /**
     * Splits a comma-separated URL string into one entry per URL, typed as Object for
     * MediaGridAdapter; "a,b" gives two entries. String.split drops trailing empty pieces, so a
     * trailing comma adds no entry.
     */
    private List<Object> splitImages(String images) {
        List<Object> rtnList=new ArrayList<>();
        String [] imagArray=images.split(",");
        for(String st:imagArray){
            rtnList.add(st);
        }
        return rtnList;
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // ACTIVITY maps to the ad row, ARTICAL to the image row, and any other content type stays
        // on the video row.
        int viewType=VIEW_TYPE_VIDEO;
        ContentType contentType = mediaList.get(position).getContentType();
        switch (contentType){
            case ACTIVITY:{
                viewType=VIEW_TYPE_AD;
                break;
            }
            case ARTICAL:{
                viewType=VIEW_TYPE_IMAGE;
                break;
            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FeedItem item  = mediaList.get(position);
        // The holder's class, fixed in onCreateViewHolder from the view type, decides how the row
        // is filled.
        if(holder instanceof VideoViewHolder) {
            final VideoViewHolder videoHolder = (VideoViewHolder) holder;
            // Listeners are set again on every bind, so a recycled holder reports the item it now
            // shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null) {
                        listener.onVideoItemClick(item);
                    }
                }
            });
        videoHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    listener.onDeleteClick(item);
                }
            }
                });
            videoHolder.titleView.setText(item.getTitle());
            videoHolder.authorView.setText(item.getAuthorName());
            videoHolder.releaseTimeView.setText(formatDate(item.getLastUpdateDate()));
            // Video rows pass the whole cover string to Glide without splitting it.
            Glide.with(context).load(item.getCoverUrls()).into(videoHolder.imagePathView);
        }else if(holder instanceof ImageViewHolder){
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            // One URL goes to the single ImageView and hides the grid, while two or more go to the
            // grid and hide the single image; both visibilities are set each time because the
            // holder may be recycled.
            if(splitImages(item.getCoverUrls()).size()==1){
                imageHolder.gridView.setVisibility(View.GONE);
                imageHolder.imageView.setVisibility(View.VISIBLE);
                Glide.with(context).load(splitImages(item.getCoverUrls()).get(0)).into(imageHolder.imageView);
            }else {
                imageHolder.gridView.setVisibility(View.VISIBLE);
                imageHolder.imageView.setVisibility(View.GONE);
                //设置适配器
                MediaGridAdapter adapter = new MediaGridAdapter(context, splitImages(item
                        .getCoverUrls()));
                imageHolder.gridView.setAdapter(adapter);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null) {
                        listener.onImageItemClick(item);
                    }
                }
            });
            imageHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null) {
                        listener.onDeleteClick(item);
                    }
                }
            });
            imageHolder.titleView.setText(item.getTitle());
            imageHolder.authorView.setText(item.getAuthorName());
            imageHolder.releaseTimeView.setText(formatDate(item.getLastUpdateDate()));
            // The count view is hidden on every image row.
            imageHolder.numberView.setVisibility(View.GONE);
        }else if(holder instanceof AdViewHolder2){
            AdViewHolder2 adHolder =(AdViewHolder2) holder;
            // The banner loader gets the row's container and the Activity each time an ad row is
            // bound.
            BannerAdLoader.loadBanner(adHolder.adContainer,activity);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case VIEW_TYPE_AD:{
                View view = inflater.inflate(R.layout.item_inner_adv,parent,false);
                return new AdViewHolder2(view);
            }
            case VIEW_TYPE_IMAGE:{
                View view = inflater.inflate(R.layout.item_image1, parent, false);
                ImageViewHolder imageViewHolder=new ImageViewHolder(view);
                return imageViewHolder;
            }
            case VIEW_TYPE_VIDEO:{
                View view = inflater.inflate(R.layout.item_video, parent, false);
                return new VideoViewHolder(view);
            }
            // Not reached for this adapter's own view types, since getItemViewType returns only
            // the three values handled above.
            default:
                return null;
        }
   }

    /**
     * Caches the item_video views, which are looked up once when the holder is created.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteView;
        ImageView imagePathView;
        ImageView playView;
        TextView titleView;
        TextView durationView;
        TextView authorView;
        TextView commentCountView;
        TextView releaseTimeView;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            this.deleteView = itemView.findViewById(R.id.iv_item_video_delete);
            this.imagePathView = itemView.findViewById(R.id.iv_item_video_image_path);
            this.playView = itemView.findViewById(R.id.iv_item_play);
            this.titleView = itemView.findViewById(R.id.tv_item_video_title);
            this.durationView = itemView.findViewById(R.id.tv_item_video_duration);
            this.authorView = itemView.findViewById(R.id.tv_item_video_author);
            this.commentCountView = itemView.findViewById(R.id.tv_item_comments_number);
            this.releaseTimeView = itemView.findViewById(R.id.tv_item_release_time);
        }
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteView;
        ImageView imageView;
        TextView titleView;
        TextView authorView;
        TextView numberView;
        TextView releaseTimeView;
        GridView gridView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            this.deleteView = itemView.findViewById(R.id.iv_item_image1_delete);
            this.imageView = itemView.findViewById(R.id.iv_item_image);
            this.titleView = itemView.findViewById(R.id.tv_item_image1_title);
            this.authorView = itemView.findViewById(R.id.tv_item_image1_author);
            this.numberView = itemView.findViewById(R.id.tv_item_image1_number);
            this.releaseTimeView = itemView.findViewById(R.id.tv_item_image1_release_time);
            this.gridView = itemView.findViewById(R.id.gv_item_image1);
            // The grid is made non-clickable, disabled and unpressed once per holder, so it only
            // displays thumbnails; row taps are handled by the listener set on itemView.
            this.gridView.setClickable(false);
            this.gridView.setEnabled(false);
            this.gridView.setPressed(false);
        }
    }

    /**
     * Wraps the item_inner_adv row; adContainer is the LinearLayout the banner is loaded into.
     */
    class AdViewHolder2 extends RecyclerView.ViewHolder {
        public LinearLayout adContainer;
        public AdViewHolder2(@NonNull View itemView) {
            super(itemView);
            this.adContainer=itemView.findViewById(R.id.ll_ad_container);
        }
    }
}
