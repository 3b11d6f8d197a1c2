/*
 * View holder that inflates vh_mine_activity_banner through BaseViewHolder and exposes its Banner
 * as a public field for the adapter to configure.
 */
package com.lantalio.qinghu.view;

import android.content.Context;
import android.view.ViewGroup;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.adapter.BaseViewHolder;
import com.youth.banner.Banner;

public class MineActivityBannerViewHolder  extends BaseViewHolder {
    public Banner bannerView;

    public MineActivityBannerViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.vh_mine_activity_banner);
        this.bannerView = itemView.findViewById(R.id.banner_view);
    }
}
