/*
 * Shows FeedItem entries as rows that all use one layout, each with a title and a cover-image grid
 * that ignores taps. onBindViewHolder turns the item's comma-separated cover string into grid
 * entries through parseCoverUrls and gives them to a new MediaGridAdapter. A tap on a row reaches
 * the registered OnAuthorItemClickListener as the item id in text form. getItemViewType returns a
 * number based on the content type, but onCreateViewHolder inflates the same row whatever that
 * number is, so every holder is an AuthorItemViewHolder.
 */
package com.lantalio.qinghu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.qinghu.R;

import app.dto.FeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 作者作品列表适配器
 */
public class AuthorURIListAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list read by getItemCount, getItemViewType and onBindViewHolder; it starts empty, so
     * no rows appear until entries are added to it.
     */
    private List<FeedItem> items = new ArrayList<>();
    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnAuthorItemClickListener listener;

    public interface OnAuthorItemClickListener {
        /**
         * Receives the tapped item's id converted to text; for example, id 42 arrives as "42".
         */
        void onItemClick(String uri);
    }

    public void setOnAuthorItemClickListener(OnAuthorItemClickListener listener) {
        this.listener = listener;
    }




    /**
     * Returns drawable resource ids (as Integer values) when the string is null or empty, and
     * otherwise one String per comma-separated piece. For example, "a.jpg,b.jpg" gives ["a.jpg",
     * "b.jpg"], and "" gives the three default drawables. String.split drops trailing empty
     * pieces, so "a.jpg," gives one entry.
     */
    private List<Object> parseCoverUrls(String coverUrls) {
        List<Object> urls = new ArrayList<>();

        if (TextUtils.isEmpty(coverUrls)) {
            // 没有封面时使用默认图片
            urls.add(R.drawable.test2);
            urls.add(R.drawable.test3);
            urls.add(R.drawable.test4);
        } else {

            String[] split = coverUrls.split(",");
            for (String url : split) {
                urls.add(url);
            }
        }
        return urls;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // ARTICAL maps to 3, ACTIVITY to 4 and any other content type to 0; RecyclerView only uses
        // this value to group holders for reuse.
        switch (items.get(position).getContentType()) {
            case ARTICAL:
                return 3;
            case ACTIVITY:
                return 4;
            default:
                return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        FeedItem feedItem = items.get(position);


        // A new grid adapter is built on every bind, so a recycled row never keeps the covers of
        // the item it showed before.
        MediaGridAdapter adpater = new MediaGridAdapter(context, parseCoverUrls(feedItem.getCoverUrls()));
        // This cast holds because onCreateViewHolder only returns AuthorItemViewHolder instances.
        AuthorItemViewHolder authorItemViewHolder = (AuthorItemViewHolder) holder;
        authorItemViewHolder.imageGrid.setAdapter(adpater);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, not when the row is bound, so a
                // listener set after binding still receives taps.
                if (listener != null) {
                    listener.onItemClick(feedItem.getId() + "");
                }
            }
        });

        authorItemViewHolder.titleText.setText(feedItem.getTitle());

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing attachToRoot as false lets RecyclerView attach the row itself while the parent's
        // layout params still apply.
        View root = inflater.inflate(R.layout.item_author_uri_list, parent, false);
        return new AuthorItemViewHolder(root);
    }

    class AuthorItemViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView authorName;
        TextView updateTime;
        TextView titleText;
        GridView imageGrid;
        TextView commentsCount;


        public AuthorItemViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_item_author_head_portrait);
            authorName = itemView.findViewById(R.id.tv_item_author);
            updateTime = itemView.findViewById(R.id.tv_item_update_time);
            titleText = itemView.findViewById(R.id.tv_item_content_title);
            imageGrid = itemView.findViewById(R.id.gv_item_author);
            commentsCount = itemView.findViewById(R.id.tv_item_comments_number);

            // With clicking, enabling and pressing all turned off, the grid does not take the tap,
            // and touches on the cover area reach the row's click listener.
            imageGrid.setClickable(false);
            imageGrid.setEnabled(false);
            imageGrid.setPressed(false);
        }
    }

}
