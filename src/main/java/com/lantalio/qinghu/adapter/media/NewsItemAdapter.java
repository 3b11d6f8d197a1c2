/*
 * Binds feed items to cards that show a title, a digest and a cover image loaded with Glide. A tap
 * on a card stores a navigation record unless one already exists for that item. A long press
 * toggles a favorite record on or off. Both checks look records up by the item's content and its
 * id as a string, through DAOs that the adapter owns.
 */
package com.lantalio.qinghu.adapter.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.db.dao.FavoriteRecordDao;
import com.lantalio.qinghu.db.dao.NavigateRecordDao;
import com.lantalio.qinghu.db.table.FavoriteRecordTable;
import com.lantalio.qinghu.db.table.NavigateRecordTable;

import app.dto.FeedItem;

import java.util.ArrayList;
import java.util.List;

public class NewsItemAdapter extends RecyclerView.Adapter<NewsItemAdapter.MasonryView> {
    /**
     * Rows shown by the adapter; getItemCount reports its size and onBindViewHolder reads from it
     * by position.
     */
    private List<FeedItem> dataList = new ArrayList<>();

    private NavigateRecordDao navigateRecordDao = new NavigateRecordDao();
    private FavoriteRecordDao favoriteRecordDao = new FavoriteRecordDao();
    /**
     * Used both to inflate row layouts and as the Glide request context.
     */
    public Context context;

    public NewsItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(MasonryView holder, final int position) {
        getItemViewType(position);
        // Captured as final so both listeners act on the item bound at this position.
        final FeedItem model = dataList.get(position);
        holder.titleText.setText(model.getTitle());
        holder.abstractText.setText(model.getDigist());
        Glide.with(context).load(model.getCoverUrls()).into(holder.imageView);

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id becomes a string by concatenation, so id 42 is looked up as "42" together
                // with the content.
                boolean isExist = navigateRecordDao.queryisExist(model.getContent(), model.getId() + "");
                // Writing only when absent keeps repeated taps from adding duplicate navigation
                // records.
                if (!isExist) {
                    navigateRecordDao.add(model.getCoverUrls(), NavigateRecordTable.TYPE_NEWS, model.getCoverUrls(), model.getContent());
                }
            }
        });

        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean isExist = favoriteRecordDao.queryisExist(model.getContent(), model.getId() + "");
                // With no existing record the item is added and a toast shown; otherwise the same
                // content and id key is deleted.
                if (!isExist) {
                    favoriteRecordDao.add(model.getContent(), FavoriteRecordTable.TYPE_NEWS, model.getCoverUrls(), model.getContent());
                    Toast.makeText(v.getContext(), "已收藏", Toast.LENGTH_SHORT).show();
                } else {
                    favoriteRecordDao.delete(model.getContent(), model.getId() + "");
                    Toast.makeText(v.getContext(), "已移除收藏", Toast.LENGTH_SHORT).show();
                }
                // Returning true consumes the long press, so the card's click listener does not
                // also fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, which gives a count of 0.
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public MasonryView onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing the parent with attachToRoot false applies the parent's layout params and leaves
        // attaching to RecyclerView.
        View view = layoutInflater.inflate(R.layout.item_news_article_img, viewGroup, false);
        MasonryView holder = new MasonryView(view);
        return holder;
    }

    public class MasonryView extends RecyclerView.ViewHolder {
        private ImageView mediaImage;
        private TextView extraText;
        public TextView titleText;
        public TextView abstractText;
        public ImageView imageView;
        public ImageView videoImage;
        private TextView videoTime;
        public View contentView;

        public MasonryView(View itemView) {
            super(itemView);
            mediaImage = (ImageView) itemView.findViewById(R.id.iv_media);
            extraText = (TextView) itemView.findViewById(R.id.tv_extra);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            abstractText = (TextView) itemView.findViewById(R.id.tv_abstract);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            videoImage = (ImageView) itemView.findViewById(R.id.iv_video_image);
            videoTime = (TextView) itemView.findViewById(R.id.tv_video_time);
            // The whole row view is kept so that the click and long-press listeners cover the
            // entire card.
            contentView = itemView;
        }
    }
}
