/*
 * RecyclerView adapter for a list of related MediaItems, where each row holds a cover and a title.
 * Row width is a third of the layout manager's width with a 16:9 cover. A row tap looks up the
 * holder's current position and passes that item to the OnRelateClickListener.
 */
package com.draralio.sdk.player.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;

import com.bumptech.glide.Glide;
import com.draralio.sdk.player.R;
import com.draralio.sdk.player.media.MediaItem;

import java.util.List;

public class PlayDoneRelateAdapter extends RecyclerView.Adapter<PlayDoneRelateAdapter.MediaViewHolder> {

    private List<MediaItem> items;

    private PlayDoneRelateAdapter.OnRelateClickListener listener;

    private final LinearLayoutManager layoutManager;

    public PlayDoneRelateAdapter(LinearLayoutManager layoutManager, List<MediaItem> items) {
        // The list is kept by reference, so changes to it need the usual RecyclerView notify
        // calls.
        this.items = items;
        this.layoutManager = layoutManager;
    }

    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yl_mp_item_relate, parent, false);
        final MediaViewHolder holder = new MediaViewHolder(view);
        // The listener is read at click time, so setListener also works after rows are bound.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int position = holder.getAdapterPosition();
                    // Holders are reused, so the position is looked up at click time; NO_POSITION
                    // during pending layout changes is ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    MediaItem item = items.get(position);
                    listener.onRelateClick(item);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        MediaItem item = items.get(position);
        holder.title.setText(item.getTitle());

        // a third of the list width, 16:9 cover
        int w = layoutManager.getWidth() / 3;
        // For a width of 1080 px, w is 360 and h is 360 × 9 / 16 = 202.5, cut to 202.
        int h = (int) (w * 1.f * 9 / 16);

        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(w, h);
        holder.still.setLayoutParams(imgParams);
        // The row is 30 dp taller than the cover to make room for the title.
        RecyclerView.LayoutParams layoutParams =
                new RecyclerView.LayoutParams(w, h + ScreenUtils.dpToPx(holder.title.getContext(), 30));

        holder.itemView.setLayoutParams(layoutParams);

        // Each bind starts a new Glide load into the reused ImageView.
        Glide.with(holder.itemView.getContext())
                .load(item.getCoverUrl())
                .into(holder.still);
    }

    public void setListener(OnRelateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {

        ImageView still;
        TextView title;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            still = itemView.findViewById(R.id.yl_player_relate_still);
            title = itemView.findViewById(R.id.yl_player_relate_title);
        }
    }

    public interface OnRelateClickListener {
        void onRelateClick(MediaItem item);
    }
}
