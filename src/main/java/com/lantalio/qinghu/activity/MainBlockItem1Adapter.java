/*
 * Binds banner entries (text plus an image loaded through Fresco) into rows held by
 * MineBlockItemViewHolder, supplying the create, bind and count hooks that BaseRecyclerViewAdapter
 * calls. Each bound row hides the remark and icon views and shows the text and the image.
 */
package com.lantalio.qinghu.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.qinghu.bean.BannerPara;
import com.lantalio.qinghu.view.BaseRecyclerViewAdapter;
import com.lantalio.qinghu.view.MineBlockItemViewHolder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;

import java.util.List;

public class MainBlockItem1Adapter extends BaseRecyclerViewAdapter
{

    /**
     * Backs both getDataCount and bindItemViewHolder; position indexes straight into this list, so
     * the reported count and the list must agree.
     */
    private List<BannerPara> bannerList;

    /**
     * Starts NoFunctionActivity through the context inherited from the base adapter.
     */
    private void openBannerPage(BannerPara banner)
    {
        Intent intent = new Intent(context, NoFunctionActivity.class);
        context.startActivity(intent);
    }

    /**
     * 该方法内绑定数据和事件
     */
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        MineBlockItemViewHolder _holder = (MineBlockItemViewHolder) holder;
        // Declared final so the anonymous click listener below can capture it.
        final BannerPara banner = bannerList.get(position);

        _holder.remarkView.setVisibility(View.GONE);
        _holder.textView.setText(banner.getText());
        _holder.imageView.setVisibility(View.VISIBLE);
        _holder.iconView.setVisibility(View.GONE);

        _holder.imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                openBannerPage(banner);
            }
        });
        Uri uriBanner = Uri.parse(banner.getPic_url());
        // Fresco.newDraweeControllerBuilder returns a PipelineDraweeControllerBuilder, which is
        // why the cast before build succeeds; autoplay lets animated images start playing once
        // loaded.
        AbstractDraweeControllerBuilder bd = Fresco.newDraweeControllerBuilder().setUri(uriBanner);
        bd.setAutoPlayAnimations(true);
        AbstractDraweeController cd = ((PipelineDraweeControllerBuilder) bd).build();
        // A recycled row gets a controller for the new URI in place of the old one, so the
        // previous banner's image is not kept.
        _holder.imageView.setController(cd);
        _holder.imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
        _holder.textView.setVisibility(View.VISIBLE);
    }

    /**
     * 该方法内创建继承于RecyclerView.ViewHolder的含有itemView的ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType)
    {
        // Every viewType gets the same holder type, which bindItemViewHolder relies on when it
        // casts.
        return new MineBlockItemViewHolder(context, parent);
    }

    /**
     * 数据总长度
     */
    @Override
    public int getDataCount()
    {
        // Reports no items while bannerList is unassigned, since the constructor passes null and
        // sets no list.
        return bannerList == null ? 0 : bannerList.size();
    }

    /**
     * Passes null up to the base adapter and leaves bannerList unset.
     */
    protected MainBlockItem1Adapter()
    {
        super(null);
    }
}
