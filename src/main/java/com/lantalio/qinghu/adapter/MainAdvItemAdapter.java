/*
 * Shows a row of banner images from a list of BannerPara. The base adapter's footer is switched
 * off, so only the banners are counted. Fresco loads each image from the banner's picture URL with
 * animations playing automatically, and a tap passes the banner to BannerJumpUtils, which decides
 * where to go.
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
import com.lantalio.qinghu.view.MainAdvkItemViewHolder;

import java.util.List;

public class MainAdvItemAdapter extends BaseRecyclerViewAdapter {


    /**
     * Kept by reference, so changes the caller makes to this list change what getDataCount and
     * bindItemViewHolder see.
     */
    private List<BannerPara> banners;


    public MainAdvItemAdapter(Context ctx, List<BannerPara> banners) {
        super(ctx);
        // With the footer disabled, getDataCount alone sets how many items the list shows.
        setFooterEnabled(false);
        this.banners = banners;
    }

    private void openBanner(BannerPara para) {
        BannerJumpUtils.handleBannerClick(para, context);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        MainAdvkItemViewHolder blockHolder = ((MainAdvkItemViewHolder) holder);


        BannerPara banner = banners.get(position);

        // The image is made visible on every bind, so a recycled holder shows it whatever state it
        // was in before.
        blockHolder.imageView.setVisibility(View.VISIBLE);
        blockHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBanner(banner);
            }
        });

        Uri uri = Uri.parse(banner.getPic_url());

        com.facebook.drawee.controller.AbstractDraweeControllerBuilder ctr = com.facebook.drawee.backends.pipeline.Fresco
                .newDraweeControllerBuilder()
                .setUri(uri);

        // With autoplay on, an animated image starts playing as soon as it has loaded.
        ctr.setAutoPlayAnimations(true);
        // newDraweeControllerBuilder returns a PipelineDraweeControllerBuilder, so this cast from
        // the abstract variable type holds; setController then replaces the controller left from
        // the holder's earlier banner.
        com.facebook.drawee.controller.AbstractDraweeController controller = ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) ctr).build();
        blockHolder.imageView.setController(controller);

    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MainAdvkItemViewHolder(context, parent);
    }


    @Override
    public int getDataCount() {
        return banners.size();
    }


}
