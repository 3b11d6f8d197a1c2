/*
 * Shows a Provider as a small header cell (avatar plus name) and opens its detail page when
 * tapped. createViewHolder inflates the cell and gives each holder one click listener. bind fills
 * the views and stores the provider as a tag under ViewIds.yl_cp. The listener reads that tag back
 * on every click, so it always acts on the provider most recently bound to that recycled holder
 * without keeping its own reference.
 */
package com.draralio.sdk.ui.follow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.ui.cp.CpDetailActivity;
import com.draralio.sdk.uibase.ui.adapter.viewholder.AdapterViewHolder;

import app.data.model.Provider;
import app.image.ImageLoader;
import com.draralio.sdk.player.R;
import ad.stats.ViewIds;

public class CpFollowViewHolder extends AdapterViewHolder<Provider, CpFollowViewHolder.InnerViewHolder> {

    @Override
    public InnerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.yl_follow_head_holder, parent, false);
        final InnerViewHolder viewHolder = new InnerViewHolder(view);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This relies on bind having run first: with no tag, provider is null and the
                // getType call below throws.
                Provider provider = (Provider) viewHolder.itemView.getTag(ViewIds.yl_cp);
                // type % 2 gives 1 for odd and 0 for even non-negative types (3 gives 1, 2 gives
                // 0); a negative odd type gives -1 in Java.
                CpDetailActivity.start(v.getContext(), provider, provider.getType() % 2);
            }
        });
        return viewHolder;
    }

    @Override
    public void bind(InnerViewHolder viewHolder, int position, Provider provider) {
        // getLogo fills the name and getCover the avatar, the same pairing
        // MediaRecycleViewHolder.bind uses for its provider header.
        viewHolder.nickNameView.setText(provider.getLogo());
        ImageLoader.loadAvatar(viewHolder.avatarView,provider.getCover());
        viewHolder.itemView.setTag(ViewIds.yl_cp, provider);
    }

    /**
     * The views are looked up once here; being a non-static inner class, each instance also holds
     * a reference to the enclosing holder.
     */
    public class InnerViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nickNameView;

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(ViewIds.image_avatar);
            nickNameView = itemView.findViewById(ViewIds.nick_name);
        }
    }
}
