/*
 * Supplies the banner library with rounded image views and fills each one by loading the given
 * path through Glide.
 */
package com.lantalio.qinghu.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
    @Override
    public ImageView createImageView(Context context) {
        // Every banner slot gets a RoundImageView instead of a plain ImageView.
        RoundImageView imageView = new RoundImageView(context);
        return imageView;
    }
}
