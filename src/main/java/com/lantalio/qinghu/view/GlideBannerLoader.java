/*
 * Banner image loader that passes each path object straight to Glide, which loads it into a plain
 * ImageView this loader creates.
 */
package com.lantalio.qinghu.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideBannerLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        Glide.with(context).load(path).into(imageView);

    }

    @Override
    public android.widget.ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
