package com.lantalio.qinghu.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * Settings for the picture selector: its thumbnails are loaded with Glide.
 */
public final class ImageSelectConfig {
    /**
     * One engine is shared by every selector. It keeps no state and only loads the url into the
     * view it is given.
     */
    private static final ImageEngine ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }
    };

    private ImageSelectConfig() {
    }

    public static ImageEngine getEngine() {
        return ENGINE;
    }
}
