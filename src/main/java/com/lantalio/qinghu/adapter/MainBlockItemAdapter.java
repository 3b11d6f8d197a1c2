/*
 * Shows banner entries as tiles, each with an image and caption text from the BannerPara list.
 * Every bind hides the remark and icon views and shows the image and caption, so a reused holder
 * does not keep another position's visibility. Fresco loads the picture URL with animations
 * playing automatically. Only a tap on the image is handled, and it is passed to BannerJumpUtils.
 */
package com.lantalio.qinghu.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.qinghu.bean.BannerPara;
import com.lantalio.qinghu.util.BannerJumpUtils;
import com.lantalio.qinghu.view.BaseRecyclerViewAdapter;
import com.lantalio.qinghu.view.MineBlockItemViewHolder;

import java.util.List;

public class MainBlockItemAdapter extends BaseRecyclerViewAdapter {


    private List<BannerPara> banners;

    public MainBlockItemAdapter(Context ctx, List<BannerPara> banners) {
        super(ctx);

        // The footer is switched off, so getDataCount alone sets the number of tiles.
        setFooterEnabled(false);
        this.banners = banners;

    }


    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        MineBlockItemViewHolder blockHolder = ((MineBlockItemViewHolder) holder);

        BannerPara banner = banners.get(position);
        // Every view's visibility is set on each bind, so a holder reused from another position
        // ends up in the same state whatever it showed before.
        blockHolder.remarkView.setVisibility(View.GONE);
        blockHolder.textView.setText(banner.getText());
        blockHolder.imageView.setVisibility(View.VISIBLE);
        blockHolder.iconView.setVisibility(View.GONE);
        // Only the image gets a click listener; taps on the caption text do nothing here.
        blockHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerJumpUtils.handleBannerClick(banner, context);
            }
        });

        Uri uri = Uri.parse(banner.getPic_url());

        com.facebook.drawee.controller.AbstractDraweeControllerBuilder ctr = com.facebook.drawee.backends.pipeline.Fresco
                .newDraweeControllerBuilder()
                .setUri(uri);

        ctr.setAutoPlayAnimations(true);
        // newDraweeControllerBuilder returns a PipelineDraweeControllerBuilder, so this cast
        // holds; setController replaces any controller the holder kept from an earlier tile.
        com.facebook.drawee.controller.AbstractDraweeController controller = ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) ctr).build();
        blockHolder.imageView.setController(controller);
        blockHolder.textView.setVisibility(View.VISIBLE);

    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MineBlockItemViewHolder(context, parent);
    }


    @Override
    public int getDataCount() {
        // Counts the banners only, because the footer was disabled in the constructor.
        return banners.size();
    }


}
